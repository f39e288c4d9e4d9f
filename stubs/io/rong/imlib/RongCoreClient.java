// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

/** The newer client entry: the same in-process store as RongIMClient. */
public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private static final Map<String, UserProfile> PROFILES = new HashMap<>();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCoreCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode e) {
                if (callback != null) callback.onError(m, IRongCoreEnum.CoreErrorCode.of(e));
            }
        });
    }

    /**
     * Profiles live only in this process: the first request makes an empty one holding just the
     * user id, rather than fetching it from a server.
     */
    public void getMyUserProfile(IRongCoreCallback.ResultCallback<UserProfile> callback) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (me == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        UserProfile p = PROFILES.get(me);
        if (p == null) {
            p = new UserProfile();
            p.setUserId(me);
            PROFILES.put(me, p);
        }
        callback.onSuccess(p);
    }

    public void updateMyUserProfile(UserProfile profile, IRongCoreCallback.UpdateUserProfileCallback callback) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (me == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.RC_NET_UNAVAILABLE.code, IRongCoreEnum.CoreErrorCode.RC_NET_UNAVAILABLE.message);
            return;
        }
        // The given object itself is stored and returned by later gets.
        PROFILES.put(me, profile);
        callback.onSuccess();
    }
}
