/*
 * Wraps a coupon list result: code and count as Strings plus a list of DataBean coupons. Each
 * coupon keeps name, desc, money, min_amt, status, two shop-binding fields and three validity
 * fields, valid_type, valid_date and valid_day, alongside create and expired times, all as text.
 * Both classes are Serializable, so a whole list can be passed in a Bundle.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements Serializable {

    private String code;
    /**
     * Stored apart from data, so it may differ from data.size().
     */
    private String count;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable because the outer class's data list holds these objects.
     */
    public static class DataBean implements Serializable {

        private String bind_shop;
        private String coupon_id;
        private String create_time;
        private String desc;
        private String expired_time;
        /**
         * A flag held as a String; test it with equals, since == compares references.
         */
        private String is_bind_shop;
        /**
         * money and min_amt are text, so compare them as numbers: new BigDecimal("10") is greater
         * than new BigDecimal("9.5"), while String.compareTo puts "10" before "9.5".
         */
        private String min_amt;
        private String money;
        private String name;
        private String status;
        /**
         * The three valid_ fields are independent; nothing here derives one from another or from
         * expired_time.
         */
        private String valid_date;
        private String valid_day;
        private String valid_type;

        public String getBind_shop() {
            return bind_shop;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public String getExpired_time() {
            return expired_time;
        }

        public String getIs_bind_shop() {
            return is_bind_shop;
        }

        public String getMin_amt() {
            return min_amt;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getValid_date() {
            return valid_date;
        }

        public String getValid_day() {
            return valid_day;
        }

        public String getValid_type() {
            return valid_type;
        }

        public void setBind_shop(String bind_shop) {
            this.bind_shop = bind_shop;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public void setIs_bind_shop(String is_bind_shop) {
            this.is_bind_shop = is_bind_shop;
        }

        public void setMin_amt(String min_amt) {
            this.min_amt = min_amt;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        public void setValid_day(String valid_day) {
            this.valid_day = valid_day;
        }

        public void setValid_type(String valid_type) {
            this.valid_type = valid_type;
        }
    }
}
