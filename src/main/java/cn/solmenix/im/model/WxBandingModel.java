/*
 * Nested ResultBean exposes eleven read-only string fields: identity values (id, token, openId and
 * stAccount), a phone, and profile details such as nickname, portrait, real name, moments cover,
 * personality name and gender.
 */
package cn.solmenix.im.model;

public class WxBandingModel {

    public static class ResultBean {
        private String id;
        /**
         * Kept as a plain string with no format check here; this field and every other one stays
         * null when the source omits it.
         */
        private String token;
        private String portraitUri;
        private String nickname;
        private String phone;
        private String stAccount;
        private String realName;
        private String momentsCover;
        private String personalityName;
        private String gender;
        private String openId;

        public String getId() {
            return id;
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

        public String getPhone() {
            return phone;
        }

        public String getStAccount() {
            return stAccount;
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

        public String getGender() {
            return gender;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
