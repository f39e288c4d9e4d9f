/*
 * Holds sender and receiver ids and names, a message type, text and a select type, all as strings.
 */
package cn.solmenix.im.model;

public class RedInfo {
    private String message_type;
    private String sender_name;
    private String txt;
    private String sender_avatar_url;
    private String sender_id;
    private String selectType;
    private String receive_name;
    private String receive_id;

    public String getMessage_type() {
        return message_type;
    }

    public String getSender_name() {
        return sender_name;
    }

    /**
     * Only the three sender fields have setters, so a caller can overwrite sender details while
     * receiver fields, text, message_type and selectType stay read-only.
     */
    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getTxt() {
        return txt;
    }

    public String getSender_avatar_url() {
        return sender_avatar_url;
    }

    public void setSender_avatar_url(String sender_avatar_url) {
        this.sender_avatar_url = sender_avatar_url;
    }

    public String getSender_id() {
        return sender_id;
    }

    /**
     * The id is a string, so compare it with equals rather than as a number.
     */
    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_id() {
        return receive_id;
    }
}
