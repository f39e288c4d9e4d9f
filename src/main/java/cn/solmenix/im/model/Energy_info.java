/*
 * Nests a ResultBean with an energy string that can be replaced, a read-only rank string and a
 * primitive double estimate.
 */
package cn.solmenix.im.model;

public class Energy_info {

    public static class ResultBean {
        private String energy;
        private String rank;
        /**
         * Reads 0.0 when unset.
         */
        private double estimate;

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public String getRank() {
            return rank;
        }

        public double getEstimate() {
            return estimate;
        }
    }
}
