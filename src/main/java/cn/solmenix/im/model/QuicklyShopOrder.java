/*
 * Holds one record's fields together with its user (UsersBean) and a list of attachment entries
 * (ExtensBean). Every private field is read and written only through a getter and setter that
 * assign or return it directly, with no checks and no derived values, so no call order is needed.
 * Reference fields read null until set, and the primitive checked reads false. Java serialization
 * walks the whole object graph, so any object placed in goodsActivity, quicklyGoods, users, extens
 * or an Object-typed field must itself be serializable at runtime.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.model.friend.FriendCircle;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes instances serialized before the change fail to read back with
 * InvalidClassException. Number-like fields use mixed types: id is an Integer, userId and the
 * counts are Double, and the goods values are String, so check each type before doing arithmetic.
 */
public class QuicklyShopOrder implements Serializable {


    private Integer id;
    /**
     * A Double, unlike the Integer id, so a value such as 42.0 must be turned into an int
     * (intValue()) before it is compared with an int id.
     */
    private Double userId;
    private String allowWindChimePay;


    private String content;
    private String isExtend;
    private String friendType;
    private Double topRank;
    private String visible;
    /**
     * The counts are boxed Doubles that stay null until set; unboxing getVisitNum() into a double
     * throws NullPointerException in that case.
     */
    private Double visitNum;
    private Double helpNum;
    private Double commentNum;
    private Double unlikeNum;
    private Double collectionNum;
    /**
     * The Object-typed fields (link, isPraise, delTime, praise, comment) keep whatever value was
     * assigned, so test with instanceof before casting.
     */
    private Object link;
    private String linkTitle;
    private String source;
    private String isPublishAddr;
    /**
     * Goods number, stock and price are strings: "19.90" needs Double.parseDouble before
     * arithmetic, and that call throws NumberFormatException on empty or non-numeric text.
     */
    private String goodsNum;
    private String goodsStock;
    private String goodsPrice;
    private Object isPraise;
    /**
     * Both times are kept as raw strings; nothing here parses them or checks their format.
     */
    private String createTime;
    private String upTime;
    private Object delTime;
    private Object praise;
    private Object comment;
    private UsersBean users;
    private String location;
    private List<ExtensBean> extens;
    private String probability;
    /**
     * A primitive, so it defaults to false and is never null; isChecked() and getChecked() both
     * return this same field.
     */
    private boolean checked;
    private String appName;
    private String desc;
    private String logo;
    private String backImage;
    /**
     * Stored and returned as a string with no range or format check.
     */
    private String windChimeRatio;


    /**
     * Held by reference only; its runtime type must be Serializable for this object to serialize.
     */
    private Gathering goodsActivity;

    /**
     * Public as well as wrapped by accessors, so direct writes skip setQuicklyGoods; since that
     * setter only assigns, both paths leave the same state.
     */
    public FriendCircle.QuicklyGoodsBean quicklyGoods;

    public void setWindChimeRatio(String windChimeRatio) {
        this.windChimeRatio = windChimeRatio;
    }

    public String getWindChimeRatio() {
        return windChimeRatio;
    }

    /**
     * Same value as getChecked(); tools that infer bean properties from method names can find both
     * forms.
     */
    public boolean isChecked() {
        return checked;
    }

    public Gathering getGoodsActivity() {
        return goodsActivity;
    }

    public void setGoodsActivity(Gathering goodsActivity) {
        this.goodsActivity = goodsActivity;
    }

    public FriendCircle.QuicklyGoodsBean getQuicklyGoods() {
        return quicklyGoods;
    }

