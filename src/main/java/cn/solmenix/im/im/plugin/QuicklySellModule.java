/*
 * Registers QuicklyPlugin as a chat extension: private and group conversations get a one-item
 * plugin list, every other conversation type gets null, and there are no emoticon tabs. The
 * lifecycle callbacks are empty.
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

public class QuicklySellModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Each call builds a fresh QuicklyPlugin, so separate instances share none of its lists,
        // queries or page numbers.
        if (conversationType == Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.GROUP) {
            List<IPluginModule> pluginList = new ArrayList<>();

            pluginList.add(new QuicklyPlugin());
            return pluginList;
        }
        return null;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // This module contributes no emoticon tabs.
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
