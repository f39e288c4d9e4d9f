/*
 * Describes one bank card for a list screen: bank name, card number, code name, icon, background
 * and id, plus two selection fields that callers read and write.
 */
package cn.solmenix.im.model;

public class BankListNew {

    /**
     * bankName and bankCardNo also have setters, so entries can be edited after they are filled.
     */
    public static class ResultBean {
        private String bankName;
        private String bankCardNo;
        private String codeName;
        private String iconUrl;
        private String background;
        private String id;
        /**
         * A primitive int and boolean, so an untouched entry reads as 0 and false.
         */
        private int selectCardBack;
        private boolean selectCard;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getCodeName() {
            return codeName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBackground() {
            return background;
        }

        public String getId() {
            return id;
        }

        /**
         * Paired with setSelectCardBack, letting the list keep per-entry display state on the bean
         * itself.
         */
        public int getSelectCardBack() {
            return selectCardBack;
        }

        public void setSelectCardBack(int selectCardBack) {
            this.selectCardBack = selectCardBack;
        }

        public boolean getSelectCard() {
            return selectCard;
        }

        /**
         * Changes only this entry; making sure only one card is selected at a time is up to the
         * caller.
         */
        public void setSelectCard(boolean selectCard) {
            this.selectCard = selectCard;
        }
    }
}
