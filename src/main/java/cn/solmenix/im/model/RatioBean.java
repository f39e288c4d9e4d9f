/*
 * ResultBean pairs a content string with two lists of withdrawal tiers, one for windChime and one
 * for energy, each tier giving request amount, received amount and fee rate as strings.
 */
package cn.solmenix.im.model;

import java.util.List;

public class RatioBean {

    public static class ResultBean {
        /**
         * Holds a list even though the field name is singular; the list may be null, so check
         * before iterating.
         */
        private List<WindWithdrawalDTOSBean> windChimeWithdrawalDTO;
        private String content;
        private List<EnergyWithdrawalDTOSBean> energyWithdrawalDTOS;

        public List<WindWithdrawalDTOSBean> getWindChimeWithdrawalDTO() {
            return windChimeWithdrawalDTO;
        }

        public String getContent() {
            return content;
        }

        public List<EnergyWithdrawalDTOSBean> getEnergyWithdrawalDTOS() {
            return energyWithdrawalDTOS;
        }

        /**
         * The two tier types have identical fields but are separate classes, so a tier of one type
         * cannot be placed in the other list.
         */
        public static class WindWithdrawalDTOSBean {
            private String receivedAmount;
            private String requestAmount;
            private String feeRate;

            public String getReceivedAmount() {
                return receivedAmount;
            }

            public String getRequestAmount() {
                return requestAmount;
            }

            public String getFeeRate() {
                return feeRate;
            }
        }

        public static class EnergyWithdrawalDTOSBean {
            private String receivedAmount;
            private String requestAmount;
            private String feeRate;

            public String getReceivedAmount() {
                return receivedAmount;
            }

            public String getRequestAmount() {
                return requestAmount;
            }

            public String getFeeRate() {
                return feeRate;
            }
        }
    }
}
