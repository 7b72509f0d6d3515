package jp.co.talveren.adtracking.android.entity;

import java.io.Serializable;

/**
 * <p>Model class for the information of the purchase of items.</p>
 * <li>There is a correspondence of key/value to setter methods and getMethods.
 *
 * <p>商品の購入情報モデルクラス.</p>
 * <li>KV対応表には setXxxメソッド, getXxx メソッド.
 *
 */
public class AdTrackingOrderLine implements Serializable {

    /**
     * Fixed serial version; it must stay in step with the field layout for previously serialized
     * lines to be read back.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defaults are null code and name and zero price, quantity and subtotal, which is what the
     * no-argument constructor leaves until the setters are called.
     */
    private String itemCode = null;

    private String itemName = null;

    private double unitPrice = 0L;

    private int quantity = 0;

    private double subtotal = 0L;
    
    /**
     * <p>Constructor with no arguments.</p>
     * <p>空のオブジェクトを生成.</p>
     * 
     * <p>引数なしのコンストラクタ.</p>
     * <li>空のオブジェクトを生成 --> set値を格納する場合に使用
     */
    public AdTrackingOrderLine() { }
    
    /**
     * <p>Contructor for filling each value with arguments.</p>
     *
     * <p>初期の値を設定する場合に使用するコンストラクタ</p>
     * @param itemCode 商品コード
     * @param itemName 商品名
     * @param unitPrice 商品単価
     * @param quantity 購入数量
     * @param sutotal 小計金額(商品単価 x 個数)
     */
    public AdTrackingOrderLine(final String itemCode, final String itemName, final double unitPrice, final int quantity, final double sutotal) {
    	this.itemCode = itemCode;
    	this.itemName = itemName;
    	this.unitPrice = unitPrice;
    	this.quantity = quantity;
    	// The subtotal is kept as passed and is never recomputed when unitPrice or quantity change
    	// later.
    	this.subtotal = sutotal;
    }
    
    /**
     * <p>Get the product code.</p>
     *
     * <p>商品コードの取得</p>
     * @return 商品コードの文字列
     */
    public final String getItemCode() {
        return this.itemCode;
    }

    /**
     * <p>Set the product code.</p>
     *
     * <p>商品コードのセット メソッド</p>
     * @param value 商品コードの文字列設定
     */
    public final void setItemCode(final String value) {
        this.itemCode = value;
    }

    /**
     * <p>Get the Product Name.
     *
     * <p>商品名の取得</p>
     * @return 商品名の文字列
     */
    public final String getItemName() {
        return this.itemName;
    }

    /**
     * <p>Set the product name.</p>
     *
     * <p>商品名のセット メソッド</p>
     * @param value 商品名の文字列
     */
    public final void setItemName(final String value) {
        this.itemName = value;
    }

    /**
     * <p>Get the unit price of the product.</p>
     *
     * <p>商品の単価の取得</p>
     * @return 単価の値
     */
    public final double getUnitPrice() {
        return this.unitPrice;
    }

    /**
     * <p>Set the price of the product.</p>
     *
     * <p>商品単価のセット メソッド</p>
     * @param value 単価の値
     */
    public final void setUnitPrice(final double value) {
        this.unitPrice = value;
    }

    /**
     * <p>Get the purchase quantity</p>
     *
     * <p>購入した数量の取得</p>
     * @return 数量の値
     */
    public final int getQuantity() {
        return this.quantity;
    }

    /**
     * <p>Set the purchase quantity.</p>
     *
     * <p>購入した数量のセット メソッド</p>
     * @param value 数量の値
     */
    public final void setQuantity(final int value) {
        this.quantity = value;
    }

    /**
     * <p>Get the Subtotal value of the purchase.</p>
     *
     * <p>購入した商品小計の取得</p>
     * @return 小計値
     */
    public final double getSubtotal() {
        return this.subtotal;
    }

    /**
     * <p>Set the value of the purchase price.</p>
     *
     * <p>購入した小計値のセット メソッド</p>
     * @param value 小計値
     */
    public final void setSubtotal(final double value) {
        // Setting the subtotal does not touch unitPrice or quantity, so the three values can
        // disagree.
        this.subtotal = value;
    }

    /**
     * <p>String notation method.</p>
     * 
     * <p>文字列化メソッド</p>
     */
    @Override
    public final String toString() {
    	StringBuilder string = new StringBuilder("AdTrackingOrderLine [itemCode=");
    	// The field order here differs from the order used by
    	// AdTrackingOrderDetail.getParameterValeu; null fields print as "null".
    	string.append(this.itemCode + ", itemName=" + this.itemName + ", quantity=" + this.quantity
    			+ ", subtotal=" + this.subtotal + ", unitPrice=" + this.unitPrice + "]");
        return string.toString();
    }

}
