package cn.solmenix.im.db.model;

public class FriendsAndGroupsListInfo {
    private String id;
    private int type;
    private String name;
    private String portraitUri;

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
