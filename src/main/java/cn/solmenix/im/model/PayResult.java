/*
 * Copies three string entries out of a result map into read-only fields at construction.
 */
package cn.solmenix.im.model;

import java.util.Map;

/**
 * 支付宝支付结果：由 SDK 返回的 Map 中的 resultStatus、result、memo 取得。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null; a map that lacks a key yields null for that
        // field alone, so {resultStatus=X} gives null result and memo.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
