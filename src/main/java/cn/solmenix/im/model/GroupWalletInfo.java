package cn.solmenix.im.model;

import java.util.List;

public class GroupWalletInfo {

    public static class ResultBean {
        private String amount;
        private List<String> windChimes;
        private String frozenAmount;
        private String frozenwindChimes;
        private String serviceFee;

        public String getAmount() {
            return amount;
        }

        public List<String> getWindChimes() {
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