    public void setQuicklyGoods(FriendCircle.QuicklyGoodsBean quicklyGoods) {
        this.quicklyGoods = quicklyGoods;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getUserId() {
        return userId;
    }

    public void setUserId(Double userId) {
        this.userId = userId;
    }

    public String getAllowWindChimePay() {
        return allowWindChimePay;
    }

    public void setAllowWindChimePay(String allowWindChimePay) {
        this.allowWindChimePay = allowWindChimePay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsExtend() {
        return isExtend;
    }

    public void setIsExtend(String isExtend) {
        this.isExtend = isExtend;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public Double getTopRank() {
        return topRank;
    }

    public void setTopRank(Double topRank) {
        this.topRank = topRank;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public Double getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(Double visitNum) {
        this.visitNum = visitNum;
    }

    public Double getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(Double helpNum) {
        this.helpNum = helpNum;
    }

    public Double getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Double commentNum) {
        this.commentNum = commentNum;
    }

    public Double getUnlikeNum() {
        return unlikeNum;
    }

    public void setUnlikeNum(Double unlikeNum) {
        this.unlikeNum = unlikeNum;
    }

    public Double getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(Double collectionNum) {
        this.collectionNum = collectionNum;
    }

    public Object getLink() {
        return link;
    }

    public void setLink(Object link) {
        this.link = link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsPublishAddr() {
        return isPublishAddr;
    }

    public void setIsPublishAddr(String isPublishAddr) {
        this.isPublishAddr = isPublishAddr;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Object getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Object isPraise) {
        this.isPraise = isPraise;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public Object getDelTime() {
        return delTime;
    }

    public void setDelTime(Object delTime) {
        this.delTime = delTime;
    }

    public Object getPraise() {
        return praise;
    }

    public void setPraise(Object praise) {
        this.praise = praise;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public UsersBean getUsers() {
        return users;
    }

    public void setUsers(UsersBean users) {
        this.users = users;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<ExtensBean> getExtens() {
        return extens;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getExtens(); null is stored as given.
     */
    public void setExtens(List<ExtensBean> extens) {
        this.extens = extens;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getBackImage() {
        return backImage;
    }

    /**
     * Only id, nickname, portraitUri and isEnergyMember have concrete types; every other field is
     * Object and needs an instanceof check before casting. Serializing a UsersBean also serializes
     * whatever those Object fields hold.
     */
    public static class UsersBean implements Serializable {


        private Double id;
        private String nickname;
        private String portraitUri;
        private Object region;
        private Object phone;
        private Object password;
        private Object passwordHash;
        private Object passwordSalt;
        private Object rongCloudToken;
        private Object gender;
        private Object stAccount;
        private Object phoneVerify;
        private Object stSearchVerify;
        private Object friVerify;
        private Object groupVerify;
        private Object u_RealName;
        private Object momentsCover;
        private Object pokeStatus;
        private Object groupCount;
        private Object timestamp;
        private Object createdAt;
        private Object updatedAt;
        private Object deletedAt;
        private Object loginIp;
        private Object isOfficialAccount;
        private Object groups;

        /**
         * Returns an Integer that is null until set, so unboxing it to int can throw
         * NullPointerException. The field is declared further down, which Java allows because
         * methods can use fields declared anywhere in the class.
         */
        public Integer getIsEnergyMember() {
            return isEnergyMember;
        }

        public void setIsEnergyMember(Integer isEnergyMember) {
            this.isEnergyMember = isEnergyMember;
        }

        private Integer isEnergyMember;

        /**
         * A Double, matching the type of the outer userId, so the two compare without conversion.
         */
        public Double getId() {
            return id;
        }

        public void setId(Double id) {
            this.id = id;
        }

        public Object getRegion() {
            return region;
        }

        public void setRegion(Object region) {
            this.region = region;
        }

        public Object getPhone() {
            return phone;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public Object getPasswordHash() {
            return passwordHash;
        }

        public void setPasswordHash(Object passwordHash) {
            this.passwordHash = passwordHash;
        }

        public Object getPasswordSalt() {
            return passwordSalt;
        }

        public void setPasswordSalt(Object passwordSalt) {
            this.passwordSalt = passwordSalt;
        }

        public Object getRongCloudToken() {
            return rongCloudToken;
        }

        public void setRongCloudToken(Object rongCloudToken) {
            this.rongCloudToken = rongCloudToken;
        }

        public Object getGender() {
            return gender;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        public Object getStAccount() {
            return stAccount;
        }

        public void setStAccount(Object stAccount) {
            this.stAccount = stAccount;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public Object getPhoneVerify() {
            return phoneVerify;
        }

        public void setPhoneVerify(Object phoneVerify) {
            this.phoneVerify = phoneVerify;
        }

        public Object getStSearchVerify() {
            return stSearchVerify;
        }

        public void setStSearchVerify(Object stSearchVerify) {
            this.stSearchVerify = stSearchVerify;
        }

        public Object getFriVerify() {
            return friVerify;
        }

        public void setFriVerify(Object friVerify) {
            this.friVerify = friVerify;
        }

        public Object getGroupVerify() {
            return groupVerify;
        }

        public void setGroupVerify(Object groupVerify) {
            this.groupVerify = groupVerify;
        }

        public Object getMomentsCover() {
            return momentsCover;
        }

        public void setMomentsCover(Object momentsCover) {
            this.momentsCover = momentsCover;
        }

        public Object getPokeStatus() {
            return pokeStatus;
        }

        public void setPokeStatus(Object pokeStatus) {
            this.pokeStatus = pokeStatus;
        }

        public Object getGroupCount() {
            return groupCount;
        }

        public void setGroupCount(Object groupCount) {
            this.groupCount = groupCount;
        }

        public Object getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Object timestamp) {
            this.timestamp = timestamp;
        }

        public Object getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Object createdAt) {
            this.createdAt = createdAt;
        }

        public Object getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Object updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

        public Object getLoginIp() {
            return loginIp;
        }

        public void setLoginIp(Object loginIp) {
            this.loginIp = loginIp;
        }

        public Object getIsOfficialAccount() {
            return isOfficialAccount;
        }

        public void setIsOfficialAccount(Object isOfficialAccount) {
            this.isOfficialAccount = isOfficialAccount;
        }

        public Object getGroups() {
            return groups;
        }

        public void setGroups(Object groups) {
            this.groups = groups;
        }

        public Object getU_RealName() {
            return u_RealName;
        }

        public void setU_RealName(Object u_RealName) {
            this.u_RealName = u_RealName;
        }
    }

    /**
     * One attachment entry: friendId is a Double and the size values are strings. For width "1080"
     * and height "1920", parse both to numbers first, giving a ratio of 1080/1920 = 0.5625; scale
     * is a separate string, and nothing here keeps it consistent with width and height.
     */
    public static class ExtensBean implements Serializable {

        private Integer id;
        private Double friendId;
        /**
         * A free string; it is not checked against any fixed set of values.
         */
        private String extendType;
        private String url;
        private String scale;
        private String width;
        private String height;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Double getFriendId() {
            return friendId;
        }

        public void setFriendId(Double friendId) {
            this.friendId = friendId;
        }

        public String getExtendType() {
            return extendType;
        }

        public void setExtendType(String extendType) {
            this.extendType = extendType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
