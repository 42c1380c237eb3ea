/*
 * Holds one entry of a shop list: shop_id, shop_name, shop_phone, status, auth_end, yystart1,
 * yyend1 and img, all text with an accessor pair each. It repeats a subset of
 * ShopDetailBean.DataBean's fields and adds shop_phone, which that class lacks.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class ShopListSonBean {

    private String shop_id;
    private String shop_name;
    private String shop_phone;
    private String status;
    private String auth_end;
    /**
     * yystart1 and yyend1 are stored unchecked as text, so an end value before a start value is
     * not rejected here.
     */
    private String yystart1;
    private String yyend1;
    private String img;

    public String getAuth_end() {
        return auth_end;
    }

    public String getImg() {
        return img;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public String getStatus() {
        return status;
    }

    public String getYyend1() {
        return yyend1;
    }

    public String getYystart1() {
        return yystart1;
    }

    public void setAuth_end(String auth_end) {
        this.auth_end = auth_end;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setYyend1(String yyend1) {
        this.yyend1 = yyend1;
    }

    public void setYystart1(String yystart1) {
        this.yystart1 = yystart1;
    }
}
