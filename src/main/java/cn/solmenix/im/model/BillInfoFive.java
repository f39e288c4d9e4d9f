/*
 * Wraps a list of bill rows, each with title, creation time, snapshot, operation and money, all as
 * read-only strings.
 */
package cn.solmenix.im.model;

import java.util.List;

public class BillInfoFive {

    public static class ResultBean {
        private List<ListBean> list;

        /**
         * Null when no list was supplied; the returned list is the stored one, not a copy.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field is a String, so amounts arrive and leave as text with no parsing here.
         */
        public static class ListBean {
            private String title;
            private String createTime;
            private String snapshot;
            private String operation;
            private String money;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSnapshot() {
                return snapshot;
            }

            public String getOperation() {
                return operation;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
