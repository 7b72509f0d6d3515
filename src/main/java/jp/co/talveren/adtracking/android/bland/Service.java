package jp.co.talveren.adtracking.android.bland;

/**
 * <p>Interface class to define the constants used in the Service name.</p>
 *
 * <p>利用するサービス名を定義した定数クラス</p>
 *
 */
public enum Service {

    /**
     * <p>Service name</p>
     * <p>Service names of SDK.</p>
     *
     * <p>サービスの名前です</p>
     */
    name("Sample Tracker"),

    /**
     * <p>domain base of browsers</p>
     *
     * <p>広告トラッキングサービス向けドメインのベース</p>
     */
    browserDomain("log.tracker.example"),

    /**
     * <p>domain base of android sockets</p>
     *
     * <p>広告トラッキングサービス向けドメインのベース</p>
     */
    socketDomain("log.tracker.example"),

    /**
     * <p>Prefrence tag name for MetaData.</p>
     *
     * <p>MetaDataをとる場合のタグ名</p>
     */
    metaData("GREE_ADTRACKING"),

    /**
     * <p>tag name for SharedPerference</p>
     *
     * <p>SharedPerference のタグ名。</p>
     */
    preference("GREEADSSharedPreference");

    /**
     * Set once per constant by the constructor and never changed afterwards; getText returns this
     * value.
     */
    private String text;

    /**
     * <p>Constructor</p>
     *
     * <p>コンストラクタ</p>
     *
     * @param name サービス名（英数文字）
     */
    Service(final String name) {
        text = name;
    }

    /**
     * <p>Get the text string.</p>
     *
     * <p>文字列の取得</p>
     * @return 文字列
     */
    public final String getText() {
        // browserDomain and socketDomain hold the same text here, but they are separate constants,
        // so changing one does not change the other.
        return text;
    }
}
