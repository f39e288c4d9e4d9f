/*
 * Model of one friend-circle post: its text, location, extension entries, goods and activity data,
 * comments, praise users, author, counters and display settings. Most values are plain fields with
 * getters, and some also have setters so a post can be updated in place. Three getters turn a null
 * boxed field into 0: getType and getShareNum return an int, while getTopRank keeps an Integer
 * return. The nested QuicklyGoodsBean carries a category id, market text and express settings for
 * the post's goods. Lists such as extens, comment and praise stay null until assigned.
 */
package cn.solmenix.im.model.friend;

import cn.solmenix.im.model.Gathering;
import cn.solmenix.im.model.Users;
import java.util.ArrayList;
import java.util.List;

public class FriendCircle {
    private String content;
    private FriendCircleLocation location;
    private List<FriendCircleExtend> extens;
    private String linkTitle;
    private String source;
    private Gathering goodsActivity;
    private QuicklyGoodsBean quicklyGoods;
    private String goodsNum;
    private String goodsPrice;
    private Integer id;
    private List<FriendCircleComment> comment;
    /**
     * A string rather than a boolean; setIsPraise lets callers update it in place on the same
     * post.
     */
    private String isPraise;
    private List<FriendCircleUser> praise;
    private Users users;
    private Integer userId;
    private String link;
    private Integer type;
    private Integer purchasableNum;
    private String goodsStock;
    /**
     * visitNum, goodsNum, goodsPrice and goodsStock are held as strings, while helpNum, commentNum
     * and shareNum are boxed Integers that may be null.
     */
    private String visitNum;
    private Integer helpNum;
    private Integer commentNum;
    private Integer shareNum;
    private String isPublishAddr;
    private String createTime;
    private Integer topRank;
    private String isExtend;
    private String desc;
    private String appName;
    private String logo;
    private String backImage;
    private String allowWindChimePay;
    /**
     * Declared as ArrayList, so setBackgroundList needs that concrete type and not just any List.
     */
    private ArrayList<String> backgroundList;
    /**
     * Primitive, so it defaults to false when never set.
     */
    private boolean alreadyPayment;
    private String delTime;
    /**
     * A separate boxed field from topRank; getTop_user returns it raw, so it may be null.
     */
    private Integer top_user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FriendCircleLocation getLocation() {
        return location;
    }

    public List<FriendCircleExtend> getExtens() {
        return extens;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Gathering getGoodsActivity() {
        return goodsActivity;
    }

    public QuicklyGoodsBean getQuicklyGoods() {
        return quicklyGoods;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<FriendCircleComment> getComment() {
        return comment;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<FriendCircleUser> getPraise() {
        return praise;
    }

    public Users getUsers() {
        return users;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getLink() {
        return link;
    }

    /**
     * A null type reads as 0, so the int return never unboxes null; a stored 3 returns 3.
     */
    public int getType() {
        return type == null ? 0 : type;
    }

    public Integer getPurchasableNum() {
        return purchasableNum;
    }

    public void setPurchasableNum(Integer purchasableNum) {
        this.purchasableNum = purchasableNum;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public Integer getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(Integer helpNum) {
        this.helpNum = helpNum;
    }

    /**
     * Returns the raw Integer, so the result can be null, unlike getShareNum.
     */
    public Integer getCommentNum() {
        return commentNum;
    }

    /**
     * A null shareNum reads as 0, so the int return never unboxes null.
     */
    public int getShareNum() {
        return shareNum == null ? 0 : shareNum;
    }

    public String getIsPublishAddr() {
        return isPublishAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns 0 when topRank is null but keeps an Integer return type.
     */
    public Integer getTopRank() {
        return topRank == null ? 0 : topRank;
    }

    public void setTopRank(Integer topRank) {
        this.topRank = topRank;
    }

    public String getIsExtend() {
        return isExtend;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getAllowWindChimePay() {
        return allowWindChimePay;
    }

    public ArrayList<String> getBackgroundList() {
        return backgroundList;
    }

    public void setBackgroundList(ArrayList<String> backgroundList) {
        this.backgroundList = backgroundList;
    }

    public boolean getAlreadyPayment() {
        return alreadyPayment;
    }

    public void setAlreadyPayment(boolean alreadyPayment) {
        this.alreadyPayment = alreadyPayment;
    }

    public String getDelTime() {
        return delTime;
    }

    public Integer getTop_user() {
        return top_user;
    }

    public void setTop_user(Integer top_user) {
        this.top_user = top_user;
    }

    /**
     * Goods settings nested in a post. The categoryId is boxed and the market and express fields
     * are strings, all read-only.
     */
    public static class QuicklyGoodsBean {
        private Integer categoryId;
        private String market;
        private String expressTemplate;
        private String expressType;
        private String expressPrice;

        public Integer getCategoryId() {
            return categoryId;
        }

        public String getMarket() {
            return market;
        }

        public String getExpressTemplate() {
            return expressTemplate;
        }

        public String getExpressType() {
            return expressType;
        }

        public String getExpressPrice() {
            return expressPrice;
        }
    }
}
