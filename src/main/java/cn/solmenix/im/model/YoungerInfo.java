package cn.solmenix.im.model;

public class YoungerInfo {

    public static class ResultBean {
        private int isForced;

        public int getIsForced() {
            return isForced;
        }
    }
}
