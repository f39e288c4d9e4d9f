package cn.solmenix.im.model.friend;

import java.util.ArrayList;
import java.util.List;

public class FriendCircle {
    private String content;
    private FriendCircleLocation location;
    private List<FriendCircleExtend> extens;
    private String linkTitle;
    private String source;
    private String goodsActivity;
    private QuicklyGoodsBean quicklyGoods;
    private String goodsNum;
    private String goodsPrice;
    private String id;
    private List<FriendCircleComment> comment;
    private String isPraise;
    private List<FriendCircleUser> praise;
    private String users;
    private Object userId;
    private String link;
    private int type;
    private int purchasableNum;
    private String goodsStock;
    private String visitNum;
    private String helpNum;
    private String commentNum;
    private int shareNum;
    private String isPublishAddr;
    private String createTime;
    private String topRank;
    private String isExtend;
    private String desc;
    private String appName;
    private String logo;
    private String backImage;
    private String allowWindChimePay;
    private ArrayList<String> backgroundList;
    private boolean alreadyPayment;
    private String delTime;
    private String top_user;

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

    public String getGoodsActivity() {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getUsers() {
        return users;
    }

    public Object getUserId() {
        return userId;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    public int getPurchasableNum() {
        return purchasableNum;
    }

    public void setPurchasableNum(int purchasableNum) {
        this.purchasableNum = purchasableNum;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public String getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(String helpNum) {
        this.helpNum = helpNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getIsPublishAddr() {
        return isPublishAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTopRank() {
        return topRank;
    }

    public void setTopRank(String topRank) {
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

    public String getTop_user() {
        return top_user;
    }

    public void setTop_user(String top_user) {
        this.top_user = top_user;
    }

    public static class QuicklyGoodsBean {
    }
}
