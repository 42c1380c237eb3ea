/*
 * Models a product list as nested holder classes. The outer object pairs a code string with a list
 * of DataBean entries. Each DataBean describes one product with text fields, one NaturesBean, and
 * lists of SpecificationsBean and CombosBean, while NaturesBean holds a map from string keys to
 * NatureBean lists beside a flat productNature list. Setters fill the tree and getters read it
 * back; no method computes, checks or copies anything, so every list and map is shared by
 * reference and any part never set reads null.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Outer holder: a code string plus the product entries. It does not implement Serializable itself;
 * the Serializable import serves the nested NaturesBean and NatureBean.
 */
public class ProductListBean {

    private String code;
    /**
     * Starts null, not empty, so code iterating getData() must guard against null when no list was
     * set.
     */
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

    /**
     * Keeps the given list object itself, so later adds or removes on the caller's list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One product entry. Every scalar field here is a String, including flag-like values such as
     * is_hot and is_stock and number-like values such as sort, box_nums and box_price. Comparisons
     * or arithmetic therefore need parsing by the caller, after a null check.
     */
    public static class DataBean {
        /**
         * product_id and code are held separately; nothing in this class ties one to the other.
         */
        private String product_id;
        private String code;
        private String product_type;
        private String type_id;
        private String second_type_id;
        private String name;
        private String img_url;
        private String unit;
        private String hot_order;
        /**
         * is_hot, is_modify_price, is_stock, is_discount and is_vip_price are flags stored as
         * text, not booleans, and this class gives no meaning to any particular value.
         */
        private String is_hot;
        private String is_modify_price;
        private String sort;
        private String is_stock;
        private String box_nums;
        private String is_discount;
        private String box_price;
        private String status;
        private String is_vip_price;
        /**
         * natures is a single object while specifications and combos are lists; all three stay
         * null until their setters run.
         */
        private NaturesBean natures;
        private List<SpecificationsBean> specifications;
        private List<CombosBean> combos;

        public String getBox_nums() {
            return box_nums;
        }

        public String getBox_price() {
            return box_price;
        }

        public String getCode() {
            return code;
        }

        public String getHot_order() {
            return hot_order;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public String getIs_modify_price() {
            return is_modify_price;
        }

        public String getIs_stock() {
            return is_stock;
        }

        public String getIs_vip_price() {
            return is_vip_price;
        }

        public String getName() {
            return name;
        }

        public NaturesBean getNatures() {
            return natures;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getSecond_type_id() {
            return second_type_id;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getType_id() {
            return type_id;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Returns the stored list directly, so modifying it changes this DataBean's contents.
         */
        public List<SpecificationsBean> getSpecifications() {
            return specifications;
        }

        public List<CombosBean> getCombos() {
            return combos;
        }

        public void setBox_nums(String box_nums) {
            this.box_nums = box_nums;
        }

        public void setBox_price(String box_price) {
            this.box_price = box_price;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setHot_order(String hot_order) {
            this.hot_order = hot_order;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public void setIs_modify_price(String is_modify_price) {
            this.is_modify_price = is_modify_price;
        }

        public void setIs_stock(String is_stock) {
            this.is_stock = is_stock;
        }

        public void setIs_vip_price(String is_vip_price) {
            this.is_vip_price = is_vip_price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNatures(NaturesBean natures) {
            this.natures = natures;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setSecond_type_id(String second_type_id) {
            this.second_type_id = second_type_id;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Like every setter here, stores the reference as passed, with no copy and no null check.
         */
        public void setSpecifications(List<SpecificationsBean> specifications) {
            this.specifications = specifications;
        }

        public void setCombos(List<CombosBean> combos) {
            this.combos = combos;
        }

        /**
         * Holds a product's nature options in two forms: a map from string keys to NatureBean
         * lists, and a flat productNature list. The two are independent, so setting one never
         * updates the other, and a caller that needs both views has to fill both.
         */
        public static class NaturesBean implements Serializable {
            /**
             * mMap is public as well as having an accessor pair, so code can read or assign it
             * directly without getmMap or setmMap; both routes reach the same field.
             */
            public Map<String, List<NatureBean>> mMap;
            /**
             * Private, unlike mMap, so it is reached only through getProductNature and
             * setProductNature.
             */
            private List<NatureBean> productNature;

            public List<NatureBean> getProductNature() {
                return productNature;
            }

            /**
             * The accessor names keep the field's spelling, giving getmMap and setmMap rather than
             * getMMap.
             */
            public Map<String, List<NatureBean>> getmMap() {
                return mMap;
            }

            public void setProductNature(List<NatureBean> productNature) {
                this.productNature = productNature;
            }

            public void setmMap(Map<String, List<NatureBean>> mMap) {
                this.mMap = mMap;
            }

            /**
             * One selectable nature value: id, name, price, value and vipprice as text, plus a
             * Boolean status.
             */
            public static class NatureBean implements Serializable {
                private String id;
                private String name;
                /**
                 * price and vipprice are separate text values; which one applies is not decided in
                 * this class.
                 */
                private String price;
                /**
                 * status is both public and a Boolean wrapper. It can therefore be null and can be
                 * assigned without setStatus, and unboxing a null status in a condition throws
                 * NullPointerException.
                 */
                public Boolean status;
                private String value;
                private String vipprice;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public Boolean getStatus() {
                    return status;
                }

                public String getValue() {
                    return value;
                }

                public String getVipprice() {
                    return vipprice;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setStatus(Boolean status) {
                    this.status = status;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setVipprice(String vipprice) {
                    this.vipprice = vipprice;
                }
            }
        }

        /**
         * One specification of a product: id, pid, name, price, vip_price, stock and score as
         * text, plus a Boolean status that, unlike NatureBean's, is private.
         */
        public static class SpecificationsBean {
            private String id;
            private String pid;
            private String name;
            private String price;
            private String vip_price;
            /**
             * stock and score are strings, so a numeric check such as stock being above zero needs
             * parsing first.
             */
            private String stock;
            private String score;
            /**
             * A Boolean wrapper that defaults to null; check for null before treating it as a
             * plain boolean.
             */
            private Boolean status;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPid() {
                return pid;
            }

            public String getPrice() {
                return price;
            }

            public String getScore() {
                return score;
            }

            public Boolean getStatus() {
                return status;
            }

            public String getStock() {
                return stock;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setStatus(Boolean status) {
                this.status = status;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }
        }

        /**
         * One item inside a combo: the item's product id, name, number, image, specification name
         * and price, plus child_product_id and child_specification_id, all held as text.
         */
        public static class CombosBean {
            private String product_id;
            private String product_name;
            /**
             * product_number is text, so a count such as "2" must be parsed before it can be
             * multiplied by a parsed product_price.
             */
            private String product_number;
            private String product_image;
            private String specification_name;
            private String product_price;
            /**
             * child_product_id and child_specification_id sit beside product_id with no link
             * enforced here, so keeping them consistent rests with whoever fills the object.
             */
            private String child_product_id;
            private String child_specification_id;

            public String getChild_product_id() {
                return child_product_id;
            }

            public String getChild_specification_id() {
                return child_specification_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_number() {
                return product_number;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getSpecification_name() {
                return specification_name;
            }

            public void setChild_product_id(String child_product_id) {
                this.child_product_id = child_product_id;
            }

            public void setChild_specification_id(String child_specification_id) {
                this.child_specification_id = child_specification_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setProduct_number(String product_number) {
                this.product_number = product_number;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public void setSpecification_name(String specification_name) {
                this.specification_name = specification_name;
            }
        }
    }
}
