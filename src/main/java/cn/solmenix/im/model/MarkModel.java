/*
 * Wraps a read-only ResultBean of two primitive permission flags, a numeric mark and a label.
 */
package cn.solmenix.im.model;

public class MarkModel {

    public static class ResultBean {
        private boolean canQuit;
        /**
         * Defaults to 0, so getMark does not return null when nothing writes it.
         */
        private Integer mark = 0;
        private String label;
        private boolean canMark;

        public boolean isCanQuit() {
            return canQuit;
        }

        public Integer getMark() {
            return mark;
        }

        public String getLabel() {
            return label;
        }

        public boolean isCanMark() {
            return canMark;
        }
    }
}
