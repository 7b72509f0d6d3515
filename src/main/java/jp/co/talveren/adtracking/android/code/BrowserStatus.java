package jp.co.talveren.adtracking.android.code;

// SKELETON: to be written under issue 8
public enum BrowserStatus { active, inactive }
