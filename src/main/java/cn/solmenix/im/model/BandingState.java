/*
 * Holds one flag, false by default, read through isBangDingWx.
 */
package cn.solmenix.im.model;

public class BandingState {

    public static class ResultBean {
        private boolean bangDingWx;

        public boolean isBangDingWx() {
            return bangDingWx;
        }
    }
}
