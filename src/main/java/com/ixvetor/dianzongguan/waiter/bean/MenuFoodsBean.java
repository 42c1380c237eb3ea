/*
 * Holds a two-level listing: each DataBean has a name, a type_id and a list of ChildBean entries,
 * and each ChildBean holds its own type_id and a child string. The classes only store and return
 * values, and neither implements Serializable.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.util.List;

public class MenuFoodsBean {

    private String code;
    private String info;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private String type_id;
        /**
         * Here child is a list of ChildBean, while ChildBean.child is a single String, so the same
         * name means a different type at each level.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public String getType_id() {
            return type_id;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {

            /**
             * This type_id is an int while DataBean.type_id is a String, so comparing the two
             * needs a conversion such as Integer.parseInt, which throws NumberFormatException on
             * non-integer text. An unset int reads as 0, not null.
             */
            private int type_id;
            private String child;

            public int getType_id() {
                return type_id;
            }

            public String getChild() {
                return child;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setChild(String child) {
                this.child = child;
            }
        }
    }
}
