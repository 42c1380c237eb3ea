/*
 * Holds a member search reply: a code string and a list of nested DataBean entries, each giving a
 * member's id, name, mobile and balance. Every value is a plain string stored as given, with no
 * validation, so callers do any parsing themselves.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

/**
 * 会员搜索的返回，data 为一页会员
 */
public class VipSearchBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个会员：编号、姓名、手机号、余额
     */
    public static class DataBean {

        private String id;
        private String name;
        private String mobile;
        /**
         * Kept as a string and never parsed here, so its number format is whatever was set.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
