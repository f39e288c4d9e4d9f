/*
 * Registers SendKVMessagePlugin for ultra group conversations only and returns null for every
 * other type. It supplies no emoticon tabs, and its lifecycle callbacks are empty.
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

public class SendKVMessageModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        // Only ultra groups get a plugin list, holding one new SendKVMessagePlugin per call.
        if (conversationType == Conversation.ConversationType.ULTRA_GROUP) {
            List<IPluginModule> pluginList = new ArrayList<>();
            pluginList.add(new SendKVMessagePlugin());
            return pluginList;
        }

        // Private, group and all other conversation types get null from this module.
        return null;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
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

}
