/*
 * Holds the fields of an add-order result as plain Strings behind getters and setters; being
 * Serializable, it can be passed in a Bundle or an Intent extra.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

public class AddOrderBean implements Serializable {

    private String code;
    /**
     * Held as text like every field here, so a value such as day_number needs Integer.parseInt
     * before any arithmetic.
     */
    private String day_number;
    private String info;
    private String name;
    private String order_no;

    public String getCode() {
        return code;
    }

    public String getDay_number() {
        return day_number;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDay_number(String day_number) {
        this.day_number = day_number;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
