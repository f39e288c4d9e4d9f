/*
 * ResultBean holds an id and backMageUrl; only backMageUrl has a setter, so it alone can be
 * replaced in place.
 */
package cn.solmenix.im.model;

public class RedTheme {

    public static class ResultBean {
        private String backMageUrl;
        private String id;

        public String getBackMageUrl() {
            return backMageUrl;
        }

        public void setBackMageUrl(String backMageUrl) {
            this.backMageUrl = backMageUrl;
        }

        public String getId() {
            return id;
        }
    }
}
