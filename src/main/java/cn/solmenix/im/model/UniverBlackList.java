/*
 * Nested ResultBean describes one list entry by user id, name and portrait uri, all read-only
 * strings that stay null until populated.
 */
package cn.solmenix.im.model;

public class UniverBlackList {

    public static class ResultBean {
        private String userId;
        private String name;
        private String portraitUri;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }
    }
}
