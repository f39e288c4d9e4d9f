/*
 * Holds a single permission flag, false until set.
 */
package cn.solmenix.im.model;

public class Banding {

    public static class ResultBean {
        private boolean isPermission;

        /**
         * The odd isIsPermission name comes from the isPermission field.
         */
        public boolean isIsPermission() {
            return isPermission;
        }
    }
}
