/*
 * Holds a status code and a list of ResultBean entries, with ResultBean nesting a FriendCircleBean
 * and VideoUser objects. None of the classes here contain logic, only fields with getters and
 * setters, so nothing is checked or converted, and any field that was never set reads as null.
 * VideoFeedActivity passes Video.ResultBean.class and its list to the list request helper.
 * VideoAdapter reads each entry's getUrl to build a player, so url is the one field that playback
 * depends on.
 */
package cn.solmenix.im.ui.activity.video;

import cn.solmenix.im.model.friend.FriendCircleComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fields are reference types, so a fresh instance reports null for code and for result, not
 * zero or an empty list. Callers must check before unboxing or iterating.
 */
public class Video {

    private Integer code;
    private List<ResultBean> result;

    /**
     * Assigning this to an int unboxes it, and that throws NullPointerException when no code was
     * set.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes through it shows up
     * in this object.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are visible here too.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One list entry: its own ids, type, address, scale and relationship flags, plus two nested
     * objects. Its users field and the users field inside friendCircle are separate, so they may
     * hold different VideoUser objects or be null independently.
     */
    public static class ResultBean {
        private Integer id;
        private Integer friendId;
        /**
         * extendType and scale are kept as raw strings and nothing here parses them, so any
         * meaning they carry has to be worked out by whoever reads them.
         */
        private String extendType;
        /**
         * VideoAdapter.initPlayer passes this unchanged to MediaItem.fromUri, so it must be an
         * address the player can open; it is stored as given with no validation.
         */
        private String url;
        private String scale;
        /**
         * These three flags are boxed Integers, while similar flags in FriendCircleBean are
         * Strings. Comparisons must use the matching type, because Integer.equals against a String
         * is always false.
         */
        private Integer isFriend;
        private Integer isFollow;
        private Integer isCollection;
        /**
         * Null until set, so read its fields only after a null check.
         */
        private FriendCircleBean friendCircle;
        private VideoUser users; // 视频对应的用户

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getFriendId() {
            return friendId;
        }

