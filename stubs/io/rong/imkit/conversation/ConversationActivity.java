// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;

/**
 * Hosts the conversation fragment for the intent's conversation (see RouteUtils): the class named by
 * the string rc_stub_conversation_fragment (an app's subclass), else the kit's ConversationFragment.
 */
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
            Fragment fragment;
            try {
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), getString(R.string.rc_stub_conversation_fragment));
            } catch (RuntimeException e) {
                fragment = new ConversationFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.rc_stub_conversation_root, fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.rc_stub_conversation_root);
        if (!(f instanceof ConversationFragment) || !((ConversationFragment) f).onBackPressed()) super.onBackPressed();
    }
}
