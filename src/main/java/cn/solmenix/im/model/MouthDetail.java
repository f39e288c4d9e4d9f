/*
 * Outer wrapper with no members; its ResultBean carries a content string and a type string, both
 * read-only.
 */
package cn.solmenix.im.model;

public class MouthDetail {

    public static class ResultBean {
        private String content;
        private String type;

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
