/*
 * Holds two strings read back from a send-code step, a sequence id and a date, both getter-only.
 */
package cn.solmenix.im.model;

public class BiangBankSendCode {

    public static class ResultBean {
        private String orgReqSeqId;
        private String orgReqDate;

        public String getOrgReqSeqId() {
            return orgReqSeqId;
        }

        public String getOrgReqDate() {
            return orgReqDate;
        }
    }
}
