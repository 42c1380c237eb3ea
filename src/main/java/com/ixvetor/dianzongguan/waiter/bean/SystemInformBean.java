/*
 * Holds one table message (status, tableID, tableName, tableOpt and time) as text behind plain
 * accessors, and implements Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

public class SystemInformBean implements Serializable {
    private String status;
    /**
     * tableID and tableName are set separately and nothing here looks one up from the other, so
     * whoever builds the object must supply both.
     */
    private String tableID;
    private String time;
    private String tableName;
    private String tableOpt;


    public String getStatus() {
        return status;
    }

    public String getTableID() {
        return tableID;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableOpt() {
        return tableOpt;
    }

    public String getTime() {
        return time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTableID(String tableID) {
        this.tableID = tableID;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableOpt(String tableOpt) {
        this.tableOpt = tableOpt;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
