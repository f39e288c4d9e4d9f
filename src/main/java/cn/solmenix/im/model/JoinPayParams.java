/*
 * Parameter holder of eight string fields, each set through its own setter; the class has no
 * getters and no other logic.
 */
package cn.solmenix.im.model;

public class JoinPayParams {
    /**
     * The amount is kept as text, so no parsing or range check happens here; any format rules
     * belong to the caller.
     */
    private String money;
    private String pass;
    private String cardNumber;
    private String smsCode;
    private String bandId;
    private String cardHolder;
    private String idNumber;
    private String mobile;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setBandId(String bandId) {
        this.bandId = bandId;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
