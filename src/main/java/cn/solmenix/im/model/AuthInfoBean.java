/*
 * Holds one identity record of four strings: user type, real name, id number and phone.
 */
package cn.solmenix.im.model;

public class AuthInfoBean {

    /**
     * All fields are private and getter-only, so they remain null unless assigned reflectively.
     */
    public static class ResultBean {
        private String userType;
        private String realName;
        private String idNumber;
        private String phone;

        public String getUserType() {
            return userType;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getPhone() {
            return phone;
        }
    }
}
