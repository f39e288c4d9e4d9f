/*
 * Nested ResultBean holds a boxed isForced value that starts at 0.
 */
package cn.solmenix.im.model;

public class YoungerInfo {

    public static class ResultBean {
        private Integer isForced = 0;

        public Integer getIsForced() {
            return isForced;
        }
    }
}
