/*
 * Holds the single id that FriendDao writes into the blacklist table.
 */
package cn.solmenix.im.db.model;

public class BlackListEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
