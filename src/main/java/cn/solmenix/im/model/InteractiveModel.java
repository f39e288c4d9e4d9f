/*
 * Holds eight read-only strings for one entry. It pairs a user's nickName and portraitUri with
 * content, publishComment and time, and with friendCircleContent, friendCirclePic and a sourceId.
 */
package cn.solmenix.im.model;

public class InteractiveModel {
    private String friendCircleContent;
    private String content;
    /**
     * A string rather than a timestamp type, so ordering or formatting needs parsing first.
     */
    private String time;
    private String publishComment;
    private String portraitUri;
    private String friendCirclePic;
    private String nickName;
    private String sourceId;

    public String getFriendCircleContent() {
        return friendCircleContent;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPublishComment() {
        return publishComment;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getFriendCirclePic() {
        return friendCirclePic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSourceId() {
        return sourceId;
    }
}
