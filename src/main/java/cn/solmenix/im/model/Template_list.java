package cn.solmenix.im.model;

public class Template_list {

    public static class ResultBean {
        private int id;
        private String title;
        private String tip;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }
    }
}
