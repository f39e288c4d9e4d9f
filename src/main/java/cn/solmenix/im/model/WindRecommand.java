/*
 * Models a response holding a numeric code and a list of result entries. Each entry is a large
 * flat record whose own list holds ExtensBean items. Every class is a bean of private fields whose
 * getters and setters store and return values unchanged, with no parsing, defaults or checks.
 * Field types are mixed: most counters are boxed Integer and may be null, prices and stock are
 * String, and many values are typed Object. Callers must therefore check an Object field's runtime
 * type before using it.
 */
package cn.solmenix.im.model;

import java.util.List;

public class WindRecommand {

    /**
     * Boxed, so it is null when unset, and unboxing it then throws NullPointerException.
     */
    private Integer code;
    /**
     * Each list item is one ResultBean, and the list reference is stored as given, so later
     * changes to that list are visible through getResult.
     */
    private List<ResultBean> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Returns null when setResult never ran, so guard before iterating.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * linkTitle is String while link is Object, so the two are not type-matched, and a caller
         * reading link must check what it actually holds.
         */
        private String linkTitle;
        private Object link ;
        /**
         * id and userId are boxed Integer, so == compares references; two values of 1000 can be
         * equal yet compare false outside the small cached range, which is why equals is the right
         * comparison.
         */
        private Integer id;
        private Integer userId;
        private String content;
        /**
         * isExtend is text, not boolean, and nothing here links its value to whether extens is
         * null or empty.
         */
        private String isExtend;
        private String friendType;
        private Integer type;
        private Integer topRank;
        private Integer topUser;
        private Object topTime;
        private String visible;
        /**
         * The counters from visitNum to collectionNum are boxed and independent. Incrementing one
         * means get, add and set, with a null value handled before the addition.
         */
        private Integer visitNum;
        private Integer helpNum;
        private Integer shareNum;
        private Integer commentNum;
        private Integer unlikeNum;
        private Integer collectionNum;
        private Object source;
        private String isPublishAddr;
        /**
         * goodsNum, goodsStock and goodsPrice are text even though they look numeric; as strings
         * "10" sorts before "9", so parse them before ordering or arithmetic.
         */
        private String goodsNum;
        private String goodsStock;
        private String goodsPrice;
        /**
         * From here on, most fields are Object, so any JSON shape or none can land in them, and no
         * getter narrows the type.
         */
        private Object invisible;
        private Integer quicklyStatus;
        private Object updNum;
        private String allowWindChimePay;
        private String windChimeRatio;
        private Object preRelease;
        private Object purchasableNum;
        private Object quicklyGoods;
        private Object goodsActivity;
        private Object isPraise;
        private Object goodsCategory;
        private Object windChime;
        /**
         * This createTime is a String, while ExtensBean.createTime is a Long, so the two cannot be
         * compared without converting one of them.
         */
        private String createTime;
        private Object upTime;
        private Object delTime;
        private Object praise;
        private Object comment;
        /**
         * Each ExtensBean in this list is an extension item of this entry; the reference is stored
         * without copying.
         */
        private List<ExtensBean> extens;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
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

        /**
         * Stores the flag text only; it does not create or clear the extens list.
         */
        public void setIsExtend(String isExtend) {
            this.isExtend = isExtend;
        }

        public String getFriendType() {
            return friendType;
        }

        public void setFriendType(String friendType) {
            this.friendType = friendType;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getTopRank() {
            return topRank;
        }

        public void setTopRank(Integer topRank) {
            this.topRank = topRank;
        }

        public Integer getTopUser() {
            return topUser;
        }

        public void setTopUser(Integer topUser) {
            this.topUser = topUser;
        }

        /**
         * Returns Object, so reading a time from it requires checking its runtime type first.
         */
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

        /**
         * Returns whatever was stored, with no conversion to a string or link type.
         */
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

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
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

        /**
         * Returns the price text as stored, so callers converting it must handle null and values
         * that do not parse.
         */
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

        public Integer getQuicklyStatus() {
            return quicklyStatus;
        }

        public void setQuicklyStatus(Integer quicklyStatus) {
            this.quicklyStatus = quicklyStatus;
        }

        public Object getUpdNum() {
            return updNum;
        }

        public void setUpdNum(Object updNum) {
            this.updNum = updNum;
        }

        /**
         * A text flag with no fixed set of values enforced here, so compare it by content.
         */
        public String getAllowWindChimePay() {
            return allowWindChimePay;
        }

        public void setAllowWindChimePay(String allowWindChimePay) {
            this.allowWindChimePay = allowWindChimePay;
        }

        /**
         * Kept as text; to use it in a calculation, parse it first and guard against null.
         */
        public String getWindChimeRatio() {
            return windChimeRatio;
        }

        public void setWindChimeRatio(String windChimeRatio) {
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

        public Object getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(Object isPraise) {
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

        /**
         * Returns the String form of the time; extension items expose theirs as a Long through
         * ExtensBean.getCreateTime.
         */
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

        /**
         * Returns the stored list itself, so removing an item through it alters this entry as
         * well.
         */
        public List<ExtensBean> getExtens() {
            return extens;
        }

        public void setExtens(List<ExtensBean> extens) {
            this.extens = extens;
        }

        /**
         * One extension item; its friendId is a separate boxed value, and nothing enforces that it
         * matches the parent entry's id.
         */
        public static class ExtensBean {

            private Integer id;
            private Integer friendId;
            private String extendType;
            private String url;
            /**
             * scale, width and height are text, so computing an aspect ratio needs parsing: width
             * "300" and height "150" give 2.0, and null or non-numeric text must be handled before
             * dividing.
             */
            private String scale;
            private String width;
            private String height;
            private Object taskId;
            private Object taskProcess;
            private Object result;
            /**
             * A boxed Long, so unboxing a null createTime throws NullPointerException; check it
             * before using it as a primitive.
             */
            private Long createTime;
            private Object title;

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

            public Object getTaskId() {
                return taskId;
            }

            public void setTaskId(Object taskId) {
                this.taskId = taskId;
            }

            public Object getTaskProcess() {
                return taskProcess;
            }

            public void setTaskProcess(Object taskProcess) {
                this.taskProcess = taskProcess;
            }

            public Object getResult() {
                return result;
            }

            public void setResult(Object result) {
                this.result = result;
            }

            public Long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Long createTime) {
                this.createTime = createTime;
            }

            /**
             * title is typed Object, so even a string title needs a type check or cast when read.
             */
            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }
        }
    }
}
