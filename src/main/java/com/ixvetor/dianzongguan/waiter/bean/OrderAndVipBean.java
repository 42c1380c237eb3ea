/*
 * Holds a reply's code, info and receivable total, all kept as strings exactly as set, with no
 * parsing or checks; an amount never set stays null.
 */
package com.ixvetor.dianzongguan.waiter.bean;

/**
 * 订单关联会员或优惠券的返回，receivable_total 为关联后的应收金额
 */
public class OrderAndVipBean {

    private String code;
    private String info;
    private String receivable_total;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getReceivable_total() {
        return receivable_total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setReceivable_total(String receivable_total) {
        this.receivable_total = receivable_total;
    }
}
