/*
 * Read-only shape for a labelled group of users: an outer wrapper with no members, a nested
 * ResultBean per label and a nested UsersBean per member.
 */
package cn.solmenix.im.model;

import java.util.List;

public class LabelList {

    public static class ResultBean {
        private List<UsersBean> users;
        /**
         * The label id is a boxed Integer that may be null, while userId and each member id are
         * strings, so compare them as text.
         */
        private Integer id;
        private String tagName;
        private String userId;

        public List<UsersBean> getUsers() {
            return users;
        }

        public Integer getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }

        public String getUserId() {
            return userId;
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
