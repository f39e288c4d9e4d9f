/*
 * Read-only holder for a friend's display name, phone, description, image URI and region; each
 * field has a getter and none has a setter.
 */
package cn.solmenix.im.db.model;

public class FriendDescription {
    private String displayName;
    private String phone;
    private String description;
    private String imageUri;
    private String region;

    public String getDisplayName() {
        return displayName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getRegion() {
        return region;
    }
}
