/*
 * Nested ResultBean exposes four read-only strings, mchId, appId, packageInfo and outBillNo, each
 * null until populated, with no setters to change them afterwards.
 */
package cn.solmenix.im.model;

public class WxSkModel {

    public static class ResultBean {
        private String mchId;
        private String appId;
        private String packageInfo;
        private String outBillNo;

        public String getMchId() {
            return mchId;
        }

        public String getAppId() {
            return appId;
        }

        public String getPackageInfo() {
            return packageInfo;
        }

        public String getOutBillNo() {
            return outBillNo;
        }
    }
}
