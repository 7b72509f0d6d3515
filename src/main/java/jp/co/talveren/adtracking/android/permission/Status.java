package jp.co.talveren.adtracking.android.permission;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.Logger;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>The current permissions settings used by the paramita class.</p>
 * <li>It comes to use a single container of specification information allowance.</p>
 *
 * <p>現在の権限設定を表すパラメータクラス</p>
 * <li>許可の指示情報を 1 つのコンテナに収めて使用する</p>
 *
 */
public class Status {

    /**
     * These defaults are replaced in every branch of getInstance, so they only matter for a Status
     * built directly.
     */
    private boolean send = true;
    private boolean showDialog = false;

    /**
     * <p>Return the current permission status.
     * <li>Indicates whether to transmit the information in the permission dialog box.</p>
     * <li>True : There is an allowance to the device information.</p>
     * <li>False: No Allowance.</p>
     *
     * <p>現在の権限状態を返す。</p>
     * <li>権限ダイアログで情報送信許可の指示を表す</p>
     * <li>true : 許可あり.端末情報を送信</p>
     * <li>false: 許可なし．端末情報を送信しない</p>
     *
     * @return 送信権限
     */
    public final boolean isSend() {
        return this.send;
    }

    /**
     * <p>Set to permit transmission of current data.</p>
     *
     * <p>現在のデータ転送許可設定</p>
     *
     * @param value 送信権限
     */
    public final void setSend(final boolean value) {
        this.send = value;
    }

    /**
     * <p>The current state of the dialog display.</p>
     * <li>Indicates whether to display the dialog.</p>
     * <li>True : permission dialog will be displayed.</p>
     * <li>False: will not be displayed permission dialog.</p>
     *
     * <p>ダイアログ表示の状態</p>
     * <li>ダイアログを表示するかを示す</p>
     * <li>true :許可ダイアログが表示される</p>
     * <li>false:許可ダイアログが表示されない</p>
     *
     * @return ダイアログ表示の状態
     */
    public final boolean isShowDialog() {
        return this.showDialog;
    }

    /**
     * <p>If the current permission will be displayed in the dialog setting.</p>
     *
     * <p>現在の権限がダイアログ設定される場合</p>
     *
     * @param value ダイアログの必要もしくは不要
     */
    public final void setShowDialog(final boolean value) {
        // Changes only this object; the stored preference is not touched.
        this.showDialog = value;
    }

    /**
     * <p>Get the current state of permissions as a single object.</p>
     *
     * <p>現在の権限状況をひとつのオブジェクトとして取得</p>
     *
     * @param applicationContext アプリケーションContext.
     * @return 権限状態
     */
    public final static Status getInstance(final Context applicationContext) {
        Status status = new Status();

        try {

            SharedPreferences sp = MetaDataProxy.getPreferences(applicationContext);

            String title = MetaDataProxy.getString(applicationContext, MetaData.alertTitle);

            // The stored flags are used only when an alert title is configured; a non-empty title
            // is what turns the permission dialog on.
            if (title != null && !title.equals("")) {

                // Before any choice has been stored, sending is off and the dialog is due.
                status.setSend(sp.getBoolean("sendData", false));
                status.setShowDialog(sp.getBoolean("showedDialog", true));
            } else {
                Logger.debug("SDK don't find Title ", null);
                // With no title there is no dialog to ask, so sending is allowed and the dialog
                // stays hidden.
                status.setSend(true);
                status.setShowDialog(false);
            }

        } catch (Exception e) {
            // Any failure while reading falls back to no sending and no dialog.
            e.printStackTrace();
            status.setSend(false);
            status.setShowDialog(false);
        }

        return status;
    }
}
