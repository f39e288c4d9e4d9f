/*
 * Wraps an int code and a ResultBean whose list of WindChimeWithdrawalDTOBean entries carries
 * amount and fee strings with a per-entry checked flag. Every accessor only assigns or returns its
 * field, and no totals are computed. None of these classes implement Serializable, so writing one
 * to an ObjectOutputStream throws NotSerializableException.
 */
package cn.solmenix.im.model;

import java.util.List;

public class RecharageModel {

    /**
     * A primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;

    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String content;
        /**
         * The content1 to content3 fields and the three DTOS fields hold whatever Object was
         * assigned; check with instanceof before casting.
         */
        private Object content1;
        private Object content2;
        private Object content3;
        private Object energyWithdrawalDTOS;
        private Object telWithdrawalDTOS;
        private Object payMethodDTOS;

        /**
         * The setter stores this list as given, without copying; it stays null until set, so check
         * before iterating.
         */
        private List<WindChimeWithdrawalDTOBean> windChimeWithdrawalDTO;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getContent1() {
            return content1;
        }

        public void setContent1(Object content1) {
            this.content1 = content1;
        }

        public Object getContent2() {
            return content2;
        }

        public void setContent2(Object content2) {
            this.content2 = content2;
        }

        public Object getContent3() {
            return content3;
        }

        public void setContent3(Object content3) {
            this.content3 = content3;
        }

        public Object getEnergyWithdrawalDTOS() {
            return energyWithdrawalDTOS;
        }

        public void setEnergyWithdrawalDTOS(Object energyWithdrawalDTOS) {
            this.energyWithdrawalDTOS = energyWithdrawalDTOS;
        }

        public Object getTelWithdrawalDTOS() {
            return telWithdrawalDTOS;
        }

        public void setTelWithdrawalDTOS(Object telWithdrawalDTOS) {
            this.telWithdrawalDTOS = telWithdrawalDTOS;
        }

        public Object getPayMethodDTOS() {
            return payMethodDTOS;
        }

        public void setPayMethodDTOS(Object payMethodDTOS) {
            this.payMethodDTOS = payMethodDTOS;
        }

        public List<WindChimeWithdrawalDTOBean> getWindChimeWithdrawalDTO() {
            return windChimeWithdrawalDTO;
        }

        public void setWindChimeWithdrawalDTO(List<WindChimeWithdrawalDTOBean> windChimeWithdrawalDTO) {
            this.windChimeWithdrawalDTO = windChimeWithdrawalDTO;
        }

        public static class WindChimeWithdrawalDTOBean {
            /**
             * Amounts and fee rate are strings, so "100" and "0.05" must be parsed before any
             * arithmetic. Nothing here enforces a relation between the requested and received
             * amounts.
             */
            private String requestAmount;
            /**
             * Defaults to false; because the accessor is named getIsChecked, bean tools see the
             * property as "isChecked", not "checked".
             */
            private boolean isChecked;
            private String receivedAmount;
            private String feeRate;

            public String getRequestAmount() {
                return requestAmount;
            }

            public void setRequestAmount(String requestAmount) {
                this.requestAmount = requestAmount;
            }

            public boolean getIsChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public String getReceivedAmount() {
                return receivedAmount;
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
