/*
 * Holds code, pay_status, info and pay_way as text with a getter and setter apiece and no checks.
 * It shares code, pay_status and info with PayBean but carries pay_way where PayBean has qrcode.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class PaySatusBean {
    private String code;
    private String pay_status;
    private String info;
    private String pay_way;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
