package jp.co.talveren.adtracking.android;

import android.content.Context;

import jp.co.talveren.adtracking.android.entity.AdTrackingOrderDetail;

// SKELETON: to be written under issue 8
public class Rest {
	public Rest(Context context) {
	}
	public String getAppStatus() { return null; }
	public void track() { }
	public void event(String code, String memberId) { }
	public void addCourse(String code, String memberId) { }
	public void changeCourse(String code, String memberId) { }
	public void removeCourse(String code, String memberId) { }
	public void order(String orderId, int price, String memberId, AdTrackingOrderDetail detail) { }
	public void send(String reference) { }
}
