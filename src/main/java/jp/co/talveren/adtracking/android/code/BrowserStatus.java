package jp.co.talveren.adtracking.android.code;

/**
 * <p>Whether the tracker lets the app open the CPA page (status answer's browserStatus).</p>
 *
 * <p>CPAブラウザ起動の可否</p>
 */
public enum BrowserStatus { active, inactive }
