/*
 * Response wrapper with an Integer code and a list of ResultBean records, each a flat set of
 * thirty-four fields exposed through matching getters and setters. No class declares a
 * constructor, so instances start with every field null and are filled one setter at a time. Field
 * types are mixed: text in Strings, whole numbers in boxed Integers, fractional values in Doubles,
 * and many fields typed only as Object, so readers must null-check and type-check what they get.
 */
package cn.solmenix.im.model;

import java.util.List;

public class DmkUserMoption {

    /**
     * Boxed Integer, null until set; unboxing it before setCode runs throws NullPointerException.
     */
    private Integer code;
    /**
     * Stored and returned by reference with no copy, so a caller's later edits to the list show
     * through getResult.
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
     * Static nested class, so records exist independently of any outer DmkUserMoption instance.
     */
    public static class ResultBean {

        private Integer id;
        /**
         * userId and id are independent Integers; neither accessor derives one from the other.
         */
        private Integer userId;
        /**
         * outTradeNo and tradeNo are two separate strings; nothing here links, compares or
         * validates them.
         */
        private String outTradeNo;
        private String tradeNo;
        /**
         * Date-like values are held as unparsed Strings, as is estimateTime, so ordering or
         * arithmetic needs parsing by the caller.
         */
        private String withdrawalDate;
        private String estimateTime;
        private Integer receiptType;
        /**
         * withdrawalWay is a String while withdrawalType is an Integer; no code here maps between
         * them.
         */
        private String withdrawalWay;
        private Integer withdrawalType;
        /**
         * Double, as are commissionMoney and money, so values carry binary floating-point
         * rounding: 0.1 + 0.2 evaluates to 0.30000000000000004, which matters when summing or
         * comparing amounts.
         */
        private Double commissionRatio;
        /**
         * Stored independently of commissionRatio and money; no method here derives one from the
         * others, so keeping them consistent is the caller's job.
         */
        private Double commissionMoney;
        /**
         * This and the following Object fields accept any value; a reader must check for null and
         * the runtime type before casting, or a ClassCastException follows.
         */
        private Object operator;
        private Object handleTime;
        private Object actualQuota;
        private Object personalQuota;
        private Object useCoupon;
        private Object cardNumber;
        private Object bankName;
        private Object cardholder;
        private String wxOpenId;
        private String wxRealName;
        private Object alipayAccount;
        private Object alipayRealName;
        private String note;
        private String reason;
        private Object accountType;
        private Object isImpatient;
        private Object impatientReason;
        private Object impatientMoney;
        private Object isFinance;
        /**
         * Boxed Integer with no allowed range enforced here; any integer or null can be stored.
         */
        private Integer status;
        /**
         * Boxed Double; unboxing a null money into a double throws NullPointerException.
         */
        private Double money;
        private Object hfReqDate;
        private Object hfReqSeqId;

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

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getWithdrawalDate() {
            return withdrawalDate;
        }

        public void setWithdrawalDate(String withdrawalDate) {
            this.withdrawalDate = withdrawalDate;
        }

        public String getEstimateTime() {
            return estimateTime;
        }

        public void setEstimateTime(String estimateTime) {
            this.estimateTime = estimateTime;
        }

        public Integer getReceiptType() {
            return receiptType;
        }

        public void setReceiptType(Integer receiptType) {
            this.receiptType = receiptType;
        }

        public String getWithdrawalWay() {
            return withdrawalWay;
        }

        public void setWithdrawalWay(String withdrawalWay) {
            this.withdrawalWay = withdrawalWay;
        }

        public Integer getWithdrawalType() {
            return withdrawalType;
        }

        public void setWithdrawalType(Integer withdrawalType) {
            this.withdrawalType = withdrawalType;
        }

        public Double getCommissionRatio() {
            return commissionRatio;
        }

        public void setCommissionRatio(Double commissionRatio) {
            this.commissionRatio = commissionRatio;
        }

        public Double getCommissionMoney() {
            return commissionMoney;
        }

        public void setCommissionMoney(Double commissionMoney) {
            this.commissionMoney = commissionMoney;
        }

        public Object getOperator() {
            return operator;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public Object getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(Object handleTime) {
            this.handleTime = handleTime;
        }

        public Object getActualQuota() {
            return actualQuota;
        }

        public void setActualQuota(Object actualQuota) {
            this.actualQuota = actualQuota;
        }

        public Object getPersonalQuota() {
            return personalQuota;
        }

        public void setPersonalQuota(Object personalQuota) {
            this.personalQuota = personalQuota;
        }

        public Object getUseCoupon() {
            return useCoupon;
        }

        public void setUseCoupon(Object useCoupon) {
            this.useCoupon = useCoupon;
        }

        public Object getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(Object cardNumber) {
            this.cardNumber = cardNumber;
        }

        public Object getBankName() {
            return bankName;
        }

        public void setBankName(Object bankName) {
            this.bankName = bankName;
        }

        public Object getCardholder() {
            return cardholder;
        }

        public void setCardholder(Object cardholder) {
            this.cardholder = cardholder;
        }

        /**
         * Returned exactly as set; no trimming or validation is applied.
         */
        public String getWxOpenId() {
            return wxOpenId;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public String getWxRealName() {
            return wxRealName;
        }

        public void setWxRealName(String wxRealName) {
            this.wxRealName = wxRealName;
        }

        public Object getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(Object alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public Object getAlipayRealName() {
            return alipayRealName;
        }

        public void setAlipayRealName(Object alipayRealName) {
            this.alipayRealName = alipayRealName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Object-typed, so callers cannot rely on a string or number here without checking.
         */
        public Object getAccountType() {
            return accountType;
        }

        public void setAccountType(Object accountType) {
            this.accountType = accountType;
        }

        public Object getIsImpatient() {
            return isImpatient;
        }

        public void setIsImpatient(Object isImpatient) {
            this.isImpatient = isImpatient;
        }

        public Object getImpatientReason() {
            return impatientReason;
        }

        public void setImpatientReason(Object impatientReason) {
            this.impatientReason = impatientReason;
        }

        public Object getImpatientMoney() {
            return impatientMoney;
        }

        public void setImpatientMoney(Object impatientMoney) {
            this.impatientMoney = impatientMoney;
        }

        public Object getIsFinance() {
            return isFinance;
        }

        public void setIsFinance(Object isFinance) {
            this.isFinance = isFinance;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * Accepts null, which replaces any earlier status rather than leaving it unchanged.
         */
        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * May return null; code such as double m = getMoney() then fails with
         * NullPointerException, so check before unboxing.
         */
        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public Object getHfReqDate() {
            return hfReqDate;
        }

        public void setHfReqDate(Object hfReqDate) {
            this.hfReqDate = hfReqDate;
        }

        /**
         * Last accessor pair; like every Object field, the getter hands back exactly what the
         * setter last stored, or null if never set.
         */
        public Object getHfReqSeqId() {
            return hfReqSeqId;
        }

        public void setHfReqSeqId(Object hfReqSeqId) {
            this.hfReqSeqId = hfReqSeqId;
        }
    }
}
