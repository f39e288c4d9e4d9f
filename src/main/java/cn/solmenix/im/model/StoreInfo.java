/*
 * Holds one store's details as a plain bean whose private fields are exposed through matching
 * getter and setter pairs, with no validation, conversion or defaults. The values for coordinates,
 * money, counts and scores are all kept as String. Any arithmetic or comparison therefore needs
 * the caller to parse them first and to handle null, which every field holds until its setter
 * runs. The only non-String field is the goods list, whose reference is stored and handed back as
 * is.
 */
package cn.solmenix.im.model;

import java.util.List;

/**
 * 描述信息
 */
public class StoreInfo {
    /**
     * u_lat and u_lon are kept as text and work as a pair, but nothing checks that either is
     * numeric or that both are set together, so a caller doing distance math must parse and
     * null-check each one.
     */
    private String u_lat;
    private String u_lon;

    /**
     * sum, yMoney, counts and spreadMoney are text, and no setter rejects null or non-numeric
     * input, so any code that adds or compares them must parse each one and decide how to treat a
     * failure.
     */
    private String sum;
    private String yMoney;
    private String counts;
    private String spreadMoney;
    private String u_discount;
    private String u_comcontact;
    private String work_time;
    /**
     * Stored exactly as given; null or an empty string is accepted, so callers cannot rely on u_id
     * being present.
     */
    private String u_id;

    private String category;
    private String order_amount;
    private String order_num;
    private String mbusiness;
    private String is_guanzhu;
    private String is_comment;
    private String comment_num;
    private String follow_num;
    /**
     * The list reference is kept without copying, so adding to or clearing the list passed to
     * setGoods also changes what getGoods returns later.
     */
    private List<GoodsInfo> goods;

    private String u_comtel;
    private String guanzhu;
    private String is_follow;
    private String totalFocus;
    private String totalProduct;
    /**
     * The score fields are plain text, and comparing them as strings orders "10" before "9", so
     * parse them to numbers before ranking stores by score.
     */
    private String describe_score;
    private String logistics_score;
    private String service_score;
    private String deliver_address;
    private String footcount;
    private String comprehensive_score;
    private String is_zan;
    /**
     * These flag fields are text with no fixed set of allowed values enforced here; compare them
     * by content with equals, not by reference.
     */
    private String is_shoucang;
    private String is_reward;
    private String juli;
    private String shoucang;
    private String zan;

    /**
     * The four u_com fields are independent of each other, and setting one leaves the others null.
     */
    private String u_comname;
    private String u_comid;
    private String u_comlogo;
    private String u_comadd;

    private String sales_num;

    private String shops_run_state_name;

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getShops_run_state_name() {
        return shops_run_state_name;
    }

    public void setShops_run_state_name(String shops_run_state_name) {
        this.shops_run_state_name = shops_run_state_name;
    }

    public String getU_lat() {
        return u_lat;
    }

    public void setU_lat(String u_lat) {
        this.u_lat = u_lat;
    }

    public String getU_lon() {
        return u_lon;
    }

    public void setU_lon(String u_lon) {
        this.u_lon = u_lon;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * The lowercase y after get follows the field's own spelling; the JavaBeans Introspector reads
     * this pair as property yMoney, so renaming either method changes how reflection-based tools
     * see the property.
     */
    public String getyMoney() {
        return yMoney;
    }

    public void setyMoney(String yMoney) {
        this.yMoney = yMoney;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getSpreadMoney() {
        return spreadMoney;
    }

    public void setSpreadMoney(String spreadMoney) {
        this.spreadMoney = spreadMoney;
    }

    public String getU_discount() {
        return u_discount;
    }

    public void setU_discount(String u_discount) {
        this.u_discount = u_discount;
    }

    public String getU_comcontact() {
        return u_comcontact;
    }

    public void setU_comcontact(String u_comcontact) {
        this.u_comcontact = u_comcontact;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMbusiness() {
        return mbusiness;
    }

    public void setMbusiness(String mbusiness) {
        this.mbusiness = mbusiness;
    }

    public String getIs_guanzhu() {
        return is_guanzhu;
    }

    public void setIs_guanzhu(String is_guanzhu) {
        this.is_guanzhu = is_guanzhu;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * Returns the stored list itself, which is null if setGoods never ran, so check for null
     * before iterating.
     */
    public List<GoodsInfo> getGoods() {
        return goods;
    }

    /**
     * Null is accepted and simply clears the list reference; no empty list is substituted.
     */
    public void setGoods(List<GoodsInfo> goods) {
        this.goods = goods;
    }

    public String getU_comtel() {
        return u_comtel;
    }

    public void setU_comtel(String u_comtel) {
        this.u_comtel = u_comtel;
    }

    public String getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(String guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getTotalFocus() {
        return totalFocus;
    }

    public void setTotalFocus(String totalFocus) {
        this.totalFocus = totalFocus;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public String getDescribe_score() {
        return describe_score;
    }

    public void setDescribe_score(String describe_score) {
        this.describe_score = describe_score;
    }

    public String getLogistics_score() {
        return logistics_score;
    }

    public void setLogistics_score(String logistics_score) {
        this.logistics_score = logistics_score;
    }

    public String getService_score() {
        return service_score;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }

    public String getDeliver_address() {
        return deliver_address;
    }

    public void setDeliver_address(String deliver_address) {
        this.deliver_address = deliver_address;
    }

    public String getFootcount() {
        return footcount;
    }

    public void setFootcount(String footcount) {
        this.footcount = footcount;
    }

    public String getComprehensive_score() {
        return comprehensive_score;
    }

    public void setComprehensive_score(String comprehensive_score) {
        this.comprehensive_score = comprehensive_score;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getIs_shoucang() {
        return is_shoucang;
    }

    public void setIs_shoucang(String is_shoucang) {
        this.is_shoucang = is_shoucang;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public String getJuli() {
        return juli;
    }

    /**
     * Any string, including an empty one, replaces the previous value with no trimming or checks.
     */
    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getShoucang() {
        return shoucang;
    }

    public void setShoucang(String shoucang) {
        this.shoucang = shoucang;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getU_comname() {
        return u_comname;
    }

    public void setU_comname(String u_comname) {
        this.u_comname = u_comname;
    }

    public String getU_comid() {
        return u_comid;
    }

    public void setU_comid(String u_comid) {
        this.u_comid = u_comid;
    }

    public String getU_comlogo() {
        return u_comlogo;
    }

    public void setU_comlogo(String u_comlogo) {
        this.u_comlogo = u_comlogo;
    }

    public String getU_comadd() {
        return u_comadd;
    }

    /**
     * Like every other setter here, it overwrites the field without checks, so passing null makes
     * getU_comadd return null afterwards.
     */
    public void setU_comadd(String u_comadd) {
        this.u_comadd = u_comadd;
    }
}
