/*
 * Read-only description of a prize round: its id, start and end times, a remaining count, a list
 * of Users and a list of GoodsBean entries.
 */
package cn.solmenix.im.model;

import java.util.List;

public class PrizeInfo {

    public static class ResultBean {
        private List<Users> users;
        private List<GoodsBean> goods;
        /**
         * Times are plain strings, so any ordering or comparison needs parsing by the caller.
         */
        private String startTime;
        private String endTime;
        private String id;
        /**
         * Boxed count, null when absent; nothing here ties it to the goods inventories.
         */
        private Integer remaining;

        public List<Users> getUsers() {
            return users;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public Integer getRemaining() {
            return remaining;
        }

        public static class GoodsBean {
            private Integer id;
            private String goodsName;
            private String image;
            /**
             * Price stays a string, while inventory is an Integer that may be null.
             */
            private String price;
            private Integer inventory;

            public Integer getId() {
                return id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public Integer getInventory() {
                return inventory;
            }
        }
    }
}
