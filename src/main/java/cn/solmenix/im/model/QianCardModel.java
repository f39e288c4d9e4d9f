/*
 * ResultBean describes one card: title, card number, expiry time as a string and an aboutToExpire
 * number.
 */
package cn.solmenix.im.model;

public class QianCardModel {

    public static class ResultBean {
        private String title;
        private String expiredTime;
        /**
         * Defaults to 0, keeping getAboutToExpire non-null when unset.
         */
        private Integer aboutToExpire = 0;
        private String cardNo;

        public String getTitle() {
            return title;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public Integer getAboutToExpire() {
            return aboutToExpire;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
