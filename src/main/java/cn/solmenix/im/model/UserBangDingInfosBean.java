/*
 * Nested ResultBean reports binding state: three boolean flags, each defaulting to false, with the
 * matching alipayAccount, wxNickName and phone strings beside them.
 */
package cn.solmenix.im.model;

public class UserBangDingInfosBean {

    public static class ResultBean {
        /**
         * Each flag and its string are independent fields, so a true flag does not by itself
         * guarantee a non-null account value.
         */
        private boolean bangZfb;
        private String alipayAccount;
        private boolean bangDingWx;
        private String wxNickName;
        private String phone;
        private boolean bangDingPhone;

        public boolean isBangZfb() {
            return bangZfb;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public boolean isBangDingWx() {
            return bangDingWx;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isBangDingPhone() {
            return bangDingPhone;
        }
    }
}
