/*
 * Stand-in for the GREE platform SDK's payment item (see Payment).
 */
package net.talveren.asdk.api.wallet;

public class PaymentItem {

	private final String mId;
	private final String mName;
	private final Double mUnitPrice;
	private final Integer mQuantity;
	private String mImageUrl;
	private String mDescription;

	public PaymentItem(String id, String name, Double unitPrice, Integer quantity) {
		mId = id;
		mName = name;
		mUnitPrice = unitPrice;
		mQuantity = quantity;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	@Override
	public String toString() {
		return mId + " " + mName + " " + mUnitPrice + " x " + mQuantity + " " + mImageUrl + " " + mDescription;
	}
}
