package cn.solmenix.im.model;

public class LoginMangerBean {

    public static class ResultBean {
        private boolean device;
        private long updateAt;
        private String ipAddress;
        private String id;

        public boolean getDevice() {
            return device;
        }

        public long getUpdateAt() {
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
