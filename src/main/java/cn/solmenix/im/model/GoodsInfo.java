/*
 * Mutable bean for one item record in which every scalar field is a String, alongside a list of
 * SkuAttribute entries. Accessors are plain getters and setters with no parsing or checks, so
 * numeric use of any field needs conversion by the caller, which fails on null or non-numeric
 * text; for example Double.parseDouble("12.5") gives 12.5 but a null p_price throws
 * NullPointerException.
 */
package cn.solmenix.im.model;

import java.util.List;

public class GoodsInfo {

    private String p_id;
    /**
     * p_price and d_price are held as text; comparing two such values as Strings orders them
     * lexically, so "9" sorts after "10" unless both are parsed first.
     */
    private String p_price;
    private String d_price;
    private String p_flower;
    private String p_quantity;
    private String p_name;
    private String p_previewpic;
    /**
     * A String, not a boolean; this class does not interpret its value.
     */
    private String select;
    private String sales_num;
    private String collection_num;
    private String op_quantity;
    private String recommend_num;
    private String c_id;
    private String space;
    /**
     * Stored and returned by reference through the accessors, and null until setSpecvalue runs.
     */
    private List<SkuAttribute> specvalue;

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getRecommend_num() {
        return recommend_num;
    }

    public void setRecommend_num(String recommend_num) {
        this.recommend_num = recommend_num;
    }

    public String getOp_quantity() {
        return op_quantity;
    }

    public void setOp_quantity(String op_quantity) {
        this.op_quantity = op_quantity;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getD_price() {
        return d_price;
    }

    public void setD_price(String d_price) {
        this.d_price = d_price;
    }

    public String getP_flower() {
        return p_flower;
    }

    public void setP_flower(String p_flower) {
        this.p_flower = p_flower;
    }

    public String getP_quantity() {
        return p_quantity;
    }

    public void setP_quantity(String p_quantity) {
        this.p_quantity = p_quantity;
    }

    public List<SkuAttribute> getSpecvalue() {
        return specvalue;
    }

    public void setSpecvalue(List<SkuAttribute> specvalue) {
        this.specvalue = specvalue;
    }

    public String getP_id() {
        return p_id;
    }

    /**
     * Accepts any String, including null; ids are neither trimmed nor checked.
     */
    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_price() {
        return p_price;
    }

    public void setP_price(String p_price) {
        this.p_price = p_price;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_previewpic() {
        return p_previewpic;
    }

    /**
     * Stored as given; nothing here checks the value's form.
     */
    public void setP_previewpic(String p_previewpic) {
        this.p_previewpic = p_previewpic;
    }
}
