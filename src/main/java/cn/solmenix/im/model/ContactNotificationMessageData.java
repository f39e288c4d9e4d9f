/*
 * Holds the nickname of the source user for a contact notification.
 */
package cn.solmenix.im.model;

public class ContactNotificationMessageData {
    private String sourceUserNickname;

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }
}
