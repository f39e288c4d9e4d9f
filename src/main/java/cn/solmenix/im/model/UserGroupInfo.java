/*
 * Holds a user group's id, name and member count, mapped by Gson from annotated keys and marked
 * Serializable; toString joins all three into one line.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGroupInfo implements Serializable {

    @SerializedName("userGroupId")
    public String userGroupId;
    @SerializedName("userGroupName")
    public String userGroupName;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    @SerializedName("memberCount")
    public int memberCount;

    @Override
    public String toString() {
        return "UserGroupInfo{" +
                "userGroupId='" + userGroupId + '\'' +
                ", userGroupName='" + userGroupName + '\'' +
                ", memberCount='" + memberCount +
                '}';
    }
}
