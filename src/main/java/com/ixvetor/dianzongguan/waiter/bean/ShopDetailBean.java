/*
 * Pairs a code string with one DataBean describing a shop: identity, order prefix, image, address
 * and dec text, location fields, sendout settings, auth_end, a yystart1/yyend1 pair and four pay_
 * values. All values are Strings behind plain accessor pairs, so nothing is converted or validated
 * and any field never set reads null.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class ShopDetailBean {

    private String code;
    /**
     * A single object here, where ShoplistBean holds a list; it is null until setData is called.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored DataBean itself, so changes made to it are seen through this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is text, including the sendout amounts and pay values. A caller comparing an
     * order total with sendout_threshold, for example, has to handle null and parse both values
     * first.
     */
    public static class DataBean {
        private String status;
        private String shop_id;
        /**
         * Stored only; nothing in this class prepends order_prefix to any value.
         */
        private String order_prefix;
        private String shop_name;
        private String img;
        private String address;
        private String dec;
        private String category;
        /**
         * province, city and district are independent strings, and nothing here combines them with
         * address.
         */
        private String province;
        private String city;
        private String district;
        /**
         * is_sendout, sendout, sendout_price, sendout_threshold and sendout_money form one group
         * of text values, and the class enforces no relation among them.
         */
        private String is_sendout;
        private String sendout;
        private String sendout_price;
        private String sendout_threshold;
        private String sendout_money;
        private String auth_end;
        /**
         * yystart1 and yyend1 form a start and end pair kept as text, and no check orders them.
         */
        private String yystart1;
        private String yyend1;
        /**
         * The four pay_ values are separate strings, so any combination of them can be set.
         */
        private String pay_balance;
        private String pay_wechat;
        private String pay_alipay;
        private String pay_after;

        public String getStatus() {
            return status;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns auth_end as stored text; comparing it with a time requires parsing by the
         * caller.
         */
        public String getAuth_end() {
            return auth_end;
        }

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }

        public String getCategory() {
            return category;
        }

        public String getDec() {
            return dec;
        }

        public String getImg() {
            return img;
        }

        public String getIs_sendout() {
            return is_sendout;
        }

        public String getOrder_prefix() {
            return order_prefix;
        }

        public String getPay_after() {
            return pay_after;
        }

        public String getPay_alipay() {
            return pay_alipay;
        }

        public String getPay_balance() {
            return pay_balance;
        }

        public String getPay_wechat() {
            return pay_wechat;
        }

        public String getProvince() {
            return province;
        }

        public String getSendout() {
            return sendout;
        }

        public String getSendout_money() {
            return sendout_money;
        }

        public String getSendout_price() {
            return sendout_price;
        }

        public String getSendout_threshold() {
            return sendout_threshold;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getYyend1() {
            return yyend1;
        }

        public String getYystart1() {
            return yystart1;
        }

        /**
         * Setters store the value exactly as given, with no trimming or null check.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuth_end(String auth_end) {
            this.auth_end = auth_end;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_sendout(String is_sendout) {
            this.is_sendout = is_sendout;
        }

        public void setOrder_prefix(String order_prefix) {
            this.order_prefix = order_prefix;
        }

        public void setPay_after(String pay_after) {
            this.pay_after = pay_after;
        }

        public void setPay_alipay(String pay_alipay) {
            this.pay_alipay = pay_alipay;
        }

        public void setPay_balance(String pay_balance) {
            this.pay_balance = pay_balance;
        }

        public void setPay_wechat(String pay_wechat) {
            this.pay_wechat = pay_wechat;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSendout(String sendout) {
            this.sendout = sendout;
        }

        public void setSendout_money(String sendout_money) {
            this.sendout_money = sendout_money;
        }

        public void setSendout_price(String sendout_price) {
            this.sendout_price = sendout_price;
        }

        public void setSendout_threshold(String sendout_threshold) {
            this.sendout_threshold = sendout_threshold;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setYyend1(String yyend1) {
            this.yyend1 = yyend1;
        }

        public void setYystart1(String yystart1) {
            this.yystart1 = yystart1;
        }
    }
}
