/*
 * Describes one product line as fourteen text fields with a getter and setter each and no logic:
 * identity and type, quantity and remark, specification, prices, box values, a modify-price flag,
 * nature values and name. Nothing is parsed or checked, so num and the prices stay strings and
 * unset fields stay null.
 */
package com.ixvetor.dianzongguan.waiter.bean;

public class ProductsBean {
    private String id;
    private String product_type;
    private String num;
    private String remark;
    private String specification_id;
    private String specification_name;
    /**
     * original_price and price are kept apart; this class never derives one from the other.
     */
    private String original_price;
    private String price;
    private String box_price;
    /**
     * Spelled box_num here but box_nums in ProductListBean.DataBean, so values moved between the
     * two classes have to be mapped field by field.
     */
    private String box_num;
    private String is_modify_price;
    private String nature_name;
    /**
     * natureList is a single String, not a List; any structure inside the text is left to the code
     * that builds or reads it.
     */
    private String natureList;
    private String name;

    public String getBox_num() {
        return box_num;
    }

    public String getBox_price() {
        return box_price;
    }

    public String getId() {
        return id;
    }

    public String getIs_modify_price() {
        return is_modify_price;
    }

    public String getName() {
        return name;
    }

    public String getNatureList() {
        return natureList;
    }

    public String getNature_name() {
        return nature_name;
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

    public String getProduct_type() {
        return product_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public String getSpecification_name() {
        return specification_name;
    }

    public void setBox_num(String box_num) {
        this.box_num = box_num;
    }

    public void setBox_price(String box_price) {
        this.box_price = box_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_modify_price(String is_modify_price) {
        this.is_modify_price = is_modify_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNatureList(String natureList) {
        this.natureList = natureList;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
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

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public void setSpecification_name(String specification_name) {
        this.specification_name = specification_name;
    }

}
