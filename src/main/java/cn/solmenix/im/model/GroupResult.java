/*
 * Holds a group id together with a list of per-member add results.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupResult {
    /**
     * Gson fills this field from either an "id" or a "groupId" key in the JSON.
     */
    @SerializedName(value = "id", alternate = {"groupId"})
    public String id;
    public List<AddMemberResult> userStatus;
}
