/*
 * Nested ResultBean describes one list option with text fields for describeText, title, price and
 * originalPrice, a boxed type, and a checked flag that callers can set.
 */
package cn.solmenix.im.model;

public class VipList {

    public static class ResultBean {
        private String describeText;
        private String title;
        private String price;
        private String originalPrice;
        /**
         * Defaults to false and is the only mutable field, so a selection can be marked in place
         * on the same instance.
         */
        private boolean checked;
        private Integer type;

        public String getDescribeText() {
            return describeText;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getType() {
            return type;
        }
    }
}
