/*
 * Wrapper whose ResultBean records one login entry: device, IP address, id and an update time, all
 * read-only.
 */
package cn.solmenix.im.model;

public class LoginMangerBean {

    public static class ResultBean {
        private String device;
        /**
         * Starts at 0L, so getUpdateAt returns zero rather than null unless another value is
         * written.
         */
        private Long updateAt = 0L;
        private String ipAddress;
        private String id;

        public String getDevice() {
            return device;
        }

        public Long getUpdateAt() {
            return updateAt;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getId() {
            return id;
        }
    }
}
