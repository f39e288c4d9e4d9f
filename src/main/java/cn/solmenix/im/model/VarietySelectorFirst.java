package cn.solmenix.im.model;

public class VarietySelectorFirst {

    public static class ResultBean {
        private String id;
        private String name;
        private String pid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }
    }
}
