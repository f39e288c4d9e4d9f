/*
 * Describes one purchase option with image, title, content, a payment type and a checked flag that
 * callers toggle.
 */
package cn.solmenix.im.model;

public class BuyMouth {

    public static class ResultBean {
        private boolean checked;
        /**
         * Initialized to 0, so getPayType returns 0 instead of null when nothing assigns it.
         */
        private Integer payType = 0;
        private String img;
        private String title;
        private String content;

        public boolean isChecked() {
            return checked;
        }

        /**
         * Only this entry changes; keeping a single option checked is left to the caller.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getPayType() {
            return payType;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
