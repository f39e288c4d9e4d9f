/*
 * Holds one saved item: content, type, id, add time and source name, all read-only.
 */
package cn.solmenix.im.model;

/**
 * Within this package the simple name Collections means this class, not java.util.Collections,
 * unless the latter is imported by name.
 */
public class Collections {
    private String content;
    private String type;
    private String id;
    /**
     * A Long wrapper, so an unset add time reads as null.
     */
    private Long addTime;
    private String sourceName;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Long getAddTime() {
        return addTime;
    }

    public String getSourceName() {
        return sourceName;
    }
}
