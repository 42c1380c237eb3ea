/*
 * Holds the values of a login result: a token, several status and identifier strings, and a list
 * of DataBean entries, each a plain group of four strings. Nothing here checks or derives
 * anything. Unlike the order beans, neither class implements Serializable, so passing one to
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

public class LoginBean {

    /**
     * Stored and returned exactly as given; the bean keeps no expiry or validity state, so holding
     * an instance says nothing about whether the token is still accepted.
     */
    private String access_token;
    private String info;
    private String code;
    private String is_employee;
    private String mer_id;
    private String waiter_id;
    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public String getAccess_token() {
        return access_token;
    }

    public String getInfo() {
        return info;
    }

    public String getCode() {
        return code;
    }

    public String getIs_employee() {
        return is_employee;
    }

    public String getMer_id() {
        return mer_id;
    }

    public String getWaiter_id() {
        return waiter_id;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIs_employee(String is_employee) {
        this.is_employee = is_employee;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public void setWaiter_id(String waiter_id) {
        this.waiter_id = waiter_id;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Its mer_id is separate from the outer LoginBean mer_id field; nothing here keeps the two in
     * step.
     */
    public static class DataBean {

        private String mer_id;
        private String mer_username;
        private String mer_name;
        private String icon;

        public String getMer_id() {
            return mer_id;
        }

        public String getMer_username() {
            return mer_username;
        }

        public String getMer_name() {
            return mer_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public void setMer_username(String mer_username) {
            this.mer_username = mer_username;
        }

        public void setMer_name(String mer_name) {
            this.mer_name = mer_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
