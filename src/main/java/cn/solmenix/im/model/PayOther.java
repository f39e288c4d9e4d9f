/*
 * Mutable three-level shape: a top record with order number, content and stAccount, an ExtraBean
 * with pay money and image, and a GoodsBean inside that.
 */
package cn.solmenix.im.model;

public class PayOther {
    /**
     * Every top-level and ExtraBean field has both a getter and a setter, so the object can be
     * built up in code and changed in place.
     */
    private String orderNum;
    private ExtraBean extra;
    private String content;
    private String stAccount;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStAccount() {
        return stAccount;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }

    public static class ExtraBean {
        /**
         * Money stays a string here; nothing converts or checks it.
         */
        private String payMoney;
        private String img;
        private GoodsBean goods;

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * Stores the given GoodsBean reference itself, so later changes to that object show
         * through getGoods.
         */
        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class GoodsBean {
            private Integer id;
            private String goodsNum;
            private String goodsPrice;
            /**
             * userId is the one field in the whole shape with a getter but no setter, so no method
             * here assigns it.
             */
            private String userId;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
