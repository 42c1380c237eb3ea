/*
 * Groups the values kept for one print entry behind getter and setter pairs: two Boolean flags, an
 * OrderShowBean, a name, an Integer array of food types, an ip and a time. It implements
 * Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

public class PrintErrorBean implements Serializable {
    /**
     * foodCut and foodCountCut are Boolean wrappers, so they read null until set; using one in an
     * if or with ! unboxes it and throws NullPointerException when it is null.
     */
    private Boolean foodCut;
    private Boolean foodCountCut;
    private OrderShowBean orderShowBean;
    private String name;
    private Integer[] foodType;
    private String ip;
    private String time;

    public Boolean getFoodCountCut() {
        return foodCountCut;
    }

    public Boolean getFoodCut() {
        return foodCut;
    }

    public Integer[] getFoodType() {
        return foodType;
    }

    public OrderShowBean getOrderShowBean() {
        return orderShowBean;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setFoodCountCut(Boolean foodCountCut) {
        this.foodCountCut = foodCountCut;
    }

    public void setFoodCut(Boolean foodCut) {
        this.foodCut = foodCut;
    }

    /**
     * Stores the caller's array reference itself, and getFoodType hands back that same array, so a
     * change made through either side is seen by the other.
     */
    public void setFoodType(Integer[] foodType) {
        this.foodType = foodType;
    }

    public void setOrderShowBean(OrderShowBean orderShowBean) {
        this.orderShowBean = orderShowBean;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
