/*
 * Nests a ResultBean with amount and windChimes values, frozen counterparts of both and a
 * serviceFee. All are strings that need parsing before arithmetic.
 */
package cn.solmenix.im.model;

public class GroupWalletInfo {

    public static class ResultBean {
        /**
         * The frozen values are separate fields and no total is computed here, so any sum of
         * amount and frozenAmount is left to callers.
         */
        private String amount;
        private String windChimes;
        private String frozenAmount;
        private String frozenwindChimes;
        private String serviceFee;

        public String getAmount() {
            return amount;
        }

        public String getWindChimes() {
            return windChimes;
        }

        public String getFrozenAmount() {
            return frozenAmount;
        }

        public String getFrozenwindChimes() {
            return frozenwindChimes;
        }

        public String getServiceFee() {
            return serviceFee;
        }
    }
}
