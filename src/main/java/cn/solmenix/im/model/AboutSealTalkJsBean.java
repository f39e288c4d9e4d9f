/*
 * Wraps a single result record of four strings, each readable only through a getter.
 */
package cn.solmenix.im.model;

public class AboutSealTalkJsBean {

    /**
     * No setter or constructor assigns these fields, so they stay null unless set reflectively.
     */
    public static class ResultBean {
        private String delType;
        private String newversion;
        private String createtime;
        private String content;

        public String getDelType() {
            return delType;
        }

        public String getNewversion() {
            return newversion;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }
    }
}
