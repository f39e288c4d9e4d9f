/*
 * Holds three strings that Gson reads from the keys named in each annotation, so renaming a field
 * does not change its JSON key.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

public class UltraGroupCreateResult {
    @SerializedName("defaultChannelId")
    public String defaultChannelId;
    @SerializedName("defaultChannelName")
    public String defaultChannelName;
    @SerializedName("groupId")
    public String groupId;
}
