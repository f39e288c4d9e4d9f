/*
 * Wrapper whose ResultBean reports money and windChime as read-only strings, leaving any parsing
 * to callers.
 */
package cn.solmenix.im.model;

public class OffsetWind {

    public static class ResultBean {
        private String money;
        private String windChime;

        public String getMoney() {
            return money;
        }

        public String getWindChime() {
            return windChime;
        }
    }
}
