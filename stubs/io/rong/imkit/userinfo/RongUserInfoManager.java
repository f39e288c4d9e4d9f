// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Cache of user and group info shown by the kit; the app's providers fill misses, and a refresh (from any thread) tells the observers. */
public class RongUserInfoManager {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    /**
     * This cache is held only in memory in this stub, so it is lost when the process ends, unlike
     * the kit, which can also keep user and group info in a local database.
     */
    private final Map<String, UserInfo> users = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Group> groups = Collections.synchronizedMap(new HashMap<>());
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider) {
        groupInfoProvider = provider;
    }

    /** Cached info, else the provider's answer (cached when not null), else null. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo u = users.get(userId);
        if (u == null && userInfoProvider != null) {
            u = userInfoProvider.getUserInfo(userId);
            if (u != null) users.put(userId, u);
        }
        return u;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group g = groups.get(groupId);
        if (g == null && groupInfoProvider != null) {
            g = groupInfoProvider.getGroupInfo(groupId);
            if (g != null) groups.put(groupId, g);
        }
        return g;
    }

    public void clear() {
        users.clear();
        groups.clear();
        userInfoProvider = null;
        groupInfoProvider = null;
        observers.clear();
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) return;
        users.put(userInfo.getUserId(), userInfo);
        for (Runnable o : observers) o.run();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null) return;
        groups.put(group.getId(), group);
        for (Runnable o : observers) o.run();
    }
}
