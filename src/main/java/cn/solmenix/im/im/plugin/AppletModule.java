/*
 * Registers a chat input extension module whose lifecycle callbacks are all empty and which keeps
 * no state. Both getters return null instead of a list, so this module offers neither emoticon
 * tabs nor plugin buttons for any conversation type.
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

import java.util.List;

public class AppletModule implements IExtensionModule {

    // 初始化数据
    @Override
    public void onInit(Context context, String s) {

    }

    // 断开与消息服务器的连接
    @Override
    public void onDisconnect() {

    }

    // 接收到消息
    @Override
    public void onReceivedMessage(Message message) {

    }

    // 点击相应区域 添加 视图
    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {

    }

    // 退出相应页面
    @Override
    public void onDetachedFromExtension() {

    }

    /**
     * Returns null, not an empty list, on every call, so any caller that iterates the result must
     * check for null first.
     */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    /**
     * Ignores the conversation type it is given and returns null for every type.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return null;
    }

}
