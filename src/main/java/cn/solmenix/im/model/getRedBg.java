/*
 * Wrapper whose nested ResultBean exposes a single read-only backMageUrl string.
 */
package cn.solmenix.im.model;

public class getRedBg {

    public static class ResultBean {
        private String backMageUrl;

        public String getBackMageUrl() {
            return backMageUrl;
        }
    }
}
