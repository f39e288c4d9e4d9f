/*
 * Stores per-device login data in a private SharedPreferences file as Gson JSON strings. It keeps
 * the last logged-in user, up to five recent accounts, up to twenty clicked red ids and an
 * uncapped list of stopped group ids. Each list method reads the whole JSON array, changes it in
 * memory and writes the whole array back with commit. saveUserCache sets both the last user and
 * the recent-accounts list, and the getters for user id, account number and avatar all go through
 * getUserCache.
 */
package cn.solmenix.im.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.solmenix.im.model.NetUser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NetUserCache {

    private static final String SP_NAME = "Solmenix_Net_User_cache";
    private static final String SP_CACHE_USER = "Solmenix_last_net_login_user";
    //群红包点击记录
    private static final String SP_CLICK_RED_LISTS = "Solmenix_red_click_list";
    //关闭显示群组信息
    private static final String SP_STOP_GROYP_LISTS = "Solmenix_stop_group_list";
    /**
     * 存储最近登陆的帐号
     */
    private static final String SP_CACHE_USER_LITS = "Solmenix_last_net_login_user_list";
    private final SharedPreferences sp;

    public NetUserCache(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserCache(NetUser netUserCacehInfo) {
        Gson gson = new Gson();
        String s = gson.toJson(netUserCacehInfo);
        // commit writes synchronously before it returns, and its boolean result is not checked.
        sp.edit().putString(SP_CACHE_USER, s).commit();

        // Also records the user in the recent-accounts list, so every save updates both keys.
        saveUserCacheList(netUserCacehInfo);
    }

    public void saveRedClickCashList(String redId) {
        Gson gson = new Gson();
        List<String> userCacheList = getRedClickCashList();
        if (userCacheList == null) {
            userCacheList = new ArrayList<>();
        }
        // When the id is already present, the stored list is left unchanged and nothing is
        // written.
        boolean isSave = true;
        if (userCacheList.size() > 0) {
            for (int i = 0; i < userCacheList.size(); i++) {
                if (userCacheList.get(i).equals(redId)) {
                    isSave = false;
                    break;
                }
            }
        }
        if (isSave) {
            // A full list drops its oldest entry at index 0 before the new id is appended, so
            // stored ids 1..20 plus a new 21 become 2..21.
            if (userCacheList.size() > 0 && userCacheList.size() == 20) {
                userCacheList.remove(0);
            }
            userCacheList.add(redId);
            String s = gson.toJson(userCacheList);

            sp.edit().putString(SP_CLICK_RED_LISTS, s).commit();
        }
    }

    public void saveStopGroupIds(String groupId) {
        Gson gson = new Gson();
        List<String> userCacheList = getStopGroupCashList();
        if (userCacheList == null) {
            userCacheList = new ArrayList<>();
        }
        boolean isSave = true;
        if (userCacheList.size() > 0) {
            for (int i = 0; i < userCacheList.size(); i++) {
                if (userCacheList.get(i).equals(groupId)) {
                    isSave = false;
                    break;
                }
            }
        }
        // Unlike the red-click list, this list has no size cap.
        if (isSave) {
            userCacheList.add(groupId);
            String s = gson.toJson(userCacheList);

            sp.edit().putString(SP_STOP_GROYP_LISTS, s).commit();
        }
    }

    public List<String> getStopGroupCashList() {
        List<String> stopgrouplist = null;
        String json_array1 = sp.getString(SP_STOP_GROYP_LISTS, "");
        Gson gson = new Gson();
        // Gson yields null for the empty default, so callers get null until a group id has been
        // saved.
        stopgrouplist = gson.fromJson(json_array1, new TypeToken<List<String>>() {
        }.getType());
        return stopgrouplist;
    }

    public List<String> getRedClickCashList() {
        List<String> redclicklist = null;
        String json_array1 = sp.getString(SP_CLICK_RED_LISTS, "");
        Gson gson = new Gson();
        redclicklist = gson.fromJson(json_array1, new TypeToken<List<String>>() {
        }.getType());
        // Unlike the other list getters, this one never returns null.
        if (redclicklist == null) {
            redclicklist = new ArrayList<>();
        }

        return redclicklist;
    }

    public void saveUserCacheList(NetUser netUserCacehInfo) {
        Gson gson = new Gson();
        List<NetUser> userCacheList = getUserCasheList();
        if (userCacheList == null) {
            userCacheList = new ArrayList<>();
        }

        boolean isSave = true;
        if (userCacheList.size() > 0) {
            for (int i = 0; i < userCacheList.size(); i++) {
                // The scan ends at the first entry whose id is null, and entries after it are not
                // compared.
                if (userCacheList.get(i).getId() != null) {
                    if (userCacheList.get(i).getId().equals(netUserCacehInfo.getId())) {
                        isSave = false;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (isSave) {
            // Keeps at most five recent accounts, removing the oldest at index 0 first.
            if (userCacheList.size() > 0 && userCacheList.size() == 5) {
                userCacheList.remove(0);
            }
            userCacheList.add(netUserCacehInfo);
            String s = gson.toJson(userCacheList);

            sp.edit().putString(SP_CACHE_USER_LITS, s).commit();
        }
    }

    public void deleteUserCacheList(NetUser netUserCacehInfo) {
        Gson gson = new Gson();
        List<NetUser> userCacheList = getUserCasheList();
        if (userCacheList == null) {
            userCacheList = new ArrayList<>();
        }

        if (userCacheList.size() > 0) {
            for (int i = 0; i < userCacheList.size(); i++) {
                // Removes only the first entry with a matching id, and the list is written back
                // even when nothing matched.
                if (userCacheList.get(i).getId().equals(netUserCacehInfo.getId())) {
                    userCacheList.remove(i);
                    break;
                }
            }
        }
        String s = gson.toJson(userCacheList);

        sp.edit().putString(SP_CACHE_USER_LITS, s).commit();
    }


    public List<NetUser> getUserCasheList() {
        List<NetUser> list = null;
        String json_array1 = sp.getString(SP_CACHE_USER_LITS, "");
        Gson gson = new Gson();
        list = gson.fromJson(json_array1, new TypeToken<List<NetUser>>() {
        }.getType());
        // Returns null when no list has been stored yet.
        return list;
    }

    public NetUser getUserCache() {
        try {
            String object = sp.getString(SP_CACHE_USER, "");
            // With no saved user, the method returns null instead of an empty object.
            if (TextUtils.isEmpty(object)) {
                return null;
            } else {
                Gson gson = new Gson();
                NetUser netUserCacehInfo = gson.fromJson(object, NetUser.class);
                return netUserCacehInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 获取当前登录用户的userId
     */
    public String getCurrentUserId() {
        // Each of these getters rereads and parses the stored user, and returns null when none is
        // saved.
        NetUser netUserCacehInfo = getUserCache();
        if (netUserCacehInfo == null) {
            return null;
        }
        return netUserCacehInfo.getId();
    }

    /**
     * 获取椹灵号
     */
    public String getMenlingId() {
        NetUser netUserCacehInfo = getUserCache();
        if (netUserCacehInfo == null) {
            return null;
        }
        return netUserCacehInfo.getStAccount();
    }

    /**
     * 获取当前登录用户的头像地址
     */
    public String getCurrentUserHead() {
        NetUser netUserCacehInfo = getUserCache();
        if (netUserCacehInfo == null) {
            return null;
        }
        return netUserCacehInfo.getAvatar_url();
    }
}
