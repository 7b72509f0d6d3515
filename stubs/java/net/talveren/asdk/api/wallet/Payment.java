/*
 * Stand-in for the GREE platform SDK's billing, which can't be had here. A request answers unpaid
 * (onCancel) unless a test's own call to approveNextRequestForTest made the next one succeed, with
 * a fresh transaction id. The answer comes on the main thread.
 */
package net.talveren.asdk.api.wallet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;

import org.apache.http.HeaderIterator;

public class Payment {

	public interface PaymentListener {
		void onSuccess(int responseCode, HeaderIterator headers, String transactionId);
		void onCancel(int responseCode, HeaderIterator headers, String transactionId);
		void onFailure(int responseCode, HeaderIterator headers, String transactionId, String message);
	}

	private static boolean sApproveNext = false;

	private final String mMessage;
	private final List<PaymentItem> mItems;
	private String mCallbackUrl;

	public Payment(String message, List<PaymentItem> items) {
		mMessage = message;
		mItems = items;
	}

	/** For tests only: the next request succeeds. */
	public static synchronized void approveNextRequestForTest() {
		sApproveNext = true;
	}

	public void setCallbackUrl(String callbackUrl) {
		mCallbackUrl = callbackUrl;
	}

	public void request(Activity activity, final PaymentListener listener) {
		final boolean approved;
		synchronized (Payment.class) {
			approved = sApproveNext;
			sApproveNext = false;
		}
		Log.i("GreePayment", "request " + mMessage + " " + mItems + " callback=" + mCallbackUrl + " paid=" + approved);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (approved) {
					listener.onSuccess(200, null, UUID.randomUUID().toString());
				} else {
					listener.onCancel(200, null, null);
				}
			}
		});
	}
}
