/*
 * Nests a ResultBean of display strings: a title, two content strings, an icon URL, a button
 * string and a keyword, all read-only.
 */
package cn.solmenix.im.model;

public class EnergyList {

    public static class ResultBean {
        private String title;
        private String content;
        private String iconUrl;
        /**
         * A second content string kept apart from content, each with its own getter.
         */
        private String content1;
        private String buttonStr;
        private String keyword;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getContent1() {
            return content1;
        }

        public String getButtonStr() {
            return buttonStr;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
