/*
 * Mutable holder combining a list of DmkBankCard entries, one DmkZfbPayer and four Integer flags,
 * each behind a plain getter and setter. No field is initialised, so every getter returns null
 * until its setter runs.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.model.DTO.DmkBankCard;

import java.util.List;

public class BankAlipay {
    /**
     * The four Integer fields are boxed; comparing one with an int, as in getIsDefault() == 1,
     * throws NullPointerException while it is unset.
     */
    private Integer selectCard;
    private Integer isDefault;
    private Integer zfbAble;
    private Integer bankAble;
    private List<DmkBankCard> bankCards;
    private DmkZfbPayer zfbPayer;

    public Integer getSelectCard() {
        return selectCard;
    }

    public void setSelectCard(Integer selectCard) {
        this.selectCard = selectCard;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getZfbAble() {
        return zfbAble;
    }

    public void setZfbAble(Integer zfbAble) {
        this.zfbAble = zfbAble;
    }

    public Integer getBankAble() {
        return bankAble;
    }

    public void setBankAble(Integer bankAble) {
        this.bankAble = bankAble;
    }

    public List<DmkBankCard> getBankCards() {
        return bankCards;
    }

    public void setBankCards(List<DmkBankCard> bankCards) {
        // Keeps the caller's list itself, not a copy.
        this.bankCards = bankCards;
    }

    public DmkZfbPayer getZfbPayer() {
        return zfbPayer;
    }

    public void setZfbPayer(DmkZfbPayer zfbPayer) {
        this.zfbPayer = zfbPayer;
    }
}
