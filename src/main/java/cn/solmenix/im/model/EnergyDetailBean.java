/*
 * Models a three-level result. ResultBean holds a balanceList of BalanceListBean entries, and each
 * entry groups a month with its expense and income totals and a list of MdetailedsBean rows. The
 * totals and month are strings. Each row keeps snapshot and money as primitive doubles and
 * moneyState as a boxed Integer. A reader walks from ResultBean to each BalanceListBean and then
 * into its mdetaileds list.
 */
package cn.solmenix.im.model;

import java.util.List;

public class EnergyDetailBean {

    public static class ResultBean {
        private List<BalanceListBean> balanceList;

        public List<BalanceListBean> getBalanceList() {
            return balanceList;
        }

        public static class BalanceListBean {
            private String expensesAmount;
            private String incomeAmount;
            private String month;
            private List<MdetailedsBean> mdetaileds;

            public String getExpensesAmount() {
                return expensesAmount;
            }

            public String getIncomeAmount() {
                return incomeAmount;
            }

            public String getMonth() {
                return month;
            }

            public List<MdetailedsBean> getMdetaileds() {
                return mdetaileds;
            }

            public static class MdetailedsBean {
                /**
                 * Primitive double, so an unset snapshot or money reads as 0.0, which cannot be
                 * told apart from a real zero.
                 */
                private double snapshot;
                private double money;
                /**
                 * Boxed, unlike the doubles above, so it can be null.
                 */
                private Integer moneyState;
                private String createTime;
                private String remark;
                private String type;
                private String title;

                public double getSnapshot() {
                    return snapshot;
                }

                public double getMoney() {
                    return money;
                }

                public Integer getMoneyState() {
                    return moneyState;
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

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
