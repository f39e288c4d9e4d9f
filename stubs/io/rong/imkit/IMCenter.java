// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** The kit's centre: sends through the client and tells the extension modules of messages. */
public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private static Context context;

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Takes any Context here and no push flag; the library's init takes the Application, the app
     * key and whether push is enabled.
     */
    public static void init(Context ctx, String appKey) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // the kit starts afresh: the app registers its providers, modules and listeners after init
        RongIMClient.init(context, appKey);
        RongConfigCenter.conversationConfig().getMessageListProvider().clear();
        RongConfigCenter.conversationConfig().addMessageProvider(new TextMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new ImageMessageItemProvider());
        RongIMClient.addOnReceiveMessageListener((message, left) -> {
            for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onReceivedMessage(message);
            return false;
        });
        RongUserInfoManager.getInstance().clear();
        MessageItemLongClickActionManager.getInstance().clear();
        RongIM.setConversationClickListener(null);
        RongExtensionManager.getInstance().init(context, appKey);
    }

    public Context getContext() {
        return context;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    /** No upload here: the media url of the sent message is its local file. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void logout() {
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onDisconnect();
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onDisconnect();
        RongIMClient.getInstance().disconnect();
    }
}
