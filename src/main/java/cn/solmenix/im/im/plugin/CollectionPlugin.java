/*
 * Defines the collection button shown in the chat input panel. It gives the panel an icon and the
 * title 收藏. On click it opens CollectionActivity for the current chat. The click reads the
 * conversation type and target id from the RongExtension and puts them in the intent as chartId
 * and chartType. It then starts the activity from the hosting fragment's activity and collapses
 * the extension panel.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.CollectionActivity;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class CollectionPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        // Loads the icon from the app's drawable resources again on each call.
        return context.getResources().getDrawable(R.drawable.collection_plugin_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension, int index) {
        Conversation.ConversationType conversationType = extension.getConversationType();
        // Passed through unchanged as the chartId extra. CollectionActivity receives only this id
        // and the numeric chat type, not the conversation object.
        String chartId = extension.getTargetId();
        Intent intent = null;
        // chartType: 1 = private chat, 2 = group chat
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            intent = new Intent(fragment.getActivity(), CollectionActivity.class);
            intent.putExtra("chartId", chartId);
            intent.putExtra("chartType", 1);
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            intent = new Intent(fragment.getActivity(), CollectionActivity.class);
            intent.putExtra("chartId", chartId);
            intent.putExtra("chartType", 2);
        }
        fragment.getActivity().startActivity(intent);
        // Runs after the activity has been started, closing the input extension panel the button
        // was tapped in.
        extension.collapseExtension();
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

}
