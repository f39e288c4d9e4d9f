package cn.solmenix.im.model;

public class YoungerState {

    public static class ResultBean {
        private int isTeenMode;

        public int getIsTeenMode() {
            return isTeenMode;
        }
    }
}
