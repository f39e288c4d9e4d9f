/*
 * Nested ResultBean pairs a readable content string with a checked flag that can only be written
 * here and defaults to false.
 */
package cn.solmenix.im.model;

public class ToGroupPayType {

    public static class ResultBean {
        private String content;
        private boolean checked;

        public String getContent() {
            return content;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
