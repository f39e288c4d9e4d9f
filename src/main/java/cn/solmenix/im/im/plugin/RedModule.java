/*
 * Registers RedPlugin as a chat extension for private and group conversations only and returns
 * null for every other conversation type. It supplies no emoticon tabs, and its lifecycle
 * callbacks are empty.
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

/**
 * 红包module
 */
public class RedModule implements IExtensionModule {
	@Override
	public void onInit(Context context, String s) {

	}

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// Each call returns a new list holding one new RedPlugin.
		if (conversationType == Conversation.ConversationType.PRIVATE
				|| conversationType == Conversation.ConversationType.GROUP) {
			List<IPluginModule> pluginList = new ArrayList<>();
			pluginList.add(new RedPlugin());
			return pluginList;
		}
		return null;
	}

	@Override
	public List<IEmoticonTab> getEmoticonTabs() {
		// No emoticon tabs are contributed.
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
