/*
 * Registers a chat input extension module whose only behavior is offering the transfer plugin in
 * private conversations. Every lifecycle callback here is empty. getPluginModules is asked per
 * conversation type and answers with a one-element list holding a new TranPlugin for private
 * chats, or null for any other type. getEmoticonTabs always returns null, so this module supplies
 * no emoticon tabs.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class TranModule implements IExtensionModule {


    @Override
    public void onInit(Context context, String str) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A fresh list and plugin are built on every call. Group, system and every other type get
        // null instead of a list.
        if (conversationType == Conversation.ConversationType.PRIVATE) {

            List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
            pluginModules.add(new TranPlugin());
            return pluginModules;
        }
        return null;
    }

    @Override
    public void onDisconnect() {

    }
}
