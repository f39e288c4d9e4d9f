/*
 * Nests a ResultBean with maxMemberCount, fee and notice, all strings, so the count and fee need
 * parsing before numeric use.
 */
package cn.solmenix.im.model;

public class GroupLimit {

    public static class ResultBean {
        private String maxMemberCount;
        private String fee;
        private String notice;

        public String getMaxMemberCount() {
            return maxMemberCount;
        }

        public String getFee() {
            return fee;
        }

        public String getNotice() {
            return notice;
        }
    }
}
