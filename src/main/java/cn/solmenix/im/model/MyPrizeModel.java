package cn.solmenix.im.model;

public class MyPrizeModel {

    public static class ResultBean {
        private String goods;

        public String getGoods() {
            return goods;
        }
    }
}
