/*
 * Wrapper whose nested ResultBean exposes two read-only strings: a content text and a
 * requestWindChime value.
 */
package cn.solmenix.im.model;

public class SetWind {

    public static class ResultBean {
        private String content;
        private String requestWindChime;

        public String getContent() {
            return content;
        }

        public String getRequestWindChime() {
            return requestWindChime;
        }
    }
}
