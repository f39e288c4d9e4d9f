/*
 * Read-only message: content text, an id and an attached Users value, all exposed through getters.
 */
package cn.solmenix.im.model;

public class Message {
    private String content;
    private Users users;
    private String id;

    public String getContent() {
        return content;
    }

    public Users getUsers() {
        return users;
    }

    public String getId() {
        return id;
    }
}
