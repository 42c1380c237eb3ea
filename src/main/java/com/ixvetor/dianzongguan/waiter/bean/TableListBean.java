/*
 * Holds a reply's code string and its list of TableSimpleDataBean entries; the getter returns the
 * same list object the setter stored.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

/**
 * 店铺桌位列表的返回，data 按区域分组
 */
public class TableListBean {

    private String code;
    private List<TableSimpleDataBean> data;

    public String getCode() {
        return code;
    }

    public List<TableSimpleDataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<TableSimpleDataBean> data) {
        this.data = data;
    }
}
