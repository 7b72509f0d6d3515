package jp.co.talveren.adtracking.android.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Information you need for the permission dialog check box display.</p>
 * <p>Also includes the AbstractItem information, i.e. the title and</p>
 * <p>message for dialog display.</p>
 *
 * <p>許可ダイアログのチェックボックス表示関連情報を保関するクラス</p>
 * <p>もちろん Title などの AbstractItem の情報を含む</p>
 */
public class ChecBoxItem extends AbstractItem {

    /**
     * <p>Constructor.</p>
     *
     * <p>コンストラクタ</p>
     *
     * @param context アプリケーションContext
     * @throws PackageManager.NameNotFoundException パッケージが見つからない場合
     */
    public ChecBoxItem(final Context context) throws PackageManager.NameNotFoundException {
        super(context);
    }

    /**
     * <p>Return the message of the checkbox.</p>
     * <p>If not set, the default "Do not send the IMEI".</p>
     *
     * <p>チェックボックスのメッセージを返す。</p>
     * <p>未設定の場合はデフォルトの"IMEIを送信しない"</p>
     *
     * @return チェックボックスのメッセージ
     */
    public final String getDenySelection() {
        // Both null and "" fall back to the default text, so an empty meta-data value cannot leave
        // the checkbox unlabelled.
        String deny = MetaDataProxy.getString(getContext(), MetaData.alertDenySelection);
        if (deny == null || deny.equals("")) {
            deny = "IMEIを送信しない";
        }
        return deny;
    }

    /**
     * <p>Return the name of positive button to display on the dialog.</p>
     * <p>If not set, default "Close".</p>
     *
     * <p>ダイアログに表示する positive ボタン名を返す。</p>
     * <p>未設定の場合はデフォルトの"閉じる"</p>
     *
     * @return positive ボタンの名前
     */
    public final String getPositiveButtonName() {
        // Reads alertButtonClose rather than the key ButtonItem uses, so the two dialog types are
        // labelled independently; null or "" gives the default.
        String close = MetaDataProxy.getString(getContext(), MetaData.alertButtonClose);
        if (close == null || close.equals("")) {
            close = "閉じる";
            }
        return close;
    }
}
