/*
 * Models a bill history in three nested levels: ResultBean holds a list of months, each month
 * carries expense and income totals as text plus a list of individual entries, and each entry
 * holds title, state, amounts, time, remark, type and id.
 */
package cn.solmenix.im.model;

import java.util.List;

public class BillDetailModel {

    public static class ResultBean {
        /**
         * Null when the source sent no months; callers must check before iterating.
         */
        private List<BalanceListBean> balanceList;

        public List<BalanceListBean> getBalanceList() {
            return balanceList;
        }

        /**
         * Month totals are Strings, while the per-entry amounts below are doubles.
         */
        public static class BalanceListBean {
            private String month;
            private String expensesAmount;
            private String incomeAmount;
            /**
             * Returns the stored list reference, so edits by a caller show up in this month.
             */
            private List<MdetailedsBean> mdetaileds;

            public String getMonth() {
                return month;
            }

            public String getExpensesAmount() {
                return expensesAmount;
            }

            public String getIncomeAmount() {
                return incomeAmount;
            }

            public List<MdetailedsBean> getMdetaileds() {
                return mdetaileds;
            }

            public static class MdetailedsBean {
                private String title;
                /**
                 * Starts at 0 from its initializer, so it reads 0 rather than null unless
                 * something later assigns null.
                 */
                private Integer moneyState = 0;
                /**
                 * Primitive doubles read as 0.0 when never set.
                 */
                private double snapshot;
                private double money;
                private String createTime;
                private String remark;
                private String type;
                private String id;

                public String getTitle() {
                    return title;
                }

                public Integer getMoneyState() {
                    return moneyState;
                }

                public double getSnapshot() {
                    return snapshot;
                }

                public double getMoney() {
                    return money;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getRemark() {
                    return remark;
                }

                public String getType() {
                    return type;
                }

                public String getId() {
                    return id;
                }
            }
        }
    }
}
