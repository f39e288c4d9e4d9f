// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;

/** Hosts a ConversationListFragment. */
public class ConversationListActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.rc_stub_conversation_list_root);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rc_stub_conversation_list_root, new ConversationListFragment()).commitNow();
        }
    }
}
