/*
 * Response wrapper with an Integer code and a list of ResultBean records, each a flat record of
 * eighteen fields with plain getters and setters. Both classes rely on the implicit no-argument
 * constructor, so every field starts null and is filled only through setters. Nothing validates,
 * copies or cross-checks the values, so a caller reading a record must handle null for any field
 * it never saw set.
 */
package cn.solmenix.im.model;

import java.util.List;

public class DaomenouBankListNew {

    /**
     * Boxed, so it is null until setCode runs; compare with equals or check for null instead of
     * unboxing into an int.
     */
    private Integer code;
    /**
     * setResult stores the caller's list itself, so later edits through that reference change what
     * getResult returns.
     */
    private List<ResultBean> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, so records can be created and filled without an outer
     * DaomenouBankListNew instance.
     */
    public static class ResultBean {

        /**
         * All numeric fields in this record are boxed Integers; none has a default value or range
         * check.
         */
        private Integer id;
        private String cardType;
        /**
         * Stored as given; no masking, trimming or digit check happens here.
         */
        private String cardNumber;
        private String cardHolder;
        private String address;
        /**
         * Declared as Object, as are dmkBankCardType, dmkUsers and iconUrl, so any type can be
         * stored and readers must check the runtime type before casting.
         */
        private Object bankId;
        private Integer binding;
        private Integer sign;
        private String cardTypeCode;
        private Integer bankTypeId;
        private String cardTypeName;
        /**
         * Held as plain text with no parsing or format check, so any date handling happens in the
         * caller.
         */
        private String addTime;
        private Integer isSign;
        private Object dmkBankCardType;
        private Object dmkUsers;
        private Integer isQuickly;
        private Object iconUrl;
        private Integer uid;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public Integer getIsSign() {
            return isSign;
        }

        public void setIsSign(Integer isSign) {
            this.isSign = isSign;
        }

        public Object getDmkBankCardType() {
            return dmkBankCardType;
        }

        public void setDmkBankCardType(Object dmkBankCardType) {
            this.dmkBankCardType = dmkBankCardType;
        }

        public Object getDmkUsers() {
            return dmkUsers;
        }

        public void setDmkUsers(Object dmkUsers) {
            this.dmkUsers = dmkUsers;
        }

        public Integer getIsQuickly() {
            return isQuickly;
        }

        public void setIsQuickly(Integer isQuickly) {
            this.isQuickly = isQuickly;
        }

        public Object getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(Object iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Object getBankId() {
            return bankId;
        }

        public void setBankId(Object bankId) {
            this.bankId = bankId;
        }

        public Integer getUid() {
            return uid;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }
    }
}
