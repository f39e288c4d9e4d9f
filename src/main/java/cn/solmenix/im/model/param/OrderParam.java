/*
 * Holds values for order requests: status and paging filters, order and pay numbers, payPass and
 * payType, express name, number and code, and group, seller, goods and address ids, plus a
 * keyword, num, isHelpPay and id. Every field has a setter; only status, page and orderNum have
 * getters.
 */
package cn.solmenix.im.model.param;

public class OrderParam {
    private String status;
    /**
     * page and pageSize are ints, so when never set they read as 0.
     */
    private int page;
    private String orderNum;
    private String payPass;
    /**
     * Integer, so an unset payType stays null and can be told apart from 0; addressId works the
     * same way.
     */
    private Integer payType;
    private String expressNum;
    private String type;
    private String groupId;
    private int pageSize;
    private String sellerId;
    private String keyword;
    /**
     * An int, unlike the Integer fields, so an unset num reads as 0.
     */
    private int num;
    private String payNum;
    /**
     * A string flag, so any text is stored as given.
     */
    private String isHelpPay;
    private String goodsId;
    private Integer addressId;
    private String expressName;
    private String expressCode;
    private String id;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setIsHelpPay(String isHelpPay) {
        this.isHelpPay = isHelpPay;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setId(String id) {
        this.id = id;
    }
}
