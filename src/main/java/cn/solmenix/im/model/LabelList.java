package cn.solmenix.im.model;

import java.util.List;

public class LabelList {

    public static class ResultBean {
        private List<UsersBean> users;
        private String id;

        public List<UsersBean> getUsers() {
            return users;
        }

        public String getId() {
            return id;
        }

        public static class UsersBean {
            private String id;
            private String nickname;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
