package jp.co.talveren.adtracking.android.code;

/**
 * <p>Function names are defined.</p>
 *
 * <p>Class for define constants of function names.</p>
 *
 * <p>機能別の関数</p>
 */
public enum Function {
    /**
     * <p>A function name to get the session.
     *
     * <p>セッションを取得する際の機能別の関数
     *
     */
    track,

    /**
     * <p>A function name for transmission of an event related to the session.
     *
     * <p>セッションに関するイベントを送信する際の機能別の関数
     */
    event,

    /**
     * <p>Function name when sending events, if there was no session yet.
     *
     * <p>セッションがまだ無い状態でイベントを送信する際の機能別の関数
     */
    virgin,

    /**
     * <p>Function name to send goods and prices after event SaveCourse.</p>
     *
     * <p>イベント(SaveCourse)後に商品と価格を送信する際の機能別の関数。</p>
     */
    course,

    /**
     * <p>Function name to send goods and prices after event SaveInformation.</p>
     *
     * <p> イベント(SaveInformation)後に商品と価格を送信する際の機能別の関数。</p>
     */
    information,

    /**
     * <p>Function name for the status.</p>
     */
    status,

    /**
     * <p>Function name to send goods and prices after for Order event.</p>
     *
     * <p>イベント(Order)後に商品と価格を送信する際の機能別の関数。</p>
     */
    order,

    /**
     * <p>Function name for the referrer.</p>
     *
     * <p>参照元情報の機能別の関数</p>
     */
    referrer,
}
