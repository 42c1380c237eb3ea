/*
 * Describes one menu food item with group, child-product and specification fields plus two nested
 * lists: combos entries and norms entries. An optional NormsBean groups norms entries under String
 * keys. Only childCount is numeric; every other scalar is a String, so prices and flags must be
 * parsed or compared with equals. All three nested classes implement Serializable because the
 * outer object holds them, and serializing an item with a non-null combos, normslist or normsBean
 * would otherwise throw NotSerializableException. Values go in and out through setters and
 * getters, and NormsDetailBean also exposes its fields directly.
 */
package com.ixvetor.dianzongguan.waiter.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AimMenuFoodsBean implements Serializable {

    /**
     * Defaults to 0 when never set, while the String fields default to null.
     */
    private int childCount;
    private String childID;
    private String childImage;
    private String childName;
    private String childPic;
    private String childProductType;
    /**
     * Null until setCombos is called, so callers that iterate it need a null check.
     */
    private List<CombosBean> combos;
    private String duoguige_id;
    private String duoguige_price;
    private String duoguige_valu;
    private String groupID;
    private String groupName;
    private String is_natures;
    private String marked;
    private String nature_name;
    /**
     * Separate from normsBean.detailList; setting one does not touch the other.
     */
    private List<NormsDetailBean> normslist;
    private String productFlag;
    private String product_type;
    private String specification_id;
    private String specification_name;

    /**
     * Stays null until setNormsBean is called; none of the other setters fill it.
     */
    private NormsBean normsBean;

    /**
     * Groups norms entries two ways, as a flat detailList and as mMap keyed by String. Java
     * serialization walks these fields, so the concrete List and Map placed here must themselves
     * be serializable, as ArrayList and HashMap are.
     */
    public static class NormsBean implements Serializable {
        public List<AimMenuFoodsBean.NormsDetailBean> detailList;
        /**
         * Each key maps to its own list, and putting a second list under the same key replaces the
         * first.
         */
        public Map<String, List<AimMenuFoodsBean.NormsDetailBean>> mMap;
    }


    /**
     * The fields are public and also wrapped by getters and setters, so code may read or write
     * them either way and both see the same value.
     */
    public static class NormsDetailBean implements Serializable {

        public String id;
        public String name;
        /**
         * price and vipprice are separate Strings; choosing one and turning text such as "12.50"
         * into a number is left to the caller, for example with new BigDecimal(price).
         */
        public String price;
        public String value;
        public String vipprice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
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

        public void setValue(String value) {
            this.value = value;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }
    }

    /**
     * One line of a combo: child product and specification ids with the parent product id, plus
     * name, image, number and price as text. A product_number of "2" must be parsed before it is
     * multiplied by product_price.
     */
    public static class CombosBean implements Serializable {

        private String child_product_id;
        private String child_specification_id;
        private String product_id;
        private String product_image;
        private String product_name;
        private String product_number;
        private String product_price;
        private String specification_name;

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

    public int getChildCount() {
        return childCount;
    }

    public String getChildID() {
        return childID;
    }

    public String getChildImage() {
        return childImage;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildPic() {
        return childPic;
    }

    public String getChildProductType() {
        return childProductType;
    }

    public List<CombosBean> getCombos() {
        return combos;
    }

    public String getDuoguige_id() {
        return duoguige_id;
    }

    public String getDuoguige_price() {
        return duoguige_price;
    }

    public String getDuoguige_valu() {
        return duoguige_valu;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIs_natures() {
        return is_natures;
    }

    public String getMarked() {
        return marked;
    }

    public String getNature_name() {
        return nature_name;
    }

    /**
     * Returns the stored reference, so changes to its detailList or mMap are seen through this
     * item.
     */
    public NormsBean getNormsBean() {
        return normsBean;
    }

    /**
     * Returns the same list object that was passed to setNormslist; no copy is made.
     */
    public List<NormsDetailBean> getNormslist() {
        return normslist;
    }

    public String getProductFlag() {
        return productFlag;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getSpecification_id() {
        return specification_id;
    }

    public String getSpecification_name() {
        return specification_name;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildPic(String childPic) {
        this.childPic = childPic;
    }

    public void setChildProductType(String childProductType) {
        this.childProductType = childProductType;
    }

    public void setCombos(List<CombosBean> combos) {
        this.combos = combos;
    }

    public void setDuoguige_id(String duoguige_id) {
        this.duoguige_id = duoguige_id;
    }

    public void setDuoguige_price(String duoguige_price) {
        this.duoguige_price = duoguige_price;
    }

    public void setDuoguige_valu(String duoguige_valu) {
        this.duoguige_valu = duoguige_valu;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIs_natures(String is_natures) {
        this.is_natures = is_natures;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }

    public void setNormsBean(NormsBean normsBean) {
        this.normsBean = normsBean;
    }

    public void setNormslist(List<NormsDetailBean> normslist) {
        this.normslist = normslist;
    }

    public void setProductFlag(String productFlag) {
        this.productFlag = productFlag;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setSpecification_id(String specification_id) {
        this.specification_id = specification_id;
    }

    public void setSpecification_name(String specification_name) {
        this.specification_name = specification_name;
    }
}
