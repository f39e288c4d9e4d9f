/*
 * Carries one channelId string that Gson fills from the JSON key named in the annotation.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

public class UltraGroupChannelCreateResult {
    @SerializedName("channelId")
    public String channelId;
}
