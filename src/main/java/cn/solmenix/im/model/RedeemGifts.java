package cn.solmenix.im.model;

public class RedeemGifts {

    public static class ResultBean {
        private String image;
        private String storeName;
        private String name;
        private double energy;
        private String id;
        private boolean checked;
        private int stock;
        private String type;
        private String goodType;
        private String expressType;
        private String expressTemplate;
        private String expressPrice;
        private String content;
        private Integer limitNum;
        private int isLimitBuy;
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

        public double getEnergy() {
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

        public int getStock() {
            return stock;
        }

        public String getType() {
            return type;
        }

        public String getGoodType() {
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

        public int getIsLimitBuy() {
            return isLimitBuy;
        }

        public String getPrice() {
            return price;
        }
    }
}
