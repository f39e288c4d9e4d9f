/*
 * Mutable pair of a card number and content text, both null until their setters are called.
 */
package cn.solmenix.im.model;

public class QianMessage {
    private String cardNo;
    private String content;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
