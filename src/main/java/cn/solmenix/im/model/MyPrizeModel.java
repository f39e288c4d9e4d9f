/*
 * Two-level read-only shape: ResultBean holds one GoodsBean, which carries a goods name and an
 * image string.
 */
package cn.solmenix.im.model;

public class MyPrizeModel {

    public static class ResultBean {
        private GoodsBean goods;

        /**
         * Returns null when no goods object was set; check before reading its name or image.
         */
        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String goodsName;
            private String image;

            public String getGoodsName() {
                return goodsName;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
