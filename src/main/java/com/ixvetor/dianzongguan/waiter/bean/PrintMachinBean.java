/*
 * Describes one printer entry: IP and name text, an Integer array called areaName, two boolean
 * flags, and leng and width kept as text, each reached through an accessor pair. It implements
 * Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

public class PrintMachinBean implements Serializable {
    private String IP;
    private String name;
    private Integer[] areaName;
    /**
     * These are primitive booleans, so they default to false rather than null, unlike the Boolean
     * flags in PrintErrorBean, and their getters use the is prefix.
     */
    private boolean foodCut;
    private boolean foodCount;
    private String leng;
    private String width;

    public Integer[] getAreaName() {
        return areaName;
    }

    public boolean isFoodCount() {
        return foodCount;
    }

    public boolean isFoodCut() {
        return foodCut;
    }

    public String getIP() {
        return IP;
    }

    public String getLeng() {
        return leng;
    }

    public String getName() {
        return name;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Keeps the array reference as given; getAreaName returns that same array rather than a copy.
     */
    public void setAreaName(Integer[] areaName) {
        this.areaName = areaName;
    }

    public void setFoodCount(boolean foodCount) {
        this.foodCount = foodCount;
    }

    public void setFoodCut(boolean foodCut) {
        this.foodCut = foodCut;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setLeng(String leng) {
        this.leng = leng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
