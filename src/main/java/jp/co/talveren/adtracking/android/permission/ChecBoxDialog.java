package jp.co.talveren.adtracking.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.talveren.adtracking.android.AdTrackingConnector;
import jp.co.talveren.adtracking.android.BrowserInterceptor;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Show permissions dialog.
 * <li>Displays the title and message for the check box message.</p>
 * <li>Display Dialog ChecBoxItem to obtain from the MetaData information.</p>
 *
 * <p>許可ダイアログを表示します。</p>
 * <li>ユーザを特定する端末情報を送信する許可を</p>
 * <li>ダイアログを通して求めるためのチェックボックスのタイトルとメッセージ</p>
 * <li>ダイアログ表示のための情報 ChecBoxItem を MetaData から取得する</p>
 *
 * <p>Asks via the dialog for permission to transmit the device information that identifies the user.</p>
 * <li>If you check the deny box, the device information is not reported.</p>
 */
public class ChecBoxDialog extends AbstractDialog {

    /**
     * Holds the checkbox state between its listener and the positive button; true means the user
     * chose to deny sending. It starts false, so an untouched box counts as consent.
     */
    private boolean selection = false;

    /**
     * <p>Show the dialog using the specified instance as an argument Activity.</p>
     * <li>In accordance with the settings in MetaData, the user can choose to refuse permission.</p>
     *
     * <p>許可ダイアログを表示する.引数に指定したActivity インスタンスを使用してダイアログを表示する</p>
     * <li>MetaData の設定にしたがって、ユーザが許可または拒否を選択可能</p>
     *
     * @param activity ダイアログを表示する場所となるActivty
     * @param bwListener ブラウザから呼び出される Activity のonNewIntentの代替を提供するリスナー
     */
    @Override
    public final void show(final Activity activity, final BrowserInterceptor bwListener) {
        try {
            Context applicationContext = activity.getApplicationContext();
            SharedPreferences sp = MetaDataProxy.getPreferences(applicationContext);

            Status status = Status.getInstance(applicationContext);
            if (status.isShowDialog()) {

                ChecBoxItem items = new ChecBoxItem(applicationContext);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(items.getTitle());
                LinearLayout ll = new LinearLayout(activity);

                ll.setOrientation(LinearLayout.VERTICAL);

                TextView tv = new TextView(activity);
                tv.setText(items.getDescription());
                tv.setTextSize(17);
                tv.setPadding(10, 1, 10, 1);
                tv.setTextColor(Color.WHITE);

                CheckBox cb = new CheckBox(activity);
                cb.setText(items.getDenySelection());
                cb.setTextSize(16);
                cb.setTextColor(Color.WHITE);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        // Updated on every toggle, so only the state at the moment the button is
                        // pressed counts.
                        selection = isChecked;
                    }
                });

                ll.addView(tv);
                ll.addView(cb);
                
                builder.setView(ll);
                // This dialog has only one button; consent or refusal comes from the checkbox, not
                // from which button is pressed.
                builder.setPositiveButton(items.getPositiveButtonName(), new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        Logger.debug("DenySelection", String.valueOf(selection));

                        // "showedDialog" is cleared before either branch, so the dialog is not
                        // shown again whatever was chosen.
                        sp.edit().putBoolean("showedDialog", false).commit();
                        // A checked box stores refusal and does not call track.
                        if (selection) {
                            sp.edit().putBoolean("sendData", false).commit();
                        } else {
                            sp.edit().putBoolean("sendData", true).commit();
                            // Tracking starts only after "sendData" true has been stored.
                            AdTrackingConnector.track(applicationContext, bwListener);
                        }
                    }
                });

                builder.show();

            }
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException skips the dialog and leaves the stored flags unchanged.
            e.printStackTrace();
        }
    }

}