        public void setFriendId(Integer friendId) {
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

        public Integer getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(Integer isFriend) {
            this.isFriend = isFriend;
        }

        public Integer getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(Integer isFollow) {
            this.isFollow = isFollow;
        }

        public Integer getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(Integer isCollection) {
            this.isCollection = isCollection;
        }

        public FriendCircleBean getFriendCircle() {
            return friendCircle;
        }

        /**
         * Stores the reference without copying, so one FriendCircleBean set on two entries is
         * shared, and changing it through one changes both.
         */
        public void setFriendCircle(FriendCircleBean friendCircle) {
            this.friendCircle = friendCircle;
        }

        public VideoUser getUsers() {
            return users;
        }

        public void setUsers(VideoUser users) {
            this.users = users;
        }

        /**
         * Post data embedded in an entry. Fields typed Object hold whatever value was assigned,
         * with no declared shape, so a reader has to check the runtime type before casting; a
         * wrong cast throws ClassCastException.
         */
        public static class FriendCircleBean {

            /**
             * Declared Object, unlike ResultBean.id. Comparing it with ResultBean.getId() needs
             * equals, and that only matches when the stored value is itself an Integer.
             */
            private Object id;
            private Integer userId;
            private String content;
            private Object location;
            private String isExtend;
            private String friendType;
            private Object type;
            private Integer topRank;
            private Object topUser;
            private Object topTime;
            private String visible;
            /**
             * The counters are boxed. Passing one to an int parameter, such as the
             * count-formatting method in VideoAdapter, unboxes it and throws NullPointerException
             * when it was never set.
             */
            private Integer visitNum;
            private Integer helpNum;
            private Integer shareNum;
            private Integer commentNum;
            private Integer unlikeNum;
            private Integer collectionNum;
            /**
             * link is untyped while linkTitle is a String, and nothing ties the two, so a title
             * can be present without a link and the reverse.
             */
            private Object link;
            private String linkTitle;
            private String source;
            private String isPublishAddr;
            /**
             * goodsNum and goodsPrice are strings, so arithmetic needs parsing first.
             * Integer.parseInt or Double.parseDouble throw NumberFormatException on text that is
             * not a number.
             */
            private String goodsNum;
            private Object goodsStock;
            private String goodsPrice;
            private Object invisible;
            private Object quicklyStatus;
            private Object updNum;
            private Object allowWindChimePay;
            private Object windChimeRatio;
            private Object preRelease;
            private Object purchasableNum;
            private Object quicklyGoods;
            private Object goodsActivity;
            /**
             * isPraise and praise are independent strings; setting one never updates the other.
             */
            private String isPraise;
            private Object goodsCategory;
            private Object windChime;
            /**
             * A raw string, not a date type, so sorting by it compares text rather than time
             * unless it is parsed first.
             */
            private String createTime;
            private Object upTime;
            private Object delTime;
            private Object extens;
            private String praise;
            /**
             * Declared as ArrayList rather than List, so setComment accepts only an ArrayList. The
             * getter hands back that same instance, so changes made through it affect this object.
             */
            private ArrayList<FriendCircleComment> comment;
            private VideoUser users; // 朋友圈对应的用户
            private Object friendCircleAts;
            private Object goodSpecs;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Integer getUserId() {
                return userId;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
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

            public Object getType() {
                return type;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public Integer getTopRank() {
                return topRank;
            }

            public void setTopRank(Integer topRank) {
                this.topRank = topRank;
            }

            public Object getTopUser() {
                return topUser;
            }

            public void setTopUser(Object topUser) {
                this.topUser = topUser;
            }

            public Object getTopTime() {
                return topTime;
            }

            public void setTopTime(Object topTime) {
                this.topTime = topTime;
            }

            public String getVisible() {
                return visible;
            }

            public void setVisible(String visible) {
                this.visible = visible;
            }

            public Integer getVisitNum() {
                return visitNum;
            }

            public void setVisitNum(Integer visitNum) {
                this.visitNum = visitNum;
            }

            public Integer getHelpNum() {
                return helpNum;
            }

            public void setHelpNum(Integer helpNum) {
                this.helpNum = helpNum;
            }

            public Integer getShareNum() {
                return shareNum;
            }

            public void setShareNum(Integer shareNum) {
                this.shareNum = shareNum;
            }

            public Integer getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(Integer commentNum) {
                this.commentNum = commentNum;
            }

            public Integer getUnlikeNum() {
                return unlikeNum;
            }

            public void setUnlikeNum(Integer unlikeNum) {
                this.unlikeNum = unlikeNum;
            }

            public Integer getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(Integer collectionNum) {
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

            public Object getGoodsStock() {
                return goodsStock;
            }

            public void setGoodsStock(Object goodsStock) {
                this.goodsStock = goodsStock;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public Object getInvisible() {
                return invisible;
            }

            public void setInvisible(Object invisible) {
                this.invisible = invisible;
            }

            public Object getQuicklyStatus() {
                return quicklyStatus;
            }

            public void setQuicklyStatus(Object quicklyStatus) {
                this.quicklyStatus = quicklyStatus;
            }

            public Object getUpdNum() {
                return updNum;
            }

            public void setUpdNum(Object updNum) {
                this.updNum = updNum;
            }

            public Object getAllowWindChimePay() {
                return allowWindChimePay;
            }

            public void setAllowWindChimePay(Object allowWindChimePay) {
                this.allowWindChimePay = allowWindChimePay;
            }

            public Object getWindChimeRatio() {
                return windChimeRatio;
            }

            public void setWindChimeRatio(Object windChimeRatio) {
                this.windChimeRatio = windChimeRatio;
            }

            public Object getPreRelease() {
                return preRelease;
            }

            public void setPreRelease(Object preRelease) {
                this.preRelease = preRelease;
            }

            public Object getPurchasableNum() {
                return purchasableNum;
            }

            public void setPurchasableNum(Object purchasableNum) {
                this.purchasableNum = purchasableNum;
            }

            public Object getQuicklyGoods() {
                return quicklyGoods;
            }

            public void setQuicklyGoods(Object quicklyGoods) {
                this.quicklyGoods = quicklyGoods;
            }

            public Object getGoodsActivity() {
                return goodsActivity;
            }

            public void setGoodsActivity(Object goodsActivity) {
                this.goodsActivity = goodsActivity;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public Object getGoodsCategory() {
                return goodsCategory;
            }

            public void setGoodsCategory(Object goodsCategory) {
                this.goodsCategory = goodsCategory;
            }

            public Object getWindChime() {
                return windChime;
            }

            public void setWindChime(Object windChime) {
                this.windChime = windChime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Object getUpTime() {
                return upTime;
            }

            public void setUpTime(Object upTime) {
                this.upTime = upTime;
            }

            public Object getDelTime() {
                return delTime;
            }

            public void setDelTime(Object delTime) {
                this.delTime = delTime;
            }

            public Object getExtens() {
                return extens;
            }

            public void setExtens(Object extens) {
                this.extens = extens;
            }

            public String getPraise() {
                return praise;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public ArrayList<FriendCircleComment> getComment() {
                return comment;
            }

            public void setComment(ArrayList<FriendCircleComment> comment) {
                this.comment = comment;
            }

            public VideoUser getUsers() {
                return users;
            }

            public void setUsers(VideoUser users) {
                this.users = users;
            }

            public Object getLocation() {
                return location;
            }

            public void setLocation(Object location) {
                this.location = location;
            }

            public Object getFriendCircleAts() {
                return friendCircleAts;
            }

            public void setFriendCircleAts(Object friendCircleAts) {
                this.friendCircleAts = friendCircleAts;
            }

            public Object getGoodSpecs() {
                return goodSpecs;
            }

            public void setGoodSpecs(Object goodSpecs) {
                this.goodSpecs = goodSpecs;
            }

        }
    }
}
