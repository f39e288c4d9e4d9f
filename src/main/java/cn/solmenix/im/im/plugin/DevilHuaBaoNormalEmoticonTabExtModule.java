/*
 * Supplies the chat input extension with one emoticon tab, a DevilHuaBaoNormalEmoticonTab, and
 * records the RongExtension it is attached to. onAttachedToExtension saves the extension. The tab
 * is given this module when constructed, so getExtension is reachable from it. getPluginModules
 * returns null, so no plugin buttons are offered for any conversation type.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.ui.tab.DevilHuaBaoNormalEmoticonTab;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DevilHuaBaoNormalEmoticonTabExtModule implements IExtensionModule {

    /**
     * Null until onAttachedToExtension runs. It is not cleared in onDetachedFromExtension, so it
     * keeps referring to the last attached extension.
     */
    private RongExtension extension;

    public RongExtension getExtension() {
        return extension;
    }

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
        this.extension = rongExtension;
    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Each call returns a new one-element list holding a new tab, so tab instances are never
        // shared between calls.
        List<IEmoticonTab> emoticonTabs = new ArrayList<IEmoticonTab>();
        emoticonTabs.add(new DevilHuaBaoNormalEmoticonTab(this));
        return emoticonTabs;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return null;
    }

}
