/*
 * Supplies the transfer button for the chat extension panel: an icon drawable, a fixed title
 * string and a click handler that opens TranActivity. In a private conversation the click passes
 * the conversation target id as "chartId" and the int 1 as "chartType". In any other conversation
 * type nothing is started. The panel is collapsed after every click either way.
 */
package cn.solmenix.im.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.red.TranActivity;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class TranPlugin implements IPluginModule {
    public TranPlugin() {
    }

    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.red_plugin_poke_selector_tran);
    }

    public String obtainTitle(Context context) {
        return "转账";
    }

    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        Conversation.ConversationType conversationType = extension.getConversationType();
        String targetId = extension.getTargetId();
        if(conversationType == Conversation.ConversationType.PRIVATE) {
            Intent in2 = new Intent(currentFragment.getActivity(), TranActivity.class);
            in2.putExtra("chartId",targetId);
            in2.putExtra("chartType",1);
            currentFragment.getActivity().startActivity(in2);
        }
        // This runs outside the type check, so the panel closes even when no activity was started.
        extension.collapseExtension();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
