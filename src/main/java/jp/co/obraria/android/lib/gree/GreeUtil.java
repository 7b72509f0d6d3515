/*
 * Static helpers around the SDK's payment and authorization classes, keeping no state of their
 * own. buyItem turns string request parameters into a one-item Payment and, when the payment
 * succeeds, posts the transaction id as a VERIFY_ITEM message to the calling activity's handler.
 * That calling activity must therefore be a MainActivity. authorize and logout hand off to
 * Authorizer, and only a completed logout has any effect: it starts SplashActivity.
 */
package jp.co.obraria.android.lib.gree;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.SplashActivity;
import jp.co.obraria.app.android.lib.commons.log.DLog;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.api.wallet.Payment;
import net.talveren.asdk.api.wallet.PaymentItem;

import org.apache.http.HeaderIterator;

public final class GreeUtil {
    /**
     * Message codes for MainActivity's handler; this class only ever sends VERIFY_ITEM (1).
     */
    public static final int BUY_ITEM    = 0;
    public static final int VERIFY_ITEM = 1;

    /**
     * Private so the class is only used through its static methods.
     */
    private GreeUtil() {
    }

    /**
     * Does nothing when the map has no "id" key. price and quantity are parsed strictly: "120"
     * gives 120.0 and "1" gives 1, but a missing price throws NullPointerException and a missing
     * or non-numeric quantity throws NumberFormatException before any request is made.
     */
    public static void buyItem(HashMap<String, String> mBillingRequestParams, final Activity activity){
        if (mBillingRequestParams.containsKey("id")){

            String itemid   = mBillingRequestParams.get("id");
            String name     = mBillingRequestParams.get("name");
            Double price    = Double.parseDouble(mBillingRequestParams.get("price"));
            Integer quantity= Integer.parseInt(mBillingRequestParams.get("quantity"));
            String imageUrl = mBillingRequestParams.get("imageUrl");
            String desc     = mBillingRequestParams.get("description");

            // The list built below always holds exactly this one item.
            PaymentItem paymentItem = new PaymentItem(itemid, name, price, quantity);
            paymentItem.setImageUrl(imageUrl);
            paymentItem.setDescription(desc);

            ArrayList<PaymentItem> itemList = new ArrayList<PaymentItem>();
            itemList.add(paymentItem);

            // "message" and "callbackUrl" are read as-is, so either is null when its key is
            // absent.
            Payment payment = new Payment(mBillingRequestParams.get("message"), itemList);
            String callbackUrl = mBillingRequestParams.get("callbackUrl");
            DLog.d(Consts.TAG, "set callback = "+callbackUrl);
            payment.setCallbackUrl(callbackUrl);

            // Of the three callbacks, only onSuccess acts; cancel and failure just log.
            payment.request(activity, new Payment.PaymentListener() {
                @Override
                public void onSuccess(int responseCode, HeaderIterator headerIterator, String transactionId) {
                    DLog.i(Consts.TAG, "PaymentListener#onSuccess() responseCode = " + responseCode +
                            ", headers = " + headerIterator +
                            ", paymentId = " + transactionId);

                    // Hand the payment id to the main activity's handler
                    Message msg = new Message();
                    // The payment id travels in obj. The cast below throws ClassCastException if
                    // activity is not a MainActivity.
                    msg.obj = transactionId;
                    msg.what = VERIFY_ITEM;

                    ((MainActivity)activity).handler.sendMessage(msg);
                }

                @Override
                public void onCancel(int responseCode, HeaderIterator headerIterator, String transactionId) {
                    DLog.i(Consts.TAG, "PaymentListener#onCancel() responseCode = " + responseCode +
                            ", headers = " + headerIterator +
                            ", paymentId = " + transactionId);
                }

                @Override
                public void onFailure(int responseCode, HeaderIterator headerIterator, String transactionId, String message) {
                    DLog.i(Consts.TAG, "PaymentListener#onFailure() responseCode = " + responseCode +
                            ", headers = " + headerIterator +
                            ", paymentId = " + transactionId);
                }
            });
        }

    }

    /**
     * Returns true only when authorization holds and a local user object is also available;
     * authorization alone is not enough.
     */
    public static boolean isReallyAuthorized(){
        return Authorizer.isAuthorized() && GreePlatform.getLocalUser() != null;
    }

    public static boolean hasOAuthAccessToken(){
    	return Authorizer.hasOAuthAccessToken();
    }

    /**
     * All callbacks are empty, so the caller gets no notice of the outcome; the null and 2 are
     * passed straight through to Authorizer.authorize.
     */
    public static void authorize(Activity activity){
        Authorizer.authorize(activity, new Authorizer.AuthorizeListener(){
            @Override
            public void onAuthorized() {
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError() {
            }
        }, null, 2);
    }

    /**
     * On logout it starts SplashActivity from the given activity without finishing that activity;
     * every other callback, including the authorize listener, does nothing.
     */
    public static void logout(final Activity activity){
        Authorizer.logout(activity, new Authorizer.LogoutListener(){

            @Override
            public void onLogout() {
                // goto Start Activity
                Intent intent = new Intent(activity, SplashActivity.class);
                activity.startActivity(intent);
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError() {
            }
        }, new Authorizer.AuthorizeListener() {
            @Override
            public void onAuthorized() {
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError() {
            }
        });
    }

    /**
     * @return path of the point provide API
     */
    public static String getPointProvideUrl(){
        // A path with no host; it has to be joined to a prefix such as Consts.FIXED_URL to form a
        // full URL.
        return "/contents/point/greeprovide";
    }
 }
