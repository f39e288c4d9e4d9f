/*
 * Keeps the logged-in user as one Gson JSON string under a single key in a private preferences
 * file; getUserCache returns null until something is saved. Every write uses commit, which blocks
 * until the value is written, so a read right after a save or clear already sees the change.
 */
package cn.solmenix.im.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.solmenix.im.model.UserCacheInfo;

/**
 * 保存当前登录用户（UserCacheInfo，Gson JSON）
 */
public class UserCache {
    private static final String SP_NAME = "Solmenix_user_cache";
    private static final String SP_CACHE_USER = "Solmenix_last_login_user";
    private final SharedPreferences sp;

    public UserCache(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserCache(UserCacheInfo userCacheInfo) {
        sp.edit().putString(SP_CACHE_USER, new Gson().toJson(userCacheInfo)).commit();
    }

    public UserCacheInfo getUserCache() {
        String json = sp.getString(SP_CACHE_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserCacheInfo.class);
    }

    /**
     * 退出登录：移除登录用户
     */
    public void logoutClear() {
        // Removes only the user key, while clearAllCache below wipes every key in this file.
        sp.edit().remove(SP_CACHE_USER).commit();
    }

    /**
     * 注销帐号：清除全部缓存
     */
    public void clearAllCache() {
        sp.edit().clear().commit();
    }
}
