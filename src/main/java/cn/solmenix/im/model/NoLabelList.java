package cn.solmenix.im.model;

import java.util.List;

public class NoLabelList {

    public static class ResultBean {
        private String nickname;
        private String id;
        private List<String> users;

        public String getNickname() {
            return nickname;
        }

        public String getId() {
            return id;
        }

        public List<String> getUsers() {
            return users;
        }
    }
}
