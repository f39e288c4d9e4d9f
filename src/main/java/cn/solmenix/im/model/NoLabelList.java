package cn.solmenix.im.model;

import java.util.List;

public class NoLabelList {

    public static class ResultBean {
        private String nickname;
        private String tagName;
        private String id;
        private String userId;
        private List<String> users;

        public String getNickname() {
            return nickname;
        }

        public String getTagName() {
            return tagName;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public List<String> getUsers() {
            return users;
        }
    }
}
