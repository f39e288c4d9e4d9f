/*
 * Plain data holder for one bank card record. Every field has a matching getter and setter that
 * only reads or assigns it, with no checks or conversions. Beside the flat columns such as the
 * number, holder, address and type code and name, it carries two linked objects: a DmkBankCardType
 * and a NetUser. These are set separately from the scalar ids bankTypeId and uId, and nothing in
 * the class keeps the two kinds in step.
 */
package cn.solmenix.im.model.DTO;

import cn.solmenix.im.model.DmkBankCardType;
import cn.solmenix.im.model.NetUser;

public class DmkBankCard {
    private Integer id;
    /**
     * Owner id; its accessors are spelled getuId and setuId, with a lower-case u after get and
     * set.
     */
    private Integer uId;
    private String cardType;
    private String cardNumber;//卡号
    private String cardHolder;
    private String address;
    /**
     * binding, sign and isSign are Integer objects rather than int, so each stays null until set,
     * and no allowed values are enforced here.
     */
    private Integer binding;
    private Integer sign;
    private Integer isSign;
    private String cardTypeCode;
    private String cardTypeName;
    private Integer bankTypeId;
    /**
     * Kept as a String, so its date format is whatever the code that sets it supplies.
     */
    private String addTime;

    /**
     * Assigned and returned by reference; setting it changes none of the scalar type fields above.
     */
    private DmkBankCardType dmkBankCardType;
    private NetUser dmkUsers;

    public Integer getIsSign() {
        return isSign;
    }

    public void setIsSign(Integer isSign) {
        this.isSign = isSign;
    }

    public DmkBankCardType getDmkBankCardType() {
        return dmkBankCardType;
    }

    public void setDmkBankCardType(DmkBankCardType dmkBankCardType) {
        this.dmkBankCardType = dmkBankCardType;
    }

    public NetUser getDmkUsers() {
        return dmkUsers;
    }

    public void setDmkUsers(NetUser dmkUsers) {
        this.dmkUsers = dmkUsers;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getBinding() {
        return binding;
    }

    public void setBinding(Integer binding) {
        this.binding = binding;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public Integer getBankTypeId() {
        return bankTypeId;
    }

    public void setBankTypeId(Integer bankTypeId) {
        this.bankTypeId = bankTypeId;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
