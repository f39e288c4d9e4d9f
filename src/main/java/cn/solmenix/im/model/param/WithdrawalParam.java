/*
 * Request body for a withdrawal: type and withdrawalType codes, payPass, money, cardId, code,
 * isDefault, groupId, receiptType, withdrawalWay and note. Each field has a plain getter and
 * setter. Nothing here validates amounts or requires any field, so which values a request must
 * contain is decided by the code that fills and sends it.
 */
package cn.solmenix.im.model.param;

public class WithdrawalParam {


    private Integer type;
    private Integer  withdrawalType;
    private String  payPass;
    /**
     * Money travels as a String, so a value such as "100.00" is kept exactly as the caller wrote
     * it.
     */
    private String  money;
    private String  cardId;
    private String  code;
    private Integer isDefault;

    private String groupId;
    /**
     * receiptType and isDefault share their names and Integer type with fields of
     * WithdrawalMethod, and stay null until set.
     */
    private Integer receiptType;

    /**
     * withdrawalWay is a String, separate from the Integer withdrawalType; the two are set
     * independently.
     */
    private String withdrawalWay;
    private String note;


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(Integer receiptType) {
        this.receiptType = receiptType;
    }




    public Integer getWithdrawalType() {
        return withdrawalType;
    }

    public void setWithdrawalType(Integer withdrawalType) {
        this.withdrawalType = withdrawalType;
    }





    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setWithdrawalWay(String withdrawalWay) {
        this.withdrawalWay = withdrawalWay;
    }

    public String getWithdrawalWay() {
        return withdrawalWay;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
