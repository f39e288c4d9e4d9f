/*
 * Carries one memberId string, mapped by Gson from the annotated JSON key.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

public class UltraGroupMemberResult {
    @SerializedName("memberId")
    public String memberId;
}
