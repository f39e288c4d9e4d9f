/*
 * ResultBean describes one redeemable item: image, store, name, energy, price, stock, type codes,
 * delivery settings, content and purchase limits.
 */
package cn.solmenix.im.model;

public class RedeemGifts {

    public static class ResultBean {
        private String image;
        private String storeName;
        private String name;
        /**
         * energy is a Double and price a string, so comparing them needs conversion; energy may
         * also be null.
         */
        private Double energy;
        private String id;
        /**
         * checked and expressTemplate are the only fields with setters, so selection state and the
         * template string can change in place while the rest keep their first values.
         */
        private boolean checked;
        /**
         * stock is boxed too, and null when absent.
         */
        private Integer stock;
        private Integer type;
        private Integer goodType;
        private String expressType;
        private String expressTemplate;
        private String expressPrice;
        private String content;
        /**
         * limitNum and isLimitBuy are boxed Integers, so either may be null; unboxing one without
         * a check throws NullPointerException.
         */
        private Integer limitNum;
        private Integer isLimitBuy;
        private String price;

        public String getImage() {
            return image;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getName() {
            return name;
        }

        public Double getEnergy() {
            return energy;
        }

        public String getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Integer getStock() {
            return stock;
        }

        public Integer getType() {
            return type;
        }

        public Integer getGoodType() {
            return goodType;
        }

        public String getExpressType() {
            return expressType;
        }

        public String getExpressTemplate() {
            return expressTemplate;
        }

        public void setExpressTemplate(String expressTemplate) {
            this.expressTemplate = expressTemplate;
        }

        public String getExpressPrice() {
            return expressPrice;
        }

        public String getContent() {
            return content;
        }

        public Integer getLimitNum() {
            return limitNum;
        }

        public Integer getIsLimitBuy() {
            return isLimitBuy;
        }

        public String getPrice() {
            return price;
        }
    }
}
