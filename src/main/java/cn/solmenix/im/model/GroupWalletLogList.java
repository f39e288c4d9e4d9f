/*
 * Nests a ResultBean for one wallet log row with remarks, a typeName, an op code, an amount, a
 * createTime and a snapshot.
 */
package cn.solmenix.im.model;

public class GroupWalletLogList {

    public static class ResultBean {
        private String remarks;
        private String typeName;
        /**
         * Initialised to 0 so getOp returns 0 instead of null unless something replaces it.
         */
        private Integer op = 0;
        private String amount;
        private String createTime;
        private String snapshot;

        public String getRemarks() {
            return remarks;
        }

        public String getTypeName() {
            return typeName;
        }

        public Integer getOp() {
            return op;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSnapshot() {
            return snapshot;
        }
    }
}
