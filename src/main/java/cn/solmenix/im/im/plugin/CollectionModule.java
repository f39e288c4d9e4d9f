/*
 * Offers a single collection plugin button in private and group chats and nothing in any other
 * conversation type. It adds no emoticon tabs and keeps no state. The host asks getPluginModules
 * with a conversation type, and each matching call builds a new CollectionPlugin, whose onClick
 * handles exactly these two types.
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

public class CollectionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Returns null on every call rather than a list.
        return null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // For example, PRIVATE or GROUP yields a one-element list holding a new plugin, and any
        // other type yields null rather than an empty list.
        if (conversationType == Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.GROUP) {
            List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
            pluginModules.add(new CollectionPlugin());
            return pluginModules;
        } else {
            return null;
        }
    }
}
