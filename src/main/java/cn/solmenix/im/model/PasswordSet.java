/*
 * ResultBean carries two primitive flags, so each reads false rather than null when nothing sets
 * it.
 */
package cn.solmenix.im.model;

public class PasswordSet {

    public static class ResultBean {
        private boolean loginPassword;
        private boolean payPassword;

        public boolean isLoginPassword() {
            return loginPassword;
        }

        public boolean isPayPassword() {
            return payPassword;
        }
    }
}
