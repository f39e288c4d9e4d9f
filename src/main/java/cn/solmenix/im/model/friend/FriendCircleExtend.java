/*
 * Describes one attachment of a friend-circle entry, linked to it through friendId. It holds an
 * extendType, a url, a separate fileUrl, a scale string and an int uploading value, each with a
 * plain getter and setter.
 */
package cn.solmenix.im.model.friend;

public class FriendCircleExtend {

    private Integer id;
    private Integer  friendId;
    private String  extendType;
    private String  url;
    /**
     * Independent of url; setting one never changes the other.
     */
    private String fileUrl;
    private String  scale;
    /**
     * Primitive int, so it reads 0 until set, unlike the Integer fields, which start as null.
     */
    private int uploading;

    public int getUploading() {
        return uploading;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFriendId() {
        return friendId;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public String getExtendType() {
        return extendType;
    }

    public void setExtendType(String extendType) {
        this.extendType = extendType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }


}
