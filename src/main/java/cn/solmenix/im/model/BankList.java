/*
 * Describes one bank card entry with number, bank id, card type, icon address and selection state.
 */
package cn.solmenix.im.model;

public class BankList {

    public static class ResultBean {
        private boolean selectCard;
        private String cardNumber;
        private String bankId;
        private String cardType;
        private String iconUrl;
        /**
         * Unlike the other fields this one has a setter, so it can be changed after the entry is
         * built.
         */
        private int selectCardBack;

        /**
         * A primitive boolean, so an unset value reads as false.
         */
        public boolean getSelectCard() {
            return selectCard;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getBankId() {
            return bankId;
        }

        public String getCardType() {
            return cardType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setSelectCardBack(int selectCardBack) {
            this.selectCardBack = selectCardBack;
        }
    }
}
