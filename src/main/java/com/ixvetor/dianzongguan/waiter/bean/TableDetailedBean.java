/*
 * Plain data holder for one table record: ten String fields, each with a getter and setter that
 * store and return the value unchanged. Every value, including ones that look numeric or like
 * flags, is kept as text, so callers must parse it themselves; nothing is validated or defaulted.
 * Fields stay null until set. Instances are collected in TableSimpleDataBean's table list.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class TableDetailedBean {

    /**
     * The field names keep their underscore spelling; renaming one changes the key that a
     * reflective JSON mapper such as Gson, used elsewhere in this code, would read into it.
     */
    private String id;
    private String is_reserve;
    private String minimum_charge;
    private String more_order;
    private String people_number;
    private String reserve_charge;
    private String reserve_day;
    private String retain_minute;
    private String status;
    private String table_name;


    public String getId() {
        return id;
    }

    public String getIs_reserve() {
        return is_reserve;
    }

    public String getMinimum_charge() {
        return minimum_charge;
    }

    public String getMore_order() {
        return more_order;
    }

    public String getPeople_number() {
        return people_number;
    }

    public String getReserve_charge() {
        return reserve_charge;
    }

    public String getReserve_day() {
        return reserve_day;
    }

    public String getRetain_minute() {
        return retain_minute;
    }

    public String getStatus() {
        return status;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_reserve(String is_reserve) {
        this.is_reserve = is_reserve;
    }

    public void setMinimum_charge(String minimum_charge) {
        this.minimum_charge = minimum_charge;
    }

    public void setMore_order(String more_order) {
        this.more_order = more_order;
    }

    public void setPeople_number(String people_number) {
        this.people_number = people_number;
    }

    public void setReserve_charge(String reserve_charge) {
        this.reserve_charge = reserve_charge;
    }

    public void setReserve_day(String reserve_day) {
        this.reserve_day = reserve_day;
    }

    public void setRetain_minute(String retain_minute) {
        this.retain_minute = retain_minute;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }
}
