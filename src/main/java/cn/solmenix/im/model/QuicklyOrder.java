package cn.solmenix.im.model;

public class QuicklyOrder {
    private boolean checked;
    private String orderNum;
    private int orderType;
    private String seller;
    private String state;
    private String status;
    private String refundProgress;
    private String refundTime;
    private String img;
    private String price;
    private String goods;
    private String reason;
    private String sellerId;
    private String windChimeOffset;
    private String payMoney;
    private String addressId;
    private String payNum;
    private String createTime;
    private String payTime;
    private int payType;
    private String buyUser;
    private String applyRefundTime;
    private String handleTime;
    private String tradeNum;
    private String agreeReason;
    private String refuseReason;
    private CharSequence expressNum;
    private String expressName;
    private String expressCode;
    private String id;
    private String zfPrice;
    private Integer goodsId;
    private String num;
    private String compensateEnergy;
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

    public int getOrderType() {
        return orderType;
    }

    public String getSeller() {
        return seller;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundProgress() {
        return refundProgress;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods() {
        return goods;
    }

    public String getReason() {
        return reason;
    }

    public String getSellerId() {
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

    public int getPayType() {
        return payType;
    }

    public String getBuyUser() {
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

    public CharSequence getExpressNum() {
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

    public String getZfPrice() {
        return zfPrice;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getNum() {
        return num;
    }

    public String getCompensateEnergy() {
        return compensateEnergy;
    }

    public String getUserId() {
        return userId;
    }
}
