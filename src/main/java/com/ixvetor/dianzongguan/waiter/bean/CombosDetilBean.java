/*
 * Holds one combo detail row as nine String fields with matching getters and setters and no logic
 * between them. It carries several ids side by side: id, detail_id, product_id, child_product_id,
 * child_product_type_id and child_specification_id. Each is independent, and setting one never
 * updates another.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;

/**
 * Serializable like AimMenuFoodsBean.CombosBean, which has similar fields. The two types are
 * distinct, and nothing here converts between them. product_num is a String, so a quantity of 2 is
 * held as "2" and must be parsed before counting.
 */
public class CombosDetilBean implements Serializable {

    private String child_product_id;
    private String child_product_image;
    private String child_product_name;
    private String child_product_type_id;
    private String child_specification_id;
    private String detail_id;
    /**
     * Every field starts as null and stays null until its setter runs, so any getter here may
     * return null.
     */
    private String id;
    private String product_id;
    private String product_num;

    public String getChild_product_id() {
        return child_product_id;
    }

    public String getChild_product_image() {
        return child_product_image;
    }

    public String getChild_product_name() {
        return child_product_name;
    }

    public String getChild_product_type_id() {
        return child_product_type_id;
    }

    public String getChild_specification_id() {
        return child_specification_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * Returns the raw text; Integer.parseInt("3") gives 3, while a null, blank or non-numeric
     * value makes parseInt throw NumberFormatException.
     */
    public String getProduct_num() {
        return product_num;
    }

    public void setChild_product_id(String child_product_id) {
        this.child_product_id = child_product_id;
    }

    public void setChild_product_image(String child_product_image) {
        this.child_product_image = child_product_image;
    }

    public void setChild_product_name(String child_product_name) {
        this.child_product_name = child_product_name;
    }

    public void setChild_product_type_id(String child_product_type_id) {
        this.child_product_type_id = child_product_type_id;
    }

    public void setChild_specification_id(String child_specification_id) {
        this.child_specification_id = child_specification_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * No check is made, so any text, including non-numeric text, is stored as given.
     */
    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }
}
