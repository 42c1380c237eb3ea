/*
 * Holds the text shown for one order row (order code, eat time, eat people and order status)
 * behind plain getter and setter pairs, and implements Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

public class OrderTableShowBean implements Serializable {
    /**
     * Every field starts as null and stays null until its setter runs, so readers must handle a
     * null value.
     */
    private String orderCode;
    private String eatTime;
    private String eatPeople;
    private String orderStatus;

    public String getEatPeople() {
        return eatPeople;
    }

    public String getEatTime() {
        return eatTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setEatPeople(String eatPeople) {
        this.eatPeople = eatPeople;
    }

    public void setEatTime(String eatTime) {
        this.eatTime = eatTime;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
