/*
 * Wraps a list of call-record entries together with a code and a count, both kept as Strings. Each
 * DataBean carries id, mer_id, shop_id, table_id and waiter_id, plus content, status and request
 * and response times, all as text. Both classes implement Serializable, so the whole result, list
 * included, can be passed in a Bundle.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;

public class CallRecordBean implements Serializable {

    private String code;
    /**
     * Stored as text and set independently of data, so it need not equal data.size().
     */
    private String count;
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, since serializing the outer object serializes each element of its
     * data list.
     */
    public static class DataBean implements Serializable{

        private String content;
        private String id;
        private String mer_id;
        /**
         * request_time and response_time are raw Strings; sorting them as text matches time order
         * only when every value uses the same fixed-width format.
         */
        private String request_time;
        private String response_time;
        private String shop_id;
        /**
         * A String, so test it with equals rather than ==, which compares references.
         */
        private String status;
        private String table_id;
        private String waiter_id;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getMer_id() {
            return mer_id;
        }

        public String getRequest_time() {
            return request_time;
        }

        public String getResponse_time() {
            return response_time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTable_id() {
            return table_id;
        }

        public String getWaiter_id() {
            return waiter_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setResponse_time(String response_time) {
            this.response_time = response_time;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTable_id(String table_id) {
            this.table_id = table_id;
        }

        public void setWaiter_id(String waiter_id) {
            this.waiter_id = waiter_id;
        }
    }
}
