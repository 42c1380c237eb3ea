/*
 * Holds a code and a list of DataBean entries, each a set of string fields plus an int num and an
 * optional NaturesBean. NaturesBean groups NaturesDetailBean entries two ways, as a flat list and
 * as a map from string keys to lists, and nothing keeps the two views consistent. All four classes
 * implement Serializable, so a whole list with its nested entries can be written with Java
 * serialization, provided the runtime List and Map objects are serializable too.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MenuFoodsListBean implements Serializable {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String product_id;
        private String code;
        private String name;
        private String img;
        private String img_small;
        private String is_natures;
        private String price;
        private String type_id;
        private String status;
        private String vip_price;
        private String is_vip_only;
        private String is_vip_price;
        private String second_type_id;
        /**
         * The only int field: it starts at 0 rather than null, so an unset value and an explicit 0
         * cannot be told apart, and setNum accepts any int, negatives included, with no range
         * check.
         */
        private int num;

        /**
         * Null until setNatures runs, so callers must check it before reading detailList or mMap.
         */
        private NaturesBean natures;

        public NaturesBean getNatures() {
            return natures;
        }

        public void setNatures(NaturesBean natures) {
            this.natures = natures;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getImg_small() {
            return img_small;
        }

        public String getIs_natures() {
            return is_natures;
        }

        public String getPrice() {
            return price;
        }

        public String getType_id() {
            return type_id;
        }

        public String getStatus() {
            return status;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getIs_vip_only() {
            return is_vip_only;
        }

        public String getIs_vip_price() {
            return is_vip_price;
        }

        public String getSecond_type_id() {
            return second_type_id;
        }

        public int getNum() {
            return num;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImg_small(String img_small) {
            this.img_small = img_small;
        }

        public void setIs_natures(String is_natures) {
            this.is_natures = is_natures;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public void setIs_vip_only(String is_vip_only) {
            this.is_vip_only = is_vip_only;
        }

        public void setIs_vip_price(String is_vip_price) {
            this.is_vip_price = is_vip_price;
        }

        public void setSecond_type_id(String second_type_id) {
            this.second_type_id = second_type_id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Its two fields are public with no accessors, so code reads and writes them directly;
         * with only the implicit no-argument constructor, both start null.
         */
        public static class NaturesBean  implements Serializable{

            /**
             * detailList and mMap are independent: nothing here builds one from the other, so code
             * that fills or clears one must do the same to the other to keep them in step.
             */
            public List<NaturesDetailBean> detailList;
            /**
             * The declared type is the Map interface. Serialization needs the runtime map, such as
             * a HashMap, and each list value in it to be serializable, and whether a null key is
             * allowed depends on that runtime map.
             */
            public Map<String ,List<NaturesDetailBean>> mMap;


        }

        /**
         * Declared beside NaturesBean inside DataBean rather than inside it, so it is named
         * MenuFoodsListBean.DataBean.NaturesDetailBean. Its fields are public and also have
         * getters and setters, so direct writes and setter calls change the same state.
         */
        public static class NaturesDetailBean implements Serializable {

            public String price;
            /**
             * A boxed Boolean can be null as well as true or false. A test such as if
             * (d.getStatus()) unboxes it and throws NullPointerException when it is null, so use
             * Boolean.TRUE.equals(d.getStatus()) where null is possible.
             */
            public Boolean status;
            public String value;
            public String vipprice;
            public String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }


            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public Boolean getStatus() {
                return status;
            }

            public void setStatus(Boolean status) {
                this.status = status;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getVipprice() {
                return vipprice;
            }

            public void setVipprice(String vipprice) {
                this.vipprice = vipprice;
            }
        }
    }
}
