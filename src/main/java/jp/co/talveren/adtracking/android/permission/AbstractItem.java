package jp.co.talveren.adtracking.android.permission;

import android.content.Context;

import jp.co.talveren.adtracking.android.code.MetaData;
import jp.co.talveren.adtracking.android.utils.MetaDataProxy;

/**
 * <p>Class of information for displaying the dialog.</p>
 *
 * <p>ダイアログ表示のための情報を保関するクラス</p>
 */
public abstract class AbstractItem {

    /**
     * Kept for the lifetime of the item and passed to every meta-data lookup made by this class
     * and its subclasses.
     */
    private Context applicationContext = null;

    /**
     * <p>Constructor.
     *
     * <p>コンストラクタ</p>
     *
     * @param context アプリケーションContext
     */
    public AbstractItem(final Context context) {
        applicationContext = context;
    }

    /**
     * <p>Return the title of the dialog.</p>
     * <p>If not set, will return an empty string "".</p>
     *
     * <p>ダイアログのタイトルを返す</p>
     * <p>未設定の場合は空文字列""</p>
     *
     * @return ダイアログタイトル
     */
    public final String getTitle() {
        // A missing meta-data entry becomes "", but an empty value is kept as it is; unlike the
        // button names, no visible default text is supplied.
        String title = MetaDataProxy.getString(applicationContext, MetaData.alertTitle);
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * <p>Returns the message of the dialog.</p>
     * <p>If not set, will return an empty string "".</p>
     *
     * <p>ダイアログのメッセージを返す</p>
     * <p>未設定の場合は空文字列""</p>
     * @return メッセージ
     */
    public final String getDescription() {
        // Same null-to-empty rule as getTitle.
        String description = MetaDataProxy.getString(applicationContext, MetaData.alertDescription);
        if (description == null) {
            description = "";
        }
        return description;
    }

    /**
     * <p>Returns the application context.</p>
     *
     * <p>アプリケーションContextを返す</p>
     *
     * @return アプリケーションContext
     */
    protected final Context getContext() {
        return applicationContext;
    }
}
