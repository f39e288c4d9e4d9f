/*
 * Holds the card number recognized from an image, null if none.
 */
package cn.solmenix.im.model;

public class CardInfoByImg {

    public static class ResultBean {
        private String cardNumber;

        public String getCardNumber() {
            return cardNumber;
        }
    }
}
