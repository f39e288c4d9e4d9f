/*
 * Wrapper whose ResultBean exposes a url, a portrait uri and a nickname, all read-only strings.
 */
package cn.solmenix.im.model;

public class ProQrcode {

    public static class ResultBean {
        private String url;
        private String portraitUri;
        private String nickname;

        public String getUrl() {
            return url;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
