package jp.co.talveren.adtracking.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import jp.co.talveren.adtracking.android.BrowserInterceptor;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Privilege Proxy.
 * <li>Controls the permission dialog for sending information.</p>
 * <li>There are two patterns on the dialog.</p>
 * <li>In one, pressing a button allows or denies the transmission of information.</p>
 * <li>In the other, checking the checkbox denies sending information.</p>
 *
 * <p>権限プロキシ.</p>
 * <li>情報送信の許可ダイアログを表示する制御を行う。</p>
 * <li>ダイアログのパターンは2種類。</p>
 * <li>1つはボタンで情報送信の許可または拒否を選ぶ。</p>
 * <li>もう1種類はチェックボックスを埋めると、情報の送信の拒否が行える。</p>
 *
 */
public class PermissionProxy {

    /**
     * <p>Displays the dialog of the given type.</p>
     *
     * <p>指定されたタイプのダイアログを表示</p>
     *
     * @param type 表示するダイアログのタイプ
     * @param activity ダイアログを表示する場所となるActivity
     * @param bwListener ブラウザから呼び出される Activity のonNewIntentの代替を提供するリスナー
     */
    public final void setup(final DialogType type, final Activity activity, final BrowserInterceptor bwListener) {

        // The constant is on the left of equals, so a null type shows nothing and throws nothing;
        // any other type is ignored as well.
        if (DialogType.button.equals(type)) {
            ButtonDialog dialog = new ButtonDialog();
            dialog.show(activity, bwListener);
        } else if (DialogType.checkbox.equals(type)) {
            ChecBoxDialog dialog = new ChecBoxDialog();
            dialog.show(activity, bwListener);
        }

    }
    
    /**
     * <p>Re-display the dialog.</p>
     * <p>Ignore the settings so far, it will always allow permission to display the dialog.</p>
     *
     * <p>ダイアログを再度表示する</p>
     * <p>それまでの権限許可状態は無視し、必ずダイアログを表示し許可を取る</p>
     *
     * @param type 表示するダイアログのタイプ
     * @param activity ダイアログを表示する場所となるActivity
     * @param bwListener ブラウザから呼び出される Activity のonNewIntentの代替を提供するリスナー
     */
    public final void repair(final DialogType type, final Activity activity, final BrowserInterceptor bwListener) {

        Context applicationContext = activity.getApplicationContext();
        SharedPreferences sp = MetaDataProxy.getPreferences(applicationContext);
        // Setting "showedDialog" back to true makes Status report the dialog as due again, even
        // after an earlier choice. It still needs an alert title in meta-data, otherwise Status
        // keeps the dialog hidden.
        sp.edit().putBoolean("showedDialog", true).commit();

        this.setup(type, activity, bwListener);

    }

    /**
     * <p>Returns the current settings permissions.</p>
     *
     * <p>現在の権限設定を返します</p>
     *
     * @param applicationContext アプリケーションContext
     * @return ダイアログ表示の状態
     */
    public static final Status getStatus(final Context applicationContext) {
        // Builds a fresh Status from the stored preferences on every call; changes to the returned
        // object are not saved.
        return Status.getInstance(applicationContext);
    }

}
