/*
 * Nests a ResultBean that joins a piece of content with its extras: a visibility string, a link
 * and link title, a FriendCircleLocation, a list of FriendCircleAt entries and a list of
 * ExtensBean items. It also carries goods data: a price, a number, a GoodsCategoryBean, a
 * QuicklyGoodsBean with market and express fields, and a Gathering activity. It adds
 * windChimeRatio and allowWindChimePay strings. ResultBean and its nested beans expose getters
 * only.
 */
package cn.solmenix.im.model;

import cn.solmenix.im.model.friend.FriendCircleAt;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import java.util.List;

public class FriendPreModel {

    public static class ResultBean {
        private Gathering goodsActivity;
        private String content;
        private String windChimeRatio;
        private FriendCircleLocation location;
        /**
         * Price is kept as a string, so parse it before any arithmetic.
         */
        private String goodsPrice;
        private String visible;
        /**
         * Not initialised here, so it is null rather than an empty list when nothing fills it.
         * Check for null before iterating; the same holds for extens.
         */
        private List<FriendCircleAt> friendCircleAts;
        private String link;
        private List<ExtensBean> extens;
        /**
         * Boxed, so an absent id is null.
         */
        private Integer id;
        private String linkTitle;
        /**
         * A string rather than a boolean, so callers compare its text instead of testing a flag.
         */
        private String allowWindChimePay;
        private GoodsCategoryBean goodsCategory;
        private QuicklyGoodsBean quicklyGoods;
        private String goodsNum;
        private String name;

        public Gathering getGoodsActivity() {
            return goodsActivity;
        }

        public String getContent() {
            return content;
        }

        public String getWindChimeRatio() {
            return windChimeRatio;
        }

        public FriendCircleLocation getLocation() {
            return location;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getVisible() {
            return visible;
        }

        public List<FriendCircleAt> getFriendCircleAts() {
            return friendCircleAts;
        }

        public String getLink() {
            return link;
        }

        public List<ExtensBean> getExtens() {
            return extens;
        }

        public Integer getId() {
            return id;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public String getAllowWindChimePay() {
            return allowWindChimePay;
        }

        public GoodsCategoryBean getGoodsCategory() {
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

        /**
         * Holds one attached item with url and scale strings, the same pair UploadDTO carries. It
         * also has its own id, a friendId and an extendType string.
         */
        public static class ExtensBean {
            private Integer friendId;
            private Integer id;
            private String scale;
            private String url;
            private String extendType;

            public Integer getFriendId() {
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

        /**
         * Groups market and express settings, all as strings, including expressPrice, which must
         * be parsed before it is used in sums.
         */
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

        /**
         * Pairs a category name with a boxed Integer id that may be null.
         */
        public static class GoodsCategoryBean {
            private String name;
            private Integer id;

            public String getName() {
                return name;
            }

            public Integer getId() {
                return id;
            }
        }
    }
}
