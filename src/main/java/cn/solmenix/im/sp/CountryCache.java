/*
 * Reads country info cached in a private preferences file keyed by region, parsing the stored JSON
 * with Gson.
 */
package cn.solmenix.im.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.solmenix.im.model.CountryInfo;

/**
 * 按区号缓存的国家信息（Gson JSON）；没有缓存时为 null
 */
public class CountryCache {
    private static final String SP_NAME = "Solmenix_country_cache";
    private final SharedPreferences sp;

    public CountryCache(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public CountryInfo getCountryInfoByRegion(String region) {
        String json = sp.getString(region, null);
        // A missing key returns null without parsing; a stored value that is not valid JSON makes
        // fromJson throw instead of returning null.
        return json == null ? null : new Gson().fromJson(json, CountryInfo.class);
    }
}
