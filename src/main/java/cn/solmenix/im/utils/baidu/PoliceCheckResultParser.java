/*
 * Turns a verification response string into a LivenessVsIdcardResult. It returns null for empty
 * input or when the result object is missing, and throws FaceException when error_code is
 * non-zero.
 */
package cn.solmenix.im.utils.baidu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析人脸核验服务的返回 JSON：{"error_code":0,"error_msg":"","result":{"score":..,"verify_status":..,"risk_level":..}}
 */
public class PoliceCheckResultParser {

    /**
     * json 为空时返回 null；error_code 非 0 时抛出 FaceException
     */
    public LivenessVsIdcardResult parse(String json) throws FaceException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed JSON or a root that is not an object surfaces as an unchecked Gson exception,
        // not as a FaceException.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // A missing or null error_code reads as 0, so the response is treated as a success.
        int errorCode = getInt(root, "error_code");
        if (errorCode != 0) {
            JsonElement msg = root.get("error_msg");
            throw new FaceException(errorCode, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        JsonElement result = root.get("result");
        if (result == null || !result.isJsonObject()) {
            return null;
        }
        JsonObject r = result.getAsJsonObject();
        JsonElement score = r.get("score");
        // A missing score becomes 0.0, and verify_status and risk_level likewise default to 0
        // through getInt.
        return new LivenessVsIdcardResult(score == null || score.isJsonNull() ? 0 : score.getAsDouble(),
                getInt(r, "verify_status"), getInt(r, "risk_level"));
    }

    private static int getInt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A non-numeric value makes getAsInt throw instead of falling back to 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
