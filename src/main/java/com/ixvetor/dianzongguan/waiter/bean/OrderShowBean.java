/*
 * Holds the result for a single order: a name and a code string plus one DataBean (not a list)
 * describing the order, which in turn holds a list of DetailBean line items. The fields overlap
 * with HistoryOrderBean but add several time fields, and each line item has a combosList next to
 * the combos_json string. The classes are separate types from HistoryOrderBean's, so converting
 * between them means copying field by field. No method does more than store or return a field, so
 * every rule about content sits with the code that fills and reads these objects.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared in any of these classes, so the runtime computes one for each
 * from its structure. Changing the fields of any of them changes its value, and instances
 * serialized before the change then fail to load with InvalidClassException.
 */
public class OrderShowBean implements Serializable {

    /**
     * The top-level name and DataBean's own name field are independent; nothing here copies one
     * into the other.
     */
    private String name;
    /**
     * A single DataBean, so an instance describes one order. It is null until setData runs, and
     * getData returns this same object, so changes made through it show up in this bean.
     */
    private DataBean data;
    private String code;

    public String getName() {
        return name;
    }

    public DataBean getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Unlike HistoryOrderBean.DataBean, it has finish_time, failure_time, confirm_time,
     * refund_time and cancel_time, and it has no out_order_no, mem_id, order_from or
     * third_day_number. Field declaration order differs too, which Java ignores.
     */
    public static class DataBean implements Serializable {

        /**
         * As in the other beans, every scalar here is a String with no parsing or check, so
         * callers convert the values and handle null themselves.
         */
        private String order_score;
        private String order_type;
        private String table_name;
        private String create_time;
        private String mobile;
        private String day_number;
        private String pack_amt;
        private String order_way;
        private String order_amt;
        /**
         * pay_amt, order_amt, pack_amt and sendout_amt are not tied together; setting one leaves
         * the others as they were.
         */
        private String pay_amt;
        private String sendout_amt;
        /**
         * finish_time, failure_time, confirm_time, refund_time and cancel_time are independent
         * strings. Nothing here orders them or requires one before another, so any of them may be
         * null while the others are set.
         */
        private String finish_time;
        private String memo;
        private String order_no;
        private String failure_time;
        private String address;
        private String confirm_time;
        private String shop_id;
        private String lat;
        private String lon;
        private String order_nature;
        private String print_state;
        private String pay_type;
        private String status;
        private String appointment_time;
        private String refund_time;
        private String people_number;
        private String name;
        private String cancel_time;
        private String pay_status;
        private String cancel_type;
        private String table_number;
        /**
         * Line items, held by reference and null until setDetail runs; the runtime list and each
         * element must be serializable for this DataBean to serialize.
         */
        private List<DetailBean> detail;

        public String getOrder_score() {
            return order_score;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getTable_name() {
            return table_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDay_number() {
            return day_number;
        }

        public String getPack_amt() {
            return pack_amt;
        }

        public String getOrder_way() {
            return order_way;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public String getPay_amt() {
            return pay_amt;
        }

        public String getSendout_amt() {
            return sendout_amt;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getMemo() {
            return memo;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getFailure_time() {
            return failure_time;
        }

        public String getAddress() {
            return address;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getOrder_nature() {
            return order_nature;
        }

        public String getPrint_state() {
            return print_state;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getStatus() {
            return status;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public String getPeople_number() {
            return people_number;
        }

        public String getName() {
            return name;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getCancel_type() {
            return cancel_type;
        }

        public String getTable_number() {
            return table_number;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setOrder_score(String order_score) {
            this.order_score = order_score;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setTable_name(String table_name) {
            this.table_name = table_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setDay_number(String day_number) {
            this.day_number = day_number;
        }

        public void setPack_amt(String pack_amt) {
            this.pack_amt = pack_amt;
        }

        public void setOrder_way(String order_way) {
            this.order_way = order_way;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public void setPay_amt(String pay_amt) {
            this.pay_amt = pay_amt;
        }

        public void setSendout_amt(String sendout_amt) {
            this.sendout_amt = sendout_amt;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setFailure_time(String failure_time) {
            this.failure_time = failure_time;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setOrder_nature(String order_nature) {
            this.order_nature = order_nature;
        }

        public void setPrint_state(String print_state) {
            this.print_state = print_state;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public void setPeople_number(String people_number) {
            this.people_number = people_number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public void setCancel_type(String cancel_type) {
            this.cancel_type = cancel_type;
        }

        public void setTable_number(String table_number) {
            this.table_number = table_number;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Line item for the single-order result. Compared with HistoryOrderBean's DetailBean, it
         * adds size, price1, is_nature and combosList, and it has no vip_price, bag_name or
         * discount.
         */
        public static class DetailBean implements Serializable {

            private String num;
            private String product_id;
            private String type_name;
            private String box_price;
            private String product_name;
            private String product_type;
            private String specification;
            /**
             * price and price1 are separate strings, and neither getter falls back to the other,
             * so a null price stays null even when price1 is set.
             */
            private String price;
            private String type_id;
            private String img;
            private String size;
            private String price1;
            /**
             * combos_json and combosList are independent: no method here parses the string into
             * the list or writes the list back. setCombos_json leaves combosList untouched and
             * setCombosList leaves combos_json untouched, so code that fills one must keep the
             * other in step itself.
             */
            private String combos_json;
            private String detail_id;
            /**
             * is_nature differs by one letter from is_natures in MenuFoodsListBean.DataBean, so
             * code copying one into the other must name both fields explicitly.
             */
            private String is_nature;
            /**
             * Null until setCombosList runs. Serializing a DetailBean with a non-null combosList
             * succeeds only if the runtime list and each CombosDetilBean in it are serializable;
             * otherwise writeObject throws NotSerializableException.
             */
            private List<CombosDetilBean> combosList;
            private String remark;
            private String natures_name;
            private String box_num;
            private String specification_id;
            private String original_price;

            public String getNum() {
                return num;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getType_name() {
                return type_name;
            }

            public String getBox_price() {
                return box_price;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public String getSpecification() {
                return specification;
            }

            public String getPrice() {
                return price;
            }

            public String getType_id() {
                return type_id;
            }

            public String getImg() {
                return img;
            }

            public String getSize() {
                return size;
            }

            public String getPrice1() {
                return price1;
            }

            public String getCombos_json() {
                return combos_json;
            }

            public String getDetail_id() {
                return detail_id;
            }

            public String getIs_nature() {
                return is_nature;
            }

            /**
             * Returns the live list, not a copy, so changes made through it show up in this item.
             */
            public List<CombosDetilBean>  getCombosList() {
                return combosList;
            }

            public String getRemark() {
                return remark;
            }

            public String getNatures_name() {
                return natures_name;
            }

            public String getBox_num() {
                return box_num;
            }

            public String getSpecification_id() {
                return specification_id;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setBox_price(String box_price) {
                this.box_price = box_price;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setPrice1(String price1) {
                this.price1 = price1;
            }

            public void setCombos_json(String combos_json) {
                this.combos_json = combos_json;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public void setIs_nature(String is_nature) {
                this.is_nature = is_nature;
            }

            /**
             * Stores the caller's list by reference; passing null clears it without touching
             * combos_json.
             */
            public void setCombosList(List<CombosDetilBean> combosList) {
                this.combosList = combosList;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setNatures_name(String natures_name) {
                this.natures_name = natures_name;
            }

            public void setBox_num(String box_num) {
                this.box_num = box_num;
            }

            public void setSpecification_id(String specification_id) {
                this.specification_id = specification_id;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }


        }
    }
}
