/*
 * Models a check-in calendar: whether a receive option is shown, rule text, a date range string,
 * and a list of days each with expired, status and today markers.
 */
package cn.solmenix.im.model;

import java.util.List;

public class CheckInModel {

    public static class ResultBean {
        private boolean showReceive;
        private String rule;
        private String dateBeginAndEnd;
        /**
         * Null when no days were supplied; the getter returns the live list.
         */
        private List<SignListBean> signList;

        public boolean isShowReceive() {
            return showReceive;
        }

        public String getRule() {
            return rule;
        }

        public String getDateBeginAndEnd() {
            return dateBeginAndEnd;
        }

        public List<SignListBean> getSignList() {
            return signList;
        }

        public static class SignListBean {
            private String dateStr;
            /**
             * The three markers default to 0 from their initializers, so they read 0 rather than
             * null when absent.
             */
            private Integer isExpired = 0;
            private Integer status = 0;
            private Integer isToday = 0;

            public String getDateStr() {
                return dateStr;
            }

            public Integer getIsExpired() {
                return isExpired;
            }

            public Integer getStatus() {
                return status;
            }

            /**
             * status is the only day field with a setter, so it is the one value callers may
             * update after loading.
             */
            public void setStatus(Integer status) {
                this.status = status;
            }

            public Integer getIsToday() {
                return isToday;
            }
        }
    }
}
