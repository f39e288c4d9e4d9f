/*
 * Nests a ResultBean that holds a list of ListBean records. Each record describes one entry with
 * money and balance amounts, titles, a remark, a type name and an order number. Money and balance
 * are strings while serviceFee is a Double, so callers must parse the strings before any
 * arithmetic. The boxed Integer and Double fields stay null when nothing sets them, unlike
 * primitives.
 */
package cn.solmenix.im.model;

import java.util.List;

public class DmkGreenIntegral {

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String createTime;
            /**
             * Boxed, so it reads null rather than 0 when unset. Unboxing it into an int then
             * throws NullPointerException.
             */
            private Integer mstate;
            private String money;
            private Integer operation;
            private String balance;
            private String remark;
            private String typeName;
            private String id;
            private String title;
            private Double serviceFee;
            private String orderNum;
            private String snapshot;

            public String getCreateTime() {
                return createTime;
            }

            public Integer getMstate() {
                return mstate;
            }

            public String getMoney() {
                return money;
            }

            public Integer getOperation() {
                return operation;
            }

            public String getBalance() {
                return balance;
            }

            public String getRemark() {
                return remark;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public Double getServiceFee() {
                return serviceFee;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getSnapshot() {
                return snapshot;
            }
        }
    }
}
