/*
 * Holds mer_id, shop_id, code and info as Strings through getters and setters; unlike most beans
 * beside it, it is not Serializable, so it cannot go into a Bundle as a Serializable extra.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class BindDeviceBean {

    private String mer_id;
    private String shop_id;
    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
