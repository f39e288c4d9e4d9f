package cn.solmenix.im.model;

import java.util.List;

public class BillDetailModel {

    public static class ResultBean {
        private BalanceListBean balanceList;

        public BalanceListBean getBalanceList() {
            return balanceList;
        }

        public static class BalanceListBean {
            private String month;
            private String expensesAmount;
            private String incomeAmount;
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
                private int moneyState;
                private String snapshot;
                private String money;
                private String createTime;
                private String remark;
                private String type;
                private String id;

                public String getTitle() {
                    return title;
                }

                public int getMoneyState() {
                    return moneyState;
                }

                public String getSnapshot() {
                    return snapshot;
                }

                public String getMoney() {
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
