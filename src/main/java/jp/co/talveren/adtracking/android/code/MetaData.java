package jp.co.talveren.adtracking.android.code;

// SKELETON: to be written under issue 8
public enum MetaData { referrer, alertTitle, alertDescription, alertButtonYes, alertButtonNo, alertDenySelection, alertButtonClose, appId, browser }
