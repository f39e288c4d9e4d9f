/*
 * Models a response made of an integer code and a result body describing one payment. The body
 * holds an order number, a count, amount and time strings, an image string, a withdrawal block and
 * a goods record. Goods data is reached by calling getResult and then getGoods, and either call
 * returns null if that value was never set. Every member is a private field behind a getter and
 * setter that do no checks or conversion.
 */
package cn.solmenix.im.model;

public class PayByOther {

    /**
     * Boxed Integer, so an unset code is null; comparing it with an int literal unboxes it and
     * throws NullPointerException in that case.
     */
    private Integer code;
    /**
     * Null until setResult is called, and every nested value below is reachable only through this
     * reference.
     */
    private ResultBean result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static, so a ResultBean can be created with new ResultBean() and needs no enclosing
     * PayByOther instance.
     */
    public static class ResultBean {

        private String orderNum;
        /**
         * payNum is a boxed Integer while payMoney is a String, so the amount stays text and must
         * be parsed, for example with BigDecimal as NumberTransfer does, before any arithmetic.
         */
        private Integer payNum;
        private String payMoney;
        /**
         * Kept as raw text; nothing here parses or checks its format.
         */
        private String time;
        private WithdrawalDTOBean withdrawalDTO;
        private GoodsBean goods;
        private String img;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public Integer getPayNum() {
            return payNum;
        }

        public void setPayNum(Integer payNum) {
            this.payNum = payNum;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public WithdrawalDTOBean getWithdrawalDTO() {
            return withdrawalDTO;
        }

        /**
         * Stores the reference as given, so later changes made to the passed object also show
         * through this bean.
         */
        public void setWithdrawalDTO(WithdrawalDTOBean withdrawalDTO) {
            this.withdrawalDTO = withdrawalDTO;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Groups four text fields with four Object-typed members, and nothing in the class
         * restricts what the Object members hold. Consumers must test the runtime type with
         * instanceof before casting.
         */
        public static class WithdrawalDTOBean {

            private String content;
            private String content1;
            private String content2;
            private String content3;
            /**
             * Typed as Object, so any structure assigned is kept as is; a cast to the wrong type
             * fails at runtime with ClassCastException rather than at compile time.
             */
            private Object windChimeWithdrawalDTO;
            private Object energyWithdrawalDTOS;
            private Object telWithdrawalDTOS;
            private Object payMethodDTOS;

            /**
             * Returns null when the field was never set, so callers must check before calling
             * string methods on it.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent1() {
                return content1;
            }

            public void setContent1(String content1) {
                this.content1 = content1;
            }

            public String getContent2() {
                return content2;
            }

            public void setContent2(String content2) {
                this.content2 = content2;
            }

            public String getContent3() {
                return content3;
            }

            public void setContent3(String content3) {
                this.content3 = content3;
            }

            /**
             * Hands back the stored Object unchanged, leaving the caller to decide which type to
             * expect.
             */
            public Object getWindChimeWithdrawalDTO() {
                return windChimeWithdrawalDTO;
            }

            public void setWindChimeWithdrawalDTO(Object windChimeWithdrawalDTO) {
                this.windChimeWithdrawalDTO = windChimeWithdrawalDTO;
            }

            public Object getEnergyWithdrawalDTOS() {
                return energyWithdrawalDTOS;
            }

            public void setEnergyWithdrawalDTOS(Object energyWithdrawalDTOS) {
                this.energyWithdrawalDTOS = energyWithdrawalDTOS;
            }

            public Object getTelWithdrawalDTOS() {
                return telWithdrawalDTOS;
            }

            public void setTelWithdrawalDTOS(Object telWithdrawalDTOS) {
                this.telWithdrawalDTOS = telWithdrawalDTOS;
            }

            public Object getPayMethodDTOS() {
                return payMethodDTOS;
            }

            public void setPayMethodDTOS(Object payMethodDTOS) {
                this.payMethodDTOS = payMethodDTOS;
            }
        }

        /**
         * Holds one goods record with many counters, flags, times and nested values. Integer
         * fields are boxed and may be null, String fields carry numbers and flags as text, and
         * Object fields accept any value.
         */
        public static class GoodsBean {

            /**
             * id and userId are Integer, so they are limited to the int range of about plus or
             * minus 2.1 billion.
             */
            private Integer id;
            private Integer userId;
            private String content;
            /**
             * isExtend, friendType and visible are Strings, so checks on them need equals rather
             * than ==, with null ruled out first.
             */
            private String isExtend;
            private String friendType;
            private Integer type;
            private Integer topRank;
            private Integer topUser;
            private Object topTime;
            private String visible;
            /**
             * The counters from visitNum to collectionNum are boxed Integers; reading an unset one
             * into an int throws NullPointerException.
             */
            private Integer visitNum;
            private Integer helpNum;
            private Integer shareNum;
            private Integer commentNum;
            private Integer unlikeNum;
            private Integer collectionNum;
            private String link;
            private String linkTitle;
            private String source;
            private String isPublishAddr;
            /**
             * goodsNum, goodsStock and goodsPrice are numbers held as Strings, so compare or add
             * them only after parsing: as text, "10" sorts before "9".
             */
            private String goodsNum;
            private String goodsStock;
            private String goodsPrice;
            private Object invisible;
            private Integer quicklyStatus;
            private Object updNum;
            /**
             * allowWindChimePay is a String while windChimeRatio is an Object, so the pair must be
             * read with different checks.
             */
            private String allowWindChimePay;
            private Object windChimeRatio;
            private Object preRelease;
            private Object purchasableNum;
            private Object quicklyGoods;
            private Object goodsActivity;
            private Object isPraise;
            private Object goodsCategory;
            private Object windChime;
            /**
             * createTime and upTime are Strings but delTime is an Object, so only the first two
             * can be used directly as text.
             */
            private String createTime;
            private String upTime;
            private Object delTime;
            /**
             * From extens to goodSpecs every member is an Object, holding whatever nested value
             * was assigned, with no type checks.
             */
            private Object extens;
            private Object praise;
            private Object comment;
            private Object users;
            private Object location;
            private Object friendCircleAts;
            private Object goodSpecs;

            /**
             * Returns the boxed value, which is null when unset.
             */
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

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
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

            /**
             * Returns the price text as stored; for display, NumberTransfer.numChange2 would turn
             * "12.50" into "12.5".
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

            public String getAllowWindChimePay() {
                return allowWindChimePay;
            }

            public void setAllowWindChimePay(String allowWindChimePay) {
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

            public String getCreateTime() {
                return createTime;
            }

            /**
             * Accepts any string unchecked, including null, so later parsing must handle bad or
             * missing input.
             */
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

            public Object getExtens() {
                return extens;
            }

            public void setExtens(Object extens) {
                this.extens = extens;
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

            public Object getUsers() {
                return users;
            }

            public void setUsers(Object users) {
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

            /**
             * Stores whatever object is passed, including null, and replaces the previous value.
             */
            public void setGoodSpecs(Object goodSpecs) {
                this.goodSpecs = goodSpecs;
            }
        }
    }
}
