/*
 * Pair of a bank number and a bank id, set through two setters and with no getters.
 */
package cn.solmenix.im.model;

public class TransferBank {
    private String bankNo;
    private String bankId;

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
