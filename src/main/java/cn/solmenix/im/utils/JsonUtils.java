/*
 * Parses JSON into an instance of the given class with a fresh default Gson on each call.
 */
package cn.solmenix.im.utils;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
