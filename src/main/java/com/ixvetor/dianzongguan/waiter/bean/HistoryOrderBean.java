/*
 * Holds the result of an order history query as plain mutable values: a code string and a list of
 * order records, each record carrying its own list of line items. No method computes or checks
 * anything; every getter returns its field as stored and every setter overwrites it, so callers
 * fill the objects field by field and read them back the same way. All three classes implement
 * Serializable, so a whole tree of orders and items can go through Java serialization together,
 * provided each runtime list inside it is serializable as well.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The class adds no constructor, so the implicit no-argument one leaves code and data null until a
 * setter runs. No serialVersionUID is declared, so the runtime derives one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class HistoryOrderBean implements Serializable {

    private String code;
    /**
     * Declared as the List interface, which is not itself Serializable. Serialization works only
     * when the runtime list object, such as an ArrayList, and every DataBean in it are
     * serializable; otherwise writeObject throws NotSerializableException. Null and empty differ:
     * the field is null until setData runs, while an empty list holds zero records.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the same list object held in the field, not a copy, so adding or removing entries
     * through the returned list changes this bean. It returns null if setData was never called or
     * was given null.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here; null is accepted and stored as is.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order record. As a static nested class it holds no reference to an enclosing
     * HistoryOrderBean, so it can be created and serialized on its own. Other beans in this
     * package also declare a nested DataBean, so write HistoryOrderBean.DataBean where more than
     * one could be meant.
     */
    public static class DataBean implements Serializable{

        /**
         * Each of these thirty-one fields is a String, so every value arrives and leaves as text
         * with no parsing, range or format check. A value can be null, empty or any text, and
         * callers that do arithmetic or comparisons must parse it and handle NumberFormatException
         * themselves.
         */
        private String order_no;
        private String create_time;
        private String out_order_no;
        private String mem_id;
        private String name;
        private String mobile;
        /**
         * pay_amt, sendout_amt, pack_amt and order_amt are four independent strings; nothing here
         * keeps a sum or any relation among them, so setting one leaves the others unchanged.
         */
        private String pay_amt;
        private String sendout_amt;
        private String pack_amt;
        private String order_amt;
        private String status;
        private String order_type;
        private String order_way;
        private String order_from;
        private String pay_type;
        private String order_nature;
        private String cancel_type;
        private String order_score;
        private String appointment_time;
        private String memo;
        private String table_number;
        private String table_name;
        private String people_number;
        private String pay_status;
        private String print_state;
        private String address;
        /**
         * lat and lon are separate strings with no pairing check, so one can be set while the
         * other stays null.
         */
        private String lat;
        private String lon;
        private String day_number;
        private String third_day_number;
        private String shop_id;
        /**
         * Line items of this order, under the same rules as the outer data list: held by
         * reference, null until set, and each element must be serializable for the order to
         * serialize.
         */
        private List<DetailBean> detail;

        /**
         * Accessor names keep the underscores of the fields (getOrder_no, not getOrderNo), so
         * JavaBeans introspection reports properties such as order_no. Renaming a field without
         * renaming its accessors breaks that pairing.
         */
        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOut_order_no() {
            return out_order_no;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPay_amt() {
            return pay_amt;
        }

        public String getSendout_amt() {
            return sendout_amt;
        }

        public String getPack_amt() {
            return pack_amt;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getOrder_way() {
            return order_way;
        }

        public String getOrder_from() {
            return order_from;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getOrder_nature() {
            return order_nature;
        }

        public String getCancel_type() {
            return cancel_type;
        }

        public String getOrder_score() {
            return order_score;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public String getMemo() {
            return memo;
        }

        public String getTable_number() {
            return table_number;
        }

        public String getTable_name() {
            return table_name;
        }

        public String getPeople_number() {
            return people_number;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getPrint_state() {
            return print_state;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getDay_number() {
            return day_number;
        }

        public String getThird_day_number() {
            return third_day_number;
        }

        public String getShop_id() {
            return shop_id;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setOut_order_no(String out_order_no) {
            this.out_order_no = out_order_no;
        }

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPay_amt(String pay_amt) {
            this.pay_amt = pay_amt;
        }

        public void setSendout_amt(String sendout_amt) {
            this.sendout_amt = sendout_amt;
        }

        public void setPack_amt(String pack_amt) {
            this.pack_amt = pack_amt;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setOrder_way(String order_way) {
            this.order_way = order_way;
        }

        public void setOrder_from(String order_from) {
            this.order_from = order_from;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setOrder_nature(String order_nature) {
            this.order_nature = order_nature;
        }

        public void setCancel_type(String cancel_type) {
            this.cancel_type = cancel_type;
        }

        public void setOrder_score(String order_score) {
            this.order_score = order_score;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setTable_number(String table_number) {
            this.table_number = table_number;
        }

        public void setTable_name(String table_name) {
            this.table_name = table_name;
        }

        public void setPeople_number(String people_number) {
            this.people_number = people_number;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setPrint_state(String print_state) {
            this.print_state = print_state;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setDay_number(String day_number) {
            this.day_number = day_number;
        }

        public void setThird_day_number(String third_day_number) {
            this.third_day_number = third_day_number;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        /**
         * Replaces the item list reference; passing null clears it, and the previous list object
         * is left as it was.
         */
        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Reached from outside as HistoryOrderBean.DataBean.DetailBean. OrderShowBean declares its
         * own DetailBean with many of the same field names, but the two are separate types, so an
         * instance of one cannot be assigned to the other and values must be copied field by
         * field.
         */
        public static class DetailBean implements Serializable {

            private String detail_id;
            private String specification;
            private String specification_id;
            private String product_id;
            /**
             * original_price, price and vip_price are three unrelated strings; no method here
             * picks one of them or compares them.
             */
            private String original_price;
            private String price;
            private String vip_price;
            /**
             * num is a String here, while MenuFoodsListBean.DataBean keeps its num as an int, so
             * moving the value between the two needs an explicit parse or conversion.
             */
            private String num;
            private String natures_name;
            private String product_name;
            private String img;
            private String remark;

            /**
             * combos_json is kept as one string that nothing here parses, so its content is
             * whatever the caller stored.
             */
            private String combos_json;
            private String bag_name;
            private String product_type;
            private String box_num;
            private String box_price;
            private String type_name;
            private String type_id;
            /**
             * Nothing in this class applies discount to any of the price fields.
             */
            private String discount;

            public String getBox_num() {
                return box_num;
            }

            public String getBox_price() {
                return box_price;
            }

            public String getType_name() {
                return type_name;
            }

            public String getType_id() {
                return type_id;
            }

            public String getDiscount() {
                return discount;
            }

            public void setBox_num(String box_num) {
                this.box_num = box_num;
            }

            public void setBox_price(String box_price) {
                this.box_price = box_price;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getBag_name() {
                return bag_name;
            }


            public void setBag_name(String bag_name) {
                this.bag_name = bag_name;
            }

            public String getProduct_type() {
                return product_type;
            }
            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getCombos_json() {
                return combos_json;
            }

            public void setCombos_json(String combos_json) {
                this.combos_json = combos_json;
            }

            public String getDetail_id() {
                return detail_id;
            }

            public String getSpecification() {
                return specification;
            }

            public String getSpecification_id() {
                return specification_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getNum() {
                return num;
            }

            public String getNatures_name() {
                return natures_name;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getImg() {
                return img;
            }

            public String getRemark() {
                return remark;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public void setSpecification_id(String specification_id) {
                this.specification_id = specification_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setNatures_name(String natures_name) {
                this.natures_name = natures_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
