/*
 * Wraps one BlackListUser behind a getter; the class never sets it.
 */
package cn.solmenix.im.db.model;

import cn.solmenix.im.model.BlackListUser;

public class FriendBlackInfo {
    private BlackListUser user;

    public BlackListUser getUser() {
        return user;
    }
}
