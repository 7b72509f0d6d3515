package jp.co.talveren.adtracking.android;

import android.content.Context;

// SKELETON: to be written under issue 8
public class Virgin {
	protected final boolean equalsOfBlowser(Context context, Browser browser) {
		return false;
	}
	protected final void openBrowserVirgin(Context context) {
	}
	protected final String createReferenceForReferrer(Context context) {
		return "";
	}
}
