package cn.solmenix.im.db.model;

public class FriendsAndGroupsListInfo {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
