// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib.model;

/** The current user's profile as the IM client keeps it. */
public class UserProfile {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
