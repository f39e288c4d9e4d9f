package cn.solmenix.im.model;

public class Message {
    private String content;
    private String users;
    private String id;

    public String getContent() {
        return content;
    }

    public String getUsers() {
        return users;
    }

    public String getId() {
        return id;
    }
}
