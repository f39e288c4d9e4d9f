/*
 * Holds windChime and payPass strings at the top level. It nests a ResultBean with an energy
 * count, a greatPlan string, an energyExchangeGreatPlanService value and a list of ListBean
 * entries. Each entry has a title, content, id and tip.
 */
package cn.solmenix.im.model;

import java.util.List;

public class Energy_reward_rule {
    private String windChime;
    private String payPass;

    public String getWindChime() {
        return windChime;
    }

    public void setWindChime(String windChime) {
        this.windChime = windChime;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public static class ResultBean {
        private Integer energyExchangeGreatPlanService;
        /**
         * Starts at 0 so getEnergy returns 0 instead of null until replaced, though
         * setEnergy(null) can still make it null.
         */
        private Integer energy = 0;
        private String greatPlan;
        private List<ListBean> list;

        public Integer getEnergyExchangeGreatPlanService() {
            return energyExchangeGreatPlanService;
        }

        public Integer getEnergy() {
            return energy;
        }

        public void setEnergy(Integer energy) {
            this.energy = energy;
        }

        public String getGreatPlan() {
            return greatPlan;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;
            /**
             * Defaults to 0 for the same reason, so an entry without an id reads as 0.
             */
            private Integer id = 0;
            private String tip;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public Integer getId() {
                return id;
            }

            public String getTip() {
                return tip;
            }
        }
    }
}
