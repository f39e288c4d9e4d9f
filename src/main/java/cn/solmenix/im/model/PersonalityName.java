/*
 * Profile wrapper whose single result field holds a ResultBean of portrait, nickname, cover and
 * name strings plus a member indicator.
 */
package cn.solmenix.im.model;

public class PersonalityName {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String portraitUri;
        private String nickname;
        private String momentsCover;
        private String personalityName;
        /**
         * An Integer rather than a boolean, so it may be null and must be null-checked before
         * unboxing or comparing.
         */
        private Integer isEnergyMember;

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMomentsCover() {
            return momentsCover;
        }

        public String getPersonalityName() {
            return personalityName;
        }

        public Integer getIsEnergyMember() {
            return isEnergyMember;
        }
    }
}
