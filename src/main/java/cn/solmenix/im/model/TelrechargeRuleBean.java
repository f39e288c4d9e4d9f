/*
 * Models a response made of a numeric code and one result object. That result groups four text
 * fields, an untyped windChimeWithdrawalDTO value and two lists of withdrawal rows. The two row
 * types carry the same four text amounts but are separate classes, so a list of one cannot be
 * assigned where the other is expected. All state is plain fields behind getters and setters with
 * no checks.
 */
package cn.solmenix.im.model;

import java.util.List;

public class TelrechargeRuleBean {

    /**
     * Boxed, so it is null when never set, and comparing it with an int through == unboxes it and
     * throws NullPointerException in that case.
     */
    private Integer code;
    private ResultBean result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String content3;
        private String content;
        private String content1;
        private String content2;
        /**
         * Declared as Object, so it can hold any value; callers must check its runtime type before
         * casting it.
         */
        private Object windChimeWithdrawalDTO;
        private List<EnergyWithdrawalDTOSBean> energyWithdrawalDTOS;
        /**
         * This one field backs two accessor pairs below whose names differ only in letter case,
         * and both pairs read and write it.
         */
        private List<TelwithdrawalDTosBean> telWithdrawalDTOS;

        public String getContent3() {
            return content3;
        }

        public void setContent3(String content3) {
            this.content3 = content3;
        }

        public List<TelwithdrawalDTosBean> getTelWithdrawalDTOS() {
            return telWithdrawalDTOS;
        }

        public void setTelWithdrawalDTOS(List<TelwithdrawalDTosBean> telWithdrawalDTOS) {
            this.telWithdrawalDTOS = telWithdrawalDTOS;
        }

        /**
         * Alias of getTelWithdrawalDTOS that returns the same field, so a list set through either
         * setter is seen by both getters.
         */
        public List<TelwithdrawalDTosBean> getTelwithdrawalDTos() {
            return telWithdrawalDTOS;
        }

        /**
         * Writes the same field as setTelWithdrawalDTOS, so whichever of the two setters runs last
         * decides the stored list.
         */
        public void setTelwithdrawalDTos(List<TelwithdrawalDTosBean> telwithdrawalDTos) {
            this.telWithdrawalDTOS = telwithdrawalDTos;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent1() {
            return content1;
        }

        public void setContent1(String content1) {
            this.content1 = content1;
        }

        public String getContent2() {
            return content2;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public Object getWindChimeWithdrawalDTO() {
            return windChimeWithdrawalDTO;
        }

        public void setWindChimeWithdrawalDTO(Object windChimeWithdrawalDTO) {
            this.windChimeWithdrawalDTO = windChimeWithdrawalDTO;
        }

        public List<EnergyWithdrawalDTOSBean> getEnergyWithdrawalDTOS() {
            return energyWithdrawalDTOS;
        }

        public void setEnergyWithdrawalDTOS(List<EnergyWithdrawalDTOSBean> energyWithdrawalDTOS) {
            this.energyWithdrawalDTOS = energyWithdrawalDTOS;
        }

        /**
         * Has the same four text fields as TelwithdrawalDTosBean; amounts and feeRate must be
         * parsed before anything is computed from them, and null has to be handled first.
         */
        public static class EnergyWithdrawalDTOSBean {

            private String requestAmount;
            private String feeRate;
            private String rewardAmount;
            private String receivedAmount;

            public String getRequestAmount() {
                return requestAmount;
            }

            public void setRequestAmount(String requestAmount) {
                this.requestAmount = requestAmount;
            }

            /**
             * Nothing ties receivedAmount to requestAmount, feeRate or rewardAmount; each value is
             * returned exactly as set, and no derived amount is computed here.
             */
            public String getReceivedAmount() {
                return receivedAmount;
            }

            public String getRewardAmount() {
                return rewardAmount;
            }

            public void setRewardAmount(String rewardAmount) {
                this.rewardAmount = rewardAmount;
            }

            public void setReceivedAmount(String receivedAmount) {
                this.receivedAmount = receivedAmount;
            }

            public String getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(String feeRate) {
                this.feeRate = feeRate;
            }
        }

        /**
         * A distinct type from EnergyWithdrawalDTOSBean despite identical fields, which keeps the
         * two row lists from being mixed by assignment.
         */
        public static class TelwithdrawalDTosBean {

            private String requestAmount;
            private String feeRate;
            private String rewardAmount;
            private String receivedAmount;

            public String getRequestAmount() {
                return requestAmount;
            }

            public void setRequestAmount(String requestAmount) {
                this.requestAmount = requestAmount;
            }

            /**
             * As in the other row type, receivedAmount is stored independently and is not
             * recalculated from the fee or request amount.
             */
            public String getReceivedAmount() {
                return receivedAmount;
            }

            public String getRewardAmount() {
                return rewardAmount;
            }

            public void setRewardAmount(String rewardAmount) {
                this.rewardAmount = rewardAmount;
            }

            public void setReceivedAmount(String receivedAmount) {
                this.receivedAmount = receivedAmount;
            }

            public String getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(String feeRate) {
                this.feeRate = feeRate;
            }
        }
    }
}
