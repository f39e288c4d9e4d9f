/*
 * Holds one group notice as public fields. It carries its own id, integer type and status codes,
 * and the requesting user, receiving user and group, each nested as an id plus a display string.
 * Two time values are kept as text.
 */
package cn.solmenix.im.model;

public class GroupNoticeInfoResult {

    public String id;
    public int type;
    public int status;
    public Requester requester;
    public Receiver receiver;
    public Group group;
    public String createdAt;
    public String timestamp;

    public static class Requester {

        public String id;
        public String nickname;

        /**
         * Each nested holder has only this two-argument constructor, so code that builds one by
         * hand must supply both values at once.
         */
        public Requester(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public static class Receiver {

        public String id;
        public String nickname;

        public Receiver(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public static class Group {

        public String id;
        public String name;

        public Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
