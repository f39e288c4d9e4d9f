/*
 * Response wrapper with an Integer code and a single ResultBean holding four fields, all boxed or
 * String and therefore null until set.
 */
package cn.solmenix.im.model;

public class EnergyCountBean {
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

        /**
         * Kept as a String, so arithmetic needs parsing by the caller, e.g. Integer.parseInt("12")
         * gives 12 but throws on null or non-numeric text.
         */
        private String energyCount;
        /**
         * Boxed Long with no range check; unboxing it while null throws NullPointerException.
         */
        private Long endTime;
        private Integer isEnergyVip;
        private Integer isVip;

        public String getEnergyCount() {
            return energyCount;
        }

        public void setEnergyCount(String energyCount) {
            this.energyCount = energyCount;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public Integer getIsEnergyVip() {
            return isEnergyVip;
        }

        public void setIsEnergyVip(Integer isEnergyVip) {
            this.isEnergyVip = isEnergyVip;
        }

        public Integer getIsVip() {
            return isVip;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }
    }
}
