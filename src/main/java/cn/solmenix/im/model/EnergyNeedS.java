/*
 * Nests a ResultBean with energy, title and orderNum strings. Energy is text, so any numeric use
 * needs parsing first.
 */
package cn.solmenix.im.model;

public class EnergyNeedS {

    public static class ResultBean {
        private String energy;
        private String title;
        private String orderNum;

        public String getEnergy() {
            return energy;
        }

        public String getTitle() {
            return title;
        }

        public String getOrderNum() {
            return orderNum;
        }
    }
}
