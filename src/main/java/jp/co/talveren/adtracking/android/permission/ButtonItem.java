package jp.co.talveren.adtracking.android.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Information containing buttons for permission dialog.</p>
 *
 * <p>許可ダイアログのボタン表示関連情報を保関するクラス</p>
 *
 */
public class ButtonItem extends AbstractItem {

    /**
     * <p>Constructor.</p>
     *
     * <p>コンストラクタ</p>
     *
     * @param context アプリケーションContext
     * @throws PackageManager.NameNotFoundException パッケージが見つからない場合
     */
    public ButtonItem(final Context context) throws PackageManager.NameNotFoundException {
        // Only stores the context; meta-data is read again each time a name is requested.
        super(context);
   }

    /**
     * <p>Return the name of positive button to display on the dialog.
     * <li>If not set, the default will be returned "OK".</p>
     *
     * <p>ダイアログに表示する positive ボタン名を返す
     * <li>未設定の場合はデフォルトの"OK"</p>
     *
     * @return positive ボタンの名前
     */
    public final String getPositiveButtonName() {
        String yes = MetaDataProxy.getString(getContext(), MetaData.alertButtonYes);
        // Both null and "" fall back to "OK", so the button always has a visible label.
        if (yes == null || yes.equals("")) {
            yes = "OK";
        }
        return yes;
    }

    /**
     * <p>Return the name of negative button to display on the dialog.
     * <li>If not set, the default will be returned "NG".</p>
     *
     * <p>ダイアログに表示する negative ボタン名を返す
     * <li>未設定の場合はデフォルトの"NG"</p>
     *
     * @return negative ボタンの名前
     */
    public final String getNegativeButtonName() {
        String no = MetaDataProxy.getString(getContext(), MetaData.alertButtonNo);
        if (no == null || no.equals("")) {
            // Same rule for the negative button, with "NG" as the default.
            no = "NG";
        }
        return no;
    }
}
