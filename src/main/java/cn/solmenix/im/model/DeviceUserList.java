/*
 * Nests a ResultBean that holds one user entry: a nickname, a portrait URI, a user id, a cookie
 * string and its own id, all read-only.
 */
package cn.solmenix.im.model;

public class DeviceUserList {

    public static class ResultBean {
        private String nickName;
        private String portraitUri;
        /**
         * Distinct from id below, so code that matches users must pick the right one of the two.
         */
        private String userId;
        private String cookie;
        private String id;

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getCookie() {
            return cookie;
        }

        public String getId() {
            return id;
        }
    }
}
