/*
 * Wraps a shop list: a code, a num count kept as text, and a list of ShopListSonBean entries; num
 * is neither derived from nor checked against the list's size.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

public class ShoplistBean {

    private String code;
    private String num;
    private List<ShopListSonBean> data;

    public String getCode() {
        return code;
    }

    public List<ShopListSonBean> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<ShopListSonBean> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
