/*
 * Contributes one GDPEmoticonTab to the Rong conversation extension and holds on to the extension
 * it is bound to. onAttachedToExtension saves the extension and getExtension hands it out.
 * getEmoticonTabs constructs the tab with this module as its argument. Plugin buttons are not
 * provided, and the connection and message callbacks have no effect.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.ui.tab.GDPEmoticonTab;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class GDPEmoticonTabExtModule implements IExtensionModule {
    /**
     * Null before onAttachedToExtension; onDetachedFromExtension does nothing, so the reference
     * outlives the detach.
     */
    private RongExtension extension;
    public GDPEmoticonTabExtModule() {
    }

    public RongExtension getExtension() {
        return this.extension;
    }

    @Override
    public void onInit(Context context, String appKey) {//RongExtensionManager初始化
    }

    @Override
    public void onDisconnect() {//断开融云连接回调。

    }

    @Override
    public void onReceivedMessage(Message message) {//收到消息时的回调。

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {//绑定 Extension 时的回调。
        this.extension = extension;
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Built anew on each call: a one-element list containing a newly constructed tab.
        List<IEmoticonTab> tabList = new ArrayList<>();
        GDPEmoticonTab gdpEmoticonTab = new GDPEmoticonTab(this);
        tabList.add(gdpEmoticonTab);
        return tabList;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return null;
    }
}
