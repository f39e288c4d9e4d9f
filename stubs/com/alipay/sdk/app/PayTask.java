// Stand-in for the Alipay SDK: no payment can be made here, every payment comes back as cancelled by the user (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) { }

    static Map<String, String> cancelled() {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("result", "");
        m.put("memo", "用户取消");
        return m;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }
}
