package jp.co.talveren.adtracking.android.permission;

/**
 * <p>Style of the permission dialog.</p>
 *
 * <p>許可ダイアログのスタイル</p>
 */
public enum DialogType {
	/** OK / NG buttons (ButtonDialog) */
	button,
	/** a deny check box and a close button (ChecBoxDialog) */
	checkbox
}
