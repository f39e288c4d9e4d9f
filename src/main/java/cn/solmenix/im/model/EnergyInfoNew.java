/*
 * Response wrapper with an Integer code and one ResultBean of seven fields: two Strings and five
 * boxed Integers, each read and written through a plain getter and setter. Nothing is initialised
 * or validated, so every value is null until set and any numeric use of the String fields needs
 * parsing by the caller.
 */
package cn.solmenix.im.model;

public class EnergyInfoNew {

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
         * String rather than a number, as is todayEnergyCount; comparing two such values as text
         * orders them lexically, so "9" sorts after "10" unless parsed first.
         */
        private String energy;
        private String todayEnergyCount;
        /**
         * The five Integer fields hold no default; a check like getIsOpenSignCard() == 1 unboxes
         * and throws NullPointerException when unset.
         */
        private Integer isEnergyVip;
        private Integer isOpenSignEnergy;
        private Integer signCard;
        private Integer isOpenSignCard;
        private Integer windChimeCanExchange;

        public Integer getIsEnergyVip() {
            return isEnergyVip;
        }

        public void setIsEnergyVip(Integer isEnergyVip) {
            this.isEnergyVip = isEnergyVip;
        }

        public Integer getIsOpenSignCard() {
            return isOpenSignCard;
        }

        public void setIsOpenSignCard(Integer isOpenSignCard) {
            this.isOpenSignCard = isOpenSignCard;
        }

        public Integer getWindChimeCanExchange() {
            return windChimeCanExchange;
        }

        public void setWindChimeCanExchange(Integer windChimeCanExchange) {
            this.windChimeCanExchange = windChimeCanExchange;
        }

        public Integer getSignCard() {
            return signCard;
        }

        public void setSignCard(Integer signCard) {
            this.signCard = signCard;
        }

        public Integer getIsOpenSignEnergy() {
            return isOpenSignEnergy;
        }

        public void setIsOpenSignEnergy(Integer isOpenSignEnergy) {
            this.isOpenSignEnergy = isOpenSignEnergy;
        }

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public String getTodayEnergyCount() {
            return todayEnergyCount;
        }

        public void setTodayEnergyCount(String todayEnergyCount) {
            this.todayEnergyCount = todayEnergyCount;
        }
    }
}
