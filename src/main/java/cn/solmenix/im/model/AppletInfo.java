/*
 * Holds one applet entry: logo, name, description, link and background image, plus store and goods
 * details, a list of background strings, a list of FriendCircleExtend items and a Users value.
 * Only the first six fields have setters; the rest are read-only here.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.model.friend.FriendCircleExtend;
import java.util.List;

public class AppletInfo {
    /**
     * A wrapper Integer, so an unset id reads back as null rather than 0.
     */
    private Integer id;
    private String logo;
    private String appName;
    private String desc;
    private String linkTo;
    private String backImage;
    private List<String> backgroundList;
    private List<FriendCircleExtend> extens;
    private Users users;
    private String content;
    private String storePic;
    private String storeName;
    private String goodsPic;
    private String goodsName;
    /**
     * Price and sales count are kept as text; nothing in this class parses them into numbers.
     */
    private String goodsPrice;
    private String goodsSlesSalesNum;
    private String goodsId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing items changes
     * this object; null when never filled.
     */
    public List<String> getBackgroundList() {
        return backgroundList;
    }

    /**
     * Like getBackgroundList, this exposes the live list reference, which may be null.
     */
    public List<FriendCircleExtend> getExtens() {
        return extens;
    }

    public Users getUsers() {
        return users;
    }

    public String getContent() {
        return content;
    }

    public String getStorePic() {
        return storePic;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsSlesSalesNum() {
        return goodsSlesSalesNum;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
