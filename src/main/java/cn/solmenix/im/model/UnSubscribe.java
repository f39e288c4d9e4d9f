/*
 * Nested ResultBean exposes read-only content, money, windChime, energy and orderTime strings
 * together with a boxed status.
 */
package cn.solmenix.im.model;

public class UnSubscribe {

    public static class ResultBean {
        private String content;
        /**
         * Starts at 0, so getStatus returns 0 rather than null when nothing has been assigned; the
         * other fields stay null in that case.
         */
        private Integer status = 0;
        private String money;
        private String windChime;
        private String energy;
        private String orderTime;

        public String getContent() {
            return content;
        }

        public Integer getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getWindChime() {
            return windChime;
        }

        public String getEnergy() {
            return energy;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
