package jp.co.talveren.adtracking.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.talveren.adtracking.android.AdTrackingConnector;
import jp.co.talveren.adtracking.android.BrowserInterceptor;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Show permissions dialog.
 * <li>Display the names for the positive button, negative button.</p>
 * <li>Display Dialog ButtonItem to obtain from the MetaData information.</p>
 *
 * <p>許可ダイアログを表示します。</p>
 * <li>positiveボタン、negativeボタンに表示する名前を表示する。</p>
 * <li>ダイアログ表示のための情報 ButtonItem を MetaData から取得する。</p>
 * <p>The dialog asks the user for permission to send device information.
 * <li>The dialog information and the names of the positive button and
 * <li>negative button can be registered as meta-data in AndroidManifest.xml.
 * <li>If you do not register them, defaults are used.</p>
 *
 * <li>許可ダイアログはユーザを特定する端末情報を
 * <li>送信する許可を、
 * <li>ダイアログを通して求める。その際、positiveボタン、
 * <li>negativeボタンの名前などの
 * <li>ダイアログ情報を AndroidManifest.xml の meta-data に登録する
 * <li>ことが可能で、登録しない場合はデフォルト値が使われる。
 */
public class ButtonDialog extends AbstractDialog {

    /**
     * <p>Show the dialog by using the Activity instance specified as the argument.
     * <li>The dialog texts and button names are read from the meta-data.</p>
     *
     * <p>許可ダイアログを表示する。ユーザを特定する端末情報を送信する許可を取る。</p>
     * <li>引数に指定したActivity インスタンスを使用して、ダイアログを表示する</p>
     * <li>ダイアログの文言とボタン名は meta-data から取得する。</p>
     *
     * @param activity ダイアログを表示する場所となるアクティビティ
     * @param bwListener ブラウザから呼び出される Activity のonNewIntentの代替を提供するリスナー
     */
    @Override
    public final void show(final Activity activity, final BrowserInterceptor bwListener) {
        try {
            Context applicationContext = activity.getApplicationContext();
            SharedPreferences sp = MetaDataProxy.getPreferences(applicationContext);
            Status status = Status.getInstance(applicationContext);
            // Nothing is shown unless Status reports the dialog is due; that is false when no
            // alert title is configured, or after either button has been pressed.
            if (status.isShowDialog()) {
                ButtonItem items = new ButtonItem(applicationContext);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(items.getTitle());

                LinearLayout ll = new LinearLayout(activity);

                ll.setOrientation(LinearLayout.VERTICAL);

                TextView tv = new TextView(activity);
                tv.setText(items.getDescription());
                // Text size, padding and white colour are fixed here and are not read from
                // meta-data.
                tv.setTextSize(17);
                tv.setPadding(10, 1, 10, 1);
                tv.setTextColor(Color.WHITE);

                ll.addView(tv);
                builder.setView(ll);

                builder.setPositiveButton(items.getPositiveButtonName(), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Clearing "showedDialog" keeps the dialog from appearing on later calls;
                        // "sendData" records the choice that Status.isSend reads back.
                        sp.edit().putBoolean("showedDialog", false).commit();
                        sp.edit().putBoolean("sendData", true).commit();
                        // Tracking starts only on consent, and only after both flags are stored.
                        AdTrackingConnector.track(applicationContext, bwListener);
                    }
                });
                builder.setNegativeButton(items.getNegativeButtonName(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Refusing clears the same "showedDialog" flag, so the dialog is not asked
                        // again, but nothing is sent.
                        sp.edit().putBoolean("showedDialog", false).commit();
                        sp.edit().putBoolean("sendData", false).commit();
                    }
                });

                // Dismissing the dialog without pressing a button leaves both flags untouched, so
                // it is shown again next time.
                builder.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException skips the dialog and leaves the stored flags unchanged.
            e.printStackTrace();
        }
    }
}
