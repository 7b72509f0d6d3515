package jp.co.talveren.adtracking.android;

/**
 * <p>When the CPA page opens, as the meta-data "browser" names it.</p>
 *
 * <p>CPAブラウザの起動タイミング</p>
 */
public enum Browser {
	/** when the install referrer matches the meta-data referrer (ReceiverVirgin) */
	referrer,
	/** on the first launch, when the tracker allows it (TrackVirgin.openBrowser) */
	launch,
	/** on the first launch, without asking the tracker (TrackVirgin.openBrowserByForce) */
	force
}
