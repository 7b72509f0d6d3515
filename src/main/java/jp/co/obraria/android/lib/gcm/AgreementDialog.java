package jp.co.obraria.android.lib.gcm;

import android.app.Activity;

// SKELETON: to be written under issue 5
public class AgreementDialog {
	public AgreementDialog(Activity activity, int version, String url) {
	}
	public void showAgreement() {
	}
	public void onPause() {
	}
}
