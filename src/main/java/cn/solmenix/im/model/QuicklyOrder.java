/*
 * Order record covering goods, prices, payment, refund, delivery and both parties; apart from
 * checked, every field here has only a getter, and three nested types hold goods, image and refund
 * steps.
 */
package cn.solmenix.im.model;

public class QuicklyOrder {
    /**
     * The sole mutable field: a primitive flag that defaults to false and changes in place through
     * setChecked.
     */
    private boolean checked;
    private String orderNum;
    private Integer orderType;
    /**
     * seller and buyUser are Users objects, while sellerId and userId are separate number and
     * string fields; nothing here keeps them in step.
     */
    private Users seller;
    /**
     * state and status are two distinct boxed codes; either may be null, so null-check before
     * unboxing.
     */
    private Integer state;
    private Integer status;
    private RefundProgressBean refundProgress;
    private String refundTime;
    private ImgBean img;
    /**
     * Amounts such as price, payMoney and windChimeOffset are strings, whereas zfPrice and
     * compensateEnergy are Doubles that may be null.
     */
    private String price;
    private GoodsBean goods;
    /**
     * reason, agreeReason and refuseReason are separate strings, so each must be read on its own.
     */
    private String reason;
    private Integer sellerId;
    private String windChimeOffset;
    private String payMoney;
    private String addressId;
    private String payNum;
    /**
     * Every timestamp in this record is a plain string, with no parsing or ordering applied.
     */
    private String createTime;
    private String payTime;
    /**
     * Defaults to 0, so getPayType returns zero rather than null unless something writes a null
     * explicitly.
     */
    private Integer payType = 0;
    private Users buyUser;
    private String applyRefundTime;
    private String handleTime;
    private String tradeNum;
    private String agreeReason;
    private String refuseReason;
    /**
     * Delivery details arrive as three strings: number, name and code.
     */
    private String expressNum;
    private String expressName;
    private String expressCode;
    private String id;
    private Double zfPrice;
    private Integer goodsId;
    /**
     * num is a string even though goodsId is an Integer.
     */
    private String num;
    private Double compensateEnergy;
    private String userId;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Users getSeller() {
        return seller;
    }

    public Integer getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public RefundProgressBean getRefundProgress() {
        return refundProgress;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public ImgBean getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getReason() {
        return reason;
    }

    public Integer getSellerId() {
        return sellerId;
    }

    public String getWindChimeOffset() {
        return windChimeOffset;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getPayNum() {
        return payNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getPayType() {
        return payType;
    }

    public Users getBuyUser() {
        return buyUser;
    }

    public String getApplyRefundTime() {
        return applyRefundTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public String getAgreeReason() {
        return agreeReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getId() {
        return id;
    }

    public Double getZfPrice() {
        return zfPrice;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getNum() {
        return num;
    }

    public Double getCompensateEnergy() {
        return compensateEnergy;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Goods snapshot held on the order: content text, price string, image, link title and name.
     */
    public static class GoodsBean {
        private String content;
        private String goodsPrice;
        private String image;
        private String linkTitle;
        private String name;

        public String getContent() {
            return content;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getImage() {
            return image;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Wraps a single url string.
     */
    public static class ImgBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Three fixed steps of the same StepBean type rather than a list; any of them may be null, so
     * check each before reading its title or time.
     */
    public static class RefundProgressBean {
        private StepBean step_noe;
        private StepBean step_two;
        private StepBean step_three;

        public StepBean getStep_noe() {
            return step_noe;
        }

        public StepBean getStep_two() {
            return step_two;
        }

        public StepBean getStep_three() {
            return step_three;
        }

        public static class StepBean {
            private String title;
            private String time;

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
