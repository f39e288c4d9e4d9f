/*
 * Holds fields for a collection request: page, keyword, id and type, plus source, message type,
 * content, message id and uid of a saved message. Setters store values as given; of these, only
 * page and id can be read back.
 */
package cn.solmenix.im.model.param;

public class CollectionParam {
    /**
     * An int, so a page that was never set reads as 0.
     */
    private int page;
    private String keyword;
    private String id;
    private String type;
    private String sourceName;
    private String messageType;
    private String content;
    /**
     * An int that defaults to 0, while messageUid is a String that stays null until set.
     */
    private int messageId;
    private String messageUid;
    private String sourceId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageUid(String messageUid) {
        this.messageUid = messageUid;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
