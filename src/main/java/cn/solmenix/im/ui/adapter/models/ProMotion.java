/*
 * Plain data holder for a response made of a numeric code and a ResultBean. ResultBean carries one
 * user's summary values and a list of UserListBean entries, each describing another user. All
 * three classes only store and return what is set on them, with no checks, defaults or
 * conversions, so every field can be null except the primitive energyRatio. Setters keep the
 * references they are given, so a list passed to setUserList is the same object the caller still
 * holds.
 */
package cn.solmenix.im.ui.adapter.models;

import java.util.List;

public class ProMotion {

    /**
     * Boxed, so the field reads null when never set, and unboxing it into an int in that state
     * throws NullPointerException.
     */
    private Integer code;
    /**
     * Null until setResult is called; callers must check it before reading nested fields.
     */
    private ResultBean result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A static nested class, so it can be created without a ProMotion instance and holds no
     * reference to one.
     */
    public static class ResultBean {

        /**
         * userId is an Integer here while UserListBean.id is a String, so comparing the two needs
         * a conversion first.
         */
        private Integer userId;
        private String userName;
        private Integer invitedNum;
        private Integer upgradeNeedNum;
        private Integer leve;
        private String leveName;
        /**
         * The only primitive field: an unset value reads 0.0, which cannot be told apart from a
         * real zero, unlike the Integer fields, which read null.
         */
        private double energyRatio;
        /**
         * Stored as a String, not a number, so any arithmetic on it needs parsing first.
         */
        private String energyHave;
        /**
         * Typed as Object, so the stored value comes back untyped and callers need instanceof
         * checks or casts before using it.
         */
        private Object reForwardFriendList;
        private Object reChatFriendList;
        private String logo;
        private String background;
        /**
         * May be null or empty; getUserList returns the same list object that was set, not a copy.
         */
        private List<UserListBean> userList;

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getInvitedNum() {
            return invitedNum;
        }

        public void setInvitedNum(Integer invitedNum) {
            this.invitedNum = invitedNum;
        }

        public Integer getUpgradeNeedNum() {
            return upgradeNeedNum;
        }

        public void setUpgradeNeedNum(Integer upgradeNeedNum) {
            this.upgradeNeedNum = upgradeNeedNum;
        }

        public Integer getLeve() {
            return leve;
        }

        public void setLeve(Integer leve) {
            this.leve = leve;
        }

        public String getLeveName() {
            return leveName;
        }

        public void setLeveName(String leveName) {
            this.leveName = leveName;
        }

        public double getEnergyRatio() {
            return energyRatio;
        }

        public void setEnergyRatio(double energyRatio) {
            this.energyRatio = energyRatio;
        }

        public String getEnergyHave() {
            return energyHave;
        }

        public void setEnergyHave(String energyHave) {
            this.energyHave = energyHave;
        }

        public Object getReForwardFriendList() {
            return reForwardFriendList;
        }

        public void setReForwardFriendList(Object reForwardFriendList) {
            this.reForwardFriendList = reForwardFriendList;
        }

        public Object getReChatFriendList() {
            return reChatFriendList;
        }

        public void setReChatFriendList(Object reChatFriendList) {
            this.reChatFriendList = reChatFriendList;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * One entry of userList; like the enclosing beans, it only stores values.
         */
        public static class UserListBean {

            /**
             * id and encodeUserId are separate String fields; nothing here derives one from the
             * other.
             */
            private String id;
            private String encodeUserId;
            private String pjMark;
            private String nickname;
            /**
             * Apart from the six String fields, all twelve remaining fields in this entry are
             * typed Object and are returned exactly as stored.
             */
            private Object region;
            private Object phone;
            private String portraitUri;
            private Object gender;
            private Object stAccount;
            private Object realName;
            private Object isOfficialAccount;
            private Object personalityName;
            private Object momentsCover;
            private String promotionWay;
            private Object birthday;
            private Object address;
            /**
             * isEnergyMember and isRealName are held as Object rather than Boolean, so a truth
             * test needs a cast or comparison by the caller.
             */
            private Object isEnergyMember;
            private Object isRealName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getEncodeUserId() {
                return encodeUserId;
            }

            public void setEncodeUserId(String encodeUserId) {
                this.encodeUserId = encodeUserId;
            }

            public String getPjMark() {
                return pjMark;
            }

            public void setPjMark(String pjMark) {
                this.pjMark = pjMark;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public Object getRegion() {
                return region;
            }

            public void setRegion(Object region) {
                this.region = region;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            public String getPortraitUri() {
                return portraitUri;
            }

            public void setPortraitUri(String portraitUri) {
                this.portraitUri = portraitUri;
            }

            public Object getGender() {
                return gender;
            }

            public void setGender(Object gender) {
                this.gender = gender;
            }

            public Object getStAccount() {
                return stAccount;
            }

            public void setStAccount(Object stAccount) {
                this.stAccount = stAccount;
            }

            public Object getRealName() {
                return realName;
            }

            public void setRealName(Object realName) {
                this.realName = realName;
            }

            public Object getIsOfficialAccount() {
                return isOfficialAccount;
            }

            public void setIsOfficialAccount(Object isOfficialAccount) {
                this.isOfficialAccount = isOfficialAccount;
            }

            public Object getPersonalityName() {
                return personalityName;
            }

            public void setPersonalityName(Object personalityName) {
                this.personalityName = personalityName;
            }

            public Object getMomentsCover() {
                return momentsCover;
            }

            public void setMomentsCover(Object momentsCover) {
                this.momentsCover = momentsCover;
            }

            public String getPromotionWay() {
                return promotionWay;
            }

            public void setPromotionWay(String promotionWay) {
                this.promotionWay = promotionWay;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getIsEnergyMember() {
                return isEnergyMember;
            }

            public void setIsEnergyMember(Object isEnergyMember) {
                this.isEnergyMember = isEnergyMember;
            }

            public Object getIsRealName() {
                return isRealName;
            }

            public void setIsRealName(Object isRealName) {
                this.isRealName = isRealName;
            }
        }
    }
}
