package jp.co.talveren.adtracking.android.permission;

// SKELETON: to be written under issue 8
public enum DialogType { button, checkbox }
