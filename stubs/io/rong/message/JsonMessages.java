// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** JSON bytes helpers for the kit's own message types. */
final class JsonMessages {
    private JsonMessages() {
    }

    static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            if (value != null) json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
