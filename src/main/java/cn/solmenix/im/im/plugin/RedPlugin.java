/*
 * Adds a chat extension button that collapses the panel and, for a private or group chat, opens
 * the matching send activity. That activity receives the conversation id and a numeric chat type.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.red.SendRedActivityGroup;
import cn.solmenix.im.ui.activity.red.SendRedActivitySingle;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 红包plugin
 */
public class RedPlugin implements IPluginModule {


	@Override
	public Drawable obtainDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.red_plugin_poke_selector);
	}

	@Override
	public String obtainTitle(Context context) {
		return "红包";
	}

	@Override
	public void onClick(Fragment currentFragment, RongExtension extension, int i) {
		// The destination is taken from the extension at click time.
		Conversation.ConversationType conversationType = extension.getConversationType();
		String targetId = extension.getTargetId();

		if (conversationType == Conversation.ConversationType.PRIVATE) {
			Intent intent = new Intent(currentFragment.getActivity(), SendRedActivitySingle.class);
			//单聊
			intent.putExtra("chartId", targetId);
			// The type is 1 for a private chat and 2 for a group chat, under the same extra keys
			// in both branches.
			intent.putExtra("chartType", 1);
			currentFragment.getActivity().startActivity(intent);


		}else if (conversationType == Conversation.ConversationType.GROUP) {
			Intent intent = new Intent(currentFragment.getActivity(), SendRedActivityGroup.class);
			//群聊
			intent.putExtra("chartId", targetId);
			intent.putExtra("chartType", 2);
			currentFragment.getActivity().startActivity(intent);
		}
		// The panel collapses for every conversation type, even when neither branch started an
		// activity.
		extension.collapseExtension();
	}

	/**
	 * No activity is started for a result, so this method is empty.
	 */
	@Override
	public void onActivityResult(int i, int i1, Intent intent) {

	}
}
