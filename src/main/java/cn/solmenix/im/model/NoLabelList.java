/*
 * Empty wrapper whose nested ResultBean exposes a read-only nickname and id, both strings.
 */
package cn.solmenix.im.model;

public class NoLabelList {

    public static class ResultBean {
        private String nickname;
        private String id;

        public String getNickname() {
            return nickname;
        }

        public String getId() {
            return id;
        }
    }
}
