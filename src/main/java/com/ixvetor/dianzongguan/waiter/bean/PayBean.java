/*
 * Carries four text values (code, pay_status, qrcode and info), each set and read through a plain
 * accessor pair. There is no logic or validation, so any value, including null, is stored exactly
 * as given.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class PayBean {
    private String code;
    private String pay_status;
    private String qrcode;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getQrcode() {
        return qrcode;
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

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
