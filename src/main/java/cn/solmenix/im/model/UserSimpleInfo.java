/*
 * Immutable triple of id, name and portrait uri, set once in the constructor with no setters; any
 * of the three may be null.
 */
package cn.solmenix.im.model;

public class UserSimpleInfo {
    private String id;
    private String name;
    private String portraitUri;

    public UserSimpleInfo(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
