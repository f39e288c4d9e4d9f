/*
 * isKickOut() is true only when riskLevel equals "REJECT"; TextUtils.equals makes a null riskLevel
 * give false.
 */
package cn.solmenix.im.model;

import android.text.TextUtils;

public class SecurityVerifyResult {


    public String riskLevel;

    public boolean isKickOut() {
        return TextUtils.equals(riskLevel, "REJECT");
    }

}
