package jp.co.talveren.adtracking.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Purchase details information.</p>
 * 
 * <p>購入明細情報モデルクラス.</p>
 *
 */
public class AdTrackingOrderDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** Purchase item list. */
	private List<AdTrackingOrderLine> detailList = null;
	/**
	 * <p>Constructor</p>
	 * <p>Initialize the purchase item list</p>
	 * 
	 * <p>コンストラクタ</p>
	 * <li>購入情報配列の初期化をする.</p>
	 */
	public AdTrackingOrderDetail() {
		// The list starts empty, so getParameterValeu returns "" and getTotalPrice returns 0 until
		// a line is added.
		this.detailList = new ArrayList<AdTrackingOrderLine>();
	}
	
	/**
	 * <p>Add the purchase item information.</p>
	 * 
	 * <p>(商品)購入情報を追加する.</p>
	 * @param itemCode 商品コード
	 * @param itemName 商品名
	 * @param unitPrice 商品単価
	 * @param quantity 購入数量
	 * @param sutotal 購入小計金額(商品単価 x 個数)
	 * 
	 */
	public final void add(final String itemCode, final String itemName, final double unitPrice, final int quantity,
			final double sutotal) {
		// The subtotal is stored as given, without checking it against unitPrice times quantity.
		AdTrackingOrderLine orderLine = new AdTrackingOrderLine(itemCode, itemName, unitPrice, quantity, sutotal);
		this.detailList.add(orderLine);
	}

	/**
	 * <p>Add the purchase item information.</p>
	 * <li>calculate subtotal=unitPrice*quantity</p>
	 * 
	 * <p>(商品)購入情報を追加する.</p>
	 * <li>小計値は自動算出する: subtotal = unitPrice * quantity</p>
	 * @param itemCode 商品コード
	 * @param itemName 商品名
	 * @param unitPrice 商品単価
	 * @param quantity 購入数量
	 * 
	 */
	public final void add(final String itemCode, final String itemName, final double unitPrice, final int quantity) {
		// The subtotal is derived as quantity times unit price; for example, 3 items at 1.5 give
		// 4.5.
		double sutotal = quantity * unitPrice;
		this.add(itemCode, itemName, unitPrice, quantity, sutotal);
	}

	/**
	 * <p>Add the purchase item information.</p>
	 * 
	 * <p>(商品)購入情報を追加する.</p>
	 * @param orderLine 購入情報 オブジェクト.
	 */
	public final void add(final AdTrackingOrderLine orderLine) {
		this.detailList.add(orderLine);
	}

	/**
	 * <p>Get the purchase information.</p>
	 *
	 * <p>購入情報を取得する.</p>
	 * @return : String(構造) {itemId,itemName,unitPrice,quantity, subtotal},{itemId,itemName,unitPrice,quantity,subtotal}...
	 */
	public final String getParameterValeu() {
		StringBuilder parameterValue = new StringBuilder();
		for (AdTrackingOrderLine orderLine : detailList) {
			// Each line becomes one brace group with comma-separated fields and no separator
			// between groups, e.g. {A1,Pen,1.5,3,4.5}{B2,Cap,2.0,1,2.0}. Commas inside a code or
			// name are written as they are, and a null field prints as "null".
			parameterValue.append("{" + orderLine.getItemCode() + ","
					+ orderLine.getItemName() + ","
					+ String.valueOf(orderLine.getUnitPrice()) + ","
					+ String.valueOf(orderLine.getQuantity()) + ","
					+ String.valueOf(orderLine.getSubtotal()) + "}");
		}

		return parameterValue.toString();
	}

	
	/**
	 * <p>Get the purchase item information.</p>
	 * 
	 * <p>商品の購入情報を取得する.</p>
	 * @return 購入情報リスト
	 */
	public final List<AdTrackingOrderLine> getAll() {
		// Returns the list itself, so changes made through it also change this detail and its
		// totals.
		return this.detailList;
	}

	/**
	 * <p>Get the purchase item information by specifying id.</p>
	 * 
	 * <p>商品の購入情報をIDで指定して取得する.</p>
	 * @param id 商品IDの添え字
	 * @return 指定したIDの商品情報を持つ AdTrackingOrderLine のオブジェクト
	 */
	public final AdTrackingOrderLine get(final int id) {
		// The index is zero-based; an index outside 0..size()-1 throws IndexOutOfBoundsException.
		return this.detailList.get(id);
	}
	
	/**
	 * <p>Get the size of the array for purchasing items.</p>
	 * 
	 * <p>商品個数を取得</p>
	 * @return orLineリストの個数
	 */
	public final int size() {
		return this.detailList.size();
	}

	/**
	 * <p>Get the purchase price.</p>
	 * 
	 * <p>商品の購入合計金額を取得する.</p>
	 * @return 合計値
	 */
	public final double getTotalPrice() {
		double totalPrice = 0L;
		for (AdTrackingOrderLine orderLine : detailList) {
			// Sums the stored subtotals rather than unitPrice times quantity, so lines added with
			// an explicit subtotal count as given.
			totalPrice += orderLine.getSubtotal();
		}
		return totalPrice;
	}

	/**
	 * <p>String notation.</p>
	 * 
	 * <p>文字列化メソッド.</p>
	 */
	@Override
	public final String toString() {
		StringBuilder string = new StringBuilder("AdTrackingOrderDetail [orderLineList=");
		string.append(this.detailList + "]");
		return string.toString();
	}


}
