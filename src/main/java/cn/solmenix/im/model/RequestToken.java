/*
 * Wrapper whose nested ResultBean carries a single read-only model string.
 */
package cn.solmenix.im.model;

public class RequestToken {

    public static class ResultBean {
        private String model;

        public String getModel() {
            return model;
        }
    }
}
