/*
 * One entry in a combined friends-and-groups list; all four values are fixed by the constructor
 * and only read afterwards.
 */
package cn.solmenix.im.db.model;

public class FriendsAndGroupsListInfo {
    private String id;
    private int type;
    private String name;
    private String portraitUri;

    /**
     * type 为 1 是好友(单聊), 其它为群组
     */
    public FriendsAndGroupsListInfo(String id, int type, String name, String portraitUri) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
