/*
 * Describes one withdrawal option through display texts such as name, codeName, describe,
 * quotaTitle and explain. It also holds the handlingFees and free values and two Integer settings,
 * isDefault and receiptType. All values are set and read through plain accessors with no
 * validation, so fee amounts arrive as Strings and any numeric parsing belongs to the caller.
 */
package cn.solmenix.im.model;

public class WithdrawalMethod {
    private String name;
    private String code;
    private String codeName;
    /**
     * Kept as a String, not a number, so the value reaches the caller exactly as it was set.
     */
    private String handlingFees;
    private String describe;

    private String free;
    private String quotaTitle;
    private String explain;


    /**
     * Integer objects rather than int, so an unset value stays null instead of defaulting to 0.
     */
    private Integer isDefault;
    private Integer receiptType;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(Integer receiptType) {
        this.receiptType = receiptType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getHandlingFees() {
        return handlingFees;
    }

    public void setHandlingFees(String handlingFees) {
        this.handlingFees = handlingFees;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getQuotaTitle() {
        return quotaTitle;
    }

    public void setQuotaTitle(String quotaTitle) {
        this.quotaTitle = quotaTitle;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

}
