/*
 * Nested ResultBean holds a boxed isTeenMode value, null until populated.
 */
package cn.solmenix.im.model;

public class YoungerState {

    public static class ResultBean {
        private Integer isTeenMode;

        public Integer getIsTeenMode() {
            return isTeenMode;
        }
    }
}
