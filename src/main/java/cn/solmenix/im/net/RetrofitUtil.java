/*
 * Turns a parameter map into a request body with the JSON utf-8 media type.
 */
package cn.solmenix.im.net;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 参数转为 JSON 请求体
     */
    public static RequestBody createJsonRequest(Map<String, Object> params) {
        // A new Gson serializes the map on each call; for example, a map holding page=1 becomes
        // {"page":1}.
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
