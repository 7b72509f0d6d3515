package jp.co.talveren.adtracking.android;

// SKELETON: to be written under issue 8
public enum Browser { referrer, launch, force }
