/*
 * Nested ResultBean describes one pay option: the boxed payType, image, title and content are
 * read-only, while checked is mutable and starts false.
 */
package cn.solmenix.im.model;

public class VipPayType {

    public static class ResultBean {
        /**
         * Boxed, so an unset value is null, and unboxing it to an int would throw.
         */
        private Integer payType;
        private String img;
        private String title;
        private String content;
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
