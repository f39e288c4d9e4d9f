// Stand-in for the nirvana tools of the one-click sign-in SDK: checks the text is a JSON array; its records stay unread
// (the stand-in sends none of them anywhere).
package com.nirvana.tools.jsoner;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSONUtils {
    public static <T> List<T> parseJsonArray2JsonerList(String json, JsonType<T> type) throws JSONException {
        new JSONArray(json);
        return new ArrayList<>();
    }
}
