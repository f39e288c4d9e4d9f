/*
 * Read-only row of title, creation time and num; num and createTime are strings, so counting or
 * sorting needs parsing.
 */
package cn.solmenix.im.model;

public class PromotionList {

    public static class ResultBean {
        private String title;
        private String createTime;
        private String num;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNum() {
            return num;
        }
    }
}
