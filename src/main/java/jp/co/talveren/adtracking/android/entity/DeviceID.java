package jp.co.talveren.adtracking.android.entity;

/**
 * <p>Device information model class.</p>
 *
 * <P>デバイス情報モデルクラス</p>
 *
 */
public class DeviceID {

    /**
     * All five identifiers start as null and are set only through their setters, which store the
     * given value without checking or formatting it.
     */
    private String imei;

    private String uuid;

    private String androidId;

    private String macAddress;

    private String odin;

    /**
     * <p>imei</p>
     * 
     * <p>IMEI</p>
     * 
     * @return IMEI
     */
    public final String getImei() {
        return this.imei;
    }

    /**
     * <p>Set imei.</p>
     * 
     * <p>IMEI セット</p>
     * 
     * @param value IMEI
     */
    public final void setImei(final String value) {
        this.imei = value;
    }

    /**
     * <p>uuid</p>
     * 
     * <p>uuid</p>
     * 
     * @return uuid
     */
    public final String getUuid() {
        return this.uuid;
    }

    /**
     * <p>Set uuid.</p>
     * 
     * <p>uuid セット</p>
     * 
     * @param value uuid
     */
    public final void setUuid(final String value) {
        this.uuid = value;
    }

    /**
     * <p>androidId</p>
     * 
     * <p>androidId</p>
     * 
     * @return androidId
     */
    public final String getAndroidId() {
        return this.androidId;
    }

    /**
     * <p>Set androidId.</p>
     * 
     * <p>androidId セット</p>
     * 
     * @param value androidId
     */
    public final void setAndroidId(final String value) {
        this.androidId = value;
    }

    /**
     * <p>mac address</p>
     * 
     * <p>MAC アドレス</p>
     * 
     * @return macAddresss
     */
    public final String getMacAddress() {
        return this.macAddress;
    }

    /**
     * <p>Macaddress セット</p>
     * 
     * <p>Mac address セット</p>
     * 
     * @param value macAddresss
     */
    public final void setMacAddress(final String value) {
        this.macAddress = value;
    }

    /**
     * <p>odin</p>
     * 
     * <p>ODIN</p>
     * 
     * @return odin
     */
    public final String getOdin() {
        // Like the other getters, this returns null until the matching setter has run, so callers
        // must handle a missing identifier.
        return this.odin;
    }

    /**
     * <p>Set ODIN.</p>
     * 
     * <p>ODIN セット</p>
     * 
     * @param value odin
     */
    public final void setOdin(final String value) {
        this.odin = value;
    }

}
