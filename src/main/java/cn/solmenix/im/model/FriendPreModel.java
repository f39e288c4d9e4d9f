package cn.solmenix.im.model;

import java.util.List;

public class FriendPreModel {

    public static class ResultBean {
        private String goodsActivity;
        private String content;
        private String windChimeRatio;
        private String location;
        private String goodsPrice;
        private String visible;
        private List<String> friendCircleAts;
        private String link;
        private List<ExtensBean> extens;
        private String id;
        private String linkTitle;
        private String allowWindChimePay;
        private String goodsCategory;
        private QuicklyGoodsBean quicklyGoods;
        private String goodsNum;
        private String name;

        public String getGoodsActivity() {
            return goodsActivity;
        }

        public String getContent() {
            return content;
        }

        public String getWindChimeRatio() {
            return windChimeRatio;
        }

        public String getLocation() {
            return location;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getVisible() {
            return visible;
        }

        public List<String> getFriendCircleAts() {
            return friendCircleAts;
        }

        public String getLink() {
            return link;
        }

        public List<ExtensBean> getExtens() {
            return extens;
        }

        public String getId() {
            return id;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public String getAllowWindChimePay() {
            return allowWindChimePay;
        }

        public String getGoodsCategory() {
            return goodsCategory;
        }

        public QuicklyGoodsBean getQuicklyGoods() {
            return quicklyGoods;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getName() {
            return name;
        }

        public static class ExtensBean {
            private String friendId;
            private Integer id;
            private String scale;
            private String url;
            private String extendType;

            public String getFriendId() {
                return friendId;
            }

            public Integer getId() {
                return id;
            }

            public String getScale() {
                return scale;
            }

            public String getUrl() {
                return url;
            }

            public String getExtendType() {
                return extendType;
            }
        }

        public static class QuicklyGoodsBean {
            private String market;
            private String expressType;
            private String expressPrice;
            private String expressTemplate;

            public String getMarket() {
                return market;
            }

            public String getExpressType() {
                return expressType;
            }

            public String getExpressPrice() {
                return expressPrice;
            }

            public String getExpressTemplate() {
                return expressTemplate;
            }
        }
    }
}
