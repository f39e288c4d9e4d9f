// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;

/** Hosts a ConversationFragment for the intent's conversation (see RouteUtils). */
public class ConversationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.rc_stub_conversation_root);
        setContentView(root);
        String title = getIntent().getStringExtra("title");
        if (title != null) setTitle(title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rc_stub_conversation_root, new ConversationFragment()).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.rc_stub_conversation_root);
        if (!(f instanceof ConversationFragment) || !((ConversationFragment) f).onBackPressed()) super.onBackPressed();
    }
}
