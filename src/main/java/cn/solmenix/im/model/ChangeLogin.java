/*
 * Holds the account data returned when switching login: account name, portrait, nickname, token,
 * id and phone.
 */
package cn.solmenix.im.model;

public class ChangeLogin {

    /**
     * All six fields are getter-only Strings and read back null unless assigned reflectively.
     */
    public static class ResultBean {
        private String stAccount;
        private String portraitUri;
        private String nickname;
        private String token;
        private String id;
        private String phone;

        public String getStAccount() {
            return stAccount;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }
    }
}
