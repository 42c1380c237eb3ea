/*
 * Models a list of orders. The outer object holds a code and a list of DataBean, each DataBean is
 * one order with status, number, creation time, amounts, day_number and a list of DetailBean
 * lines, and each DetailBean is one product line. All three classes implement Serializable and
 * every scalar is a String, so no amount is computed or checked against the lines.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;

public class TableAndOrderBean implements Serializable {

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
        private String status;
        private String order_no;
        private String create_time;
        /**
         * order_amt and pay_amt are stored as given and never recomputed from detail, so any total
         * built from the lines has to be computed by the caller.
         */
        private String order_amt;
        private String pay_amt;
        private String day_number;
        /**
         * Stays null until setDetail runs, so code walking an order's lines must check for null
         * first.
         */
        private List<DetailBean> detail;

        public String getCreate_time() {
            return create_time;
        }

        public String getDay_number() {
            return day_number;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_amt() {
            return pay_amt;
        }

        public String getStatus() {
            return status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDay_number(String day_number) {
            this.day_number = day_number;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPay_amt(String pay_amt) {
            this.pay_amt = pay_amt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * One line of an order: num, price, price1, original_price, discount and product_name, all
         * held as text.
         */
        public static class DetailBean implements Serializable {
            /**
             * num is text, so a line total such as num "3" at price "2.50" giving 7.50 needs both
             * values parsed, and the bean does no such arithmetic.
             */
            private String num;
            private String price;
            /**
             * price and price1 are two separate values; nothing here relates them to each other or
             * to original_price and discount.
             */
            private String price1;
            private String original_price;
            private String discount;
            private String product_name;

            public String getDiscount() {
                return discount;
            }

            public String getNum() {
                return num;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getPrice() {
                return price;
            }

            public String getPrice1() {
                return price1;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrice1(String price1) {
                this.price1 = price1;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }
        }
    }
}
