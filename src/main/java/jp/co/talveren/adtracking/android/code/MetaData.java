/*
 * Constant names are part of the manifest keys that MetaDataProxy.getString builds, so renaming a
 * constant makes the SDK read a different entry, which is likely absent and returns null.
 */
package jp.co.talveren.adtracking.android.code;

/**
 * <p>Keys of the application's meta-data read by the SDK.</p>
 * <p>Each is read as Service.metaData + "_" + name, e.g. GREE_ADTRACKING_alertTitle.</p>
 *
 * <p>SDK が読む meta-data のキー</p>
 */
public enum MetaData {
	/** referrer that opens the CPA page (browser mode referrer) */
	referrer,
	/** permission dialog: title (none = no dialog, sending allowed) */
	alertTitle,
	alertDescription,
	alertButtonYes,
	alertButtonNo,
	alertDenySelection,
	alertButtonClose,
	/** the app's id at the tracker */
	appId,
	/** when the CPA page opens: referrer, launch or force (see Browser) */
	browser
}
