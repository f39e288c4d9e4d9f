/*
 * Nested ResultBean exposes nine read-only strings for the account: stAccount, phone, token and
 * id, plus profile fields such as nickname, portrait, real name, moments cover and personality
 * name.
 */
package cn.solmenix.im.model;

public class WxLoginModel {

    public static class ResultBean {
        private String stAccount;
        private String phone;
        private String token;
        private String portraitUri;
        private String nickname;
        private String realName;
        private String momentsCover;
        private String personalityName;
        /**
         * The id is a string here, while Users stores its id as an Integer; the string
         * constructors of Users parse such a value with Integer.valueOf.
         */
        private String id;

        public String getStAccount() {
            return stAccount;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealName() {
            return realName;
        }

        public String getMomentsCover() {
            return momentsCover;
        }

        public String getPersonalityName() {
            return personalityName;
        }

        public String getId() {
            return id;
        }
    }
}
