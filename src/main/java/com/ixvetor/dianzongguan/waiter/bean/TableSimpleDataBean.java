/*
 * Groups one area: its area_name, its id and the list of TableDetailedBean records in it. The list
 * is stored and returned as the same reference and is null until setTable runs, so callers
 * iterating it must check for null first.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

public class TableSimpleDataBean {

    private String area_name;
    private String id;
    private List<TableDetailedBean> table;

    public String getArea_name() {
        return area_name;
    }

    public String getId() {
        return id;
    }

    public List<TableDetailedBean> getTable() {
        return table;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTable(List<TableDetailedBean> table) {
        this.table = table;
    }
}
