/*
 * Extension module that contributes exactly one emoticon tab, a WorkEmoticonTab, and no plugins.
 * onAttachedToExtension stores the RongExtension it is attached to, and getExtension returns it.
 * The module passes itself to each tab it builds, so the tab can reach that extension later.
 * getExtension returns null until the module has been attached, and detaching does not clear the
 * stored reference.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.ui.tab.WorkEmoticonTab;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class WorkEmoticonTabExtModule implements IExtensionModule {

    private RongExtension extension;

    public WorkEmoticonTabExtModule() {
    }

    public RongExtension getExtension() {
        return this.extension;
    }

    @Override
    public void onInit(Context context, String s) {

    }

    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {
        this.extension = rongExtension;
    }

    public void onDetachedFromExtension() {
    }

    public void onReceivedMessage(Message message) {
    }

    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> emoticonTabs = new ArrayList<>();
        // A new tab is created per call and holds this module rather than the extension, so
        // through getExtension it sees whatever extension the field holds at that moment.
        emoticonTabs.add(new WorkEmoticonTab(this));
        return emoticonTabs;
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return null;
    }

    @Override
    public void onDisconnect() {

    }
}
