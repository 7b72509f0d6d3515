package jp.co.obraria.android.lib.gcm;

public final class R {
	public static final class bool {
		public static final int LIB_GCM_IS_UNITY = 0x7f0e0000;
	}

	public static final class id {
		public static final int lib_gcm_agreement_agree_button = 0x7f0a00cf;
		public static final int lib_gcm_agreement_decline_button = 0x7f0a00ce;
		public static final int lib_gcm_agreement_progress = 0x7f0a00cd;
		public static final int lib_gcm_agreement_webview_agreement = 0x7f0a00cc;
		public static final int lib_gcm_agreement_webview_frame = 0x7f0a00cb;
	}

	public static final class layout {
		public static final int lib_gcm_agreement_dialog = 0x7f03002e;
	}

	public static final class string {
		public static final int LIB_GCM_DIALOG_AGREE = 0x7f0800c0;
		public static final int LIB_GCM_DIALOG_DECLINE = 0x7f0800c1;
		public static final int LIB_GCM_DIALOG_TITLE = 0x7f0800bf;
		public static final int LIB_GCM_GOOGLE_ACCOUNT_MISSING_INFO = 0x7f0800b1;
		public static final int LIB_GCM_PREF_CATEGORY1_TITLE = 0x7f0800a7;
		public static final int LIB_GCM_PREF_CATEGORY2_TITLE = 0x7f0800aa;
		public static final int LIB_GCM_PREF_CATEGORY3_TITLE = 0x7f0800b2;
		public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX = 0x7f0800b7;
		public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_FALSE = 0x7f0800b9;
		public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_TURE = 0x7f0800b8;
		public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_TITLE = 0x7f0800ba;
		public static final int LIB_GCM_PREF_KEY_IS_NORMAL = 0x7f0800bb;
		public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_FALSE = 0x7f0800bd;
		public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_TURE = 0x7f0800bc;
		public static final int LIB_GCM_PREF_KEY_IS_NORMAL_TITLE = 0x7f0800be;
		public static final int LIB_GCM_PREF_KEY_IS_TESTING = 0x7f0800b3;
		public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_FALSE = 0x7f0800b5;
		public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_TURE = 0x7f0800b4;
		public static final int LIB_GCM_PREF_KEY_IS_TESTING_TITLE = 0x7f0800b6;
		public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND = 0x7f0800ab;
		public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_SUMMARY = 0x7f0800ac;
		public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_TITLE = 0x7f0800ad;
		public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION = 0x7f0800a8;
		public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION_TITLE = 0x7f0800a9;
		public static final int LIB_GCM_PREF_KEY_WILLVIBRATE = 0x7f0800ae;
		public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_SUMMARY = 0x7f0800af;
		public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_TITLE = 0x7f0800b0;
		public static final int LIB_GCM_SENDERID = 0x7f0800c2;
	}

	public static final class xml {
		public static final int lib_gcm_prefs = 0x7f050002;
	}
}
