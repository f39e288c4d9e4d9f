/*
 * Three-level nested model: ResultBean holds a title, a price and a list of MobanBean entries.
 * Each MobanBean holds its own price and a list of ArrBean name and id pairs.
 */
package cn.solmenix.im.model;

import java.util.List;

public class Template_details {

    public static class ResultBean {
        /**
         * Null until set, with no empty list created, so a caller iterating getMoban or a nested
         * getArr needs a null check first.
         */
        private List<MobanBean> moban;
        private String title;
        /**
         * This outer price has only a setter, and it is separate from each MobanBean's price,
         * which has both a getter and a setter.
         */
        private String price;

        public List<MobanBean> getMoban() {
            return moban;
        }

        public void setMoban(List<MobanBean> moban) {
            this.moban = moban;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public static class MobanBean {
            private List<ArrBean> arr;
            private String price;

            public List<ArrBean> getArr() {
                return arr;
            }

            public void setArr(List<ArrBean> arr) {
                this.arr = arr;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public static class ArrBean {
                private String name;
                /**
                 * The id can be set but has no getter, so only name is readable from an ArrBean.
                 */
                private String id;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
