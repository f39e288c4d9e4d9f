/*
 * Mutable holder for the data of one friend-circle post. It holds text content, visibility and
 * address flags, mentions, extend items, tag ids, an activity, a location, and fields named for
 * goods count, prices, link and express settings. No setter checks or converts its input, and each
 * getter returns the stored reference, so prices and counts stay exactly the strings the caller
 * supplied.
 */
package cn.solmenix.im.model.friend;

import cn.solmenix.im.model.Gathering;
import java.util.ArrayList;
import java.util.List;

public class FriendCirclePublishParam {
    private String linkTitle;
    /**
     * Kept as text, so a value such as "abc" is stored as readily as "3"; any numeric parsing
     * happens wherever the value is read.
     */
    private String goodsNum;
    /**
     * A price such as "12.50" is stored exactly as given, with no rounding here.
     */
    private String goodsPrice;
    private String link;
    private String source;
    private String windChimeRatio;
    /**
     * Stored by reference and null until setActivity is called.
     */
    private Gathering activity;
    private FriendCircleLocation location;
    /**
     * Integer rather than int, so an id that was never set reads as null and not as 0.
     */
    private Integer id;
    private String content;
    private String visible;
    private String isPublishAddr;
    /**
     * setAt stores the caller's list itself, so later changes to that list show through here; the
     * same holds for extend and tagIds.
     */
    private List<FriendCircleAt> at;
    private List<FriendCircleExtend> extend;
    private String expressTemplate;
    private String expressType;
    /**
     * Also an Integer, so it stays null until setType is called.
     */
    private Integer type;
    /**
     * Declared as ArrayList, so setTagIds accepts only an ArrayList and not any other List.
     */
    private ArrayList<String> tagIds;
    private String preRelease;
    private String reserve;
    private String marketPrice;
    private String allowWindChimePay;
    private String expressPrice;
    private String categoryId;

    /**
     * 发布页以此名写入，读取用 getAllowWindChimePay，两者是同一个字段。
     */
    public void setAllowWindChimePaye(String allowWindChimePay) {
        this.allowWindChimePay = allowWindChimePay;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getWindChimeRatio() {
        return windChimeRatio;
    }

    public void setWindChimeRatio(String windChimeRatio) {
        this.windChimeRatio = windChimeRatio;
    }

    public Gathering getActivity() {
        return activity;
    }

    public void setActivity(Gathering activity) {
        this.activity = activity;
    }

    public FriendCircleLocation getLocation() {
        return location;
    }

    public void setLocation(FriendCircleLocation location) {
        this.location = location;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setIsPublishAddr(String isPublishAddr) {
        this.isPublishAddr = isPublishAddr;
    }

    public void setAt(List<FriendCircleAt> at) {
        this.at = at;
    }

    public List<FriendCircleExtend> getExtend() {
        return extend;
    }

    public void setExtend(List<FriendCircleExtend> extend) {
        this.extend = extend;
    }

    public String getExpressTemplate() {
        return expressTemplate;
    }

    public void setExpressTemplate(String expressTemplate) {
        this.expressTemplate = expressTemplate;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

    public void setPreRelease(String preRelease) {
        this.preRelease = preRelease;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Returns null until setAllowWindChimePaye has stored a value.
     */
    public String getAllowWindChimePay() {
        return allowWindChimePay;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
