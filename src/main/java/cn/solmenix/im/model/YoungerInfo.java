package cn.solmenix.im.model;

public class YoungerInfo {

    public static class ResultBean {
        private Integer isForced;

        public Integer getIsForced() {
            return isForced;
        }
    }
}
