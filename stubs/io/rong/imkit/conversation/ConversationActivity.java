// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.GroupDetailActivity;
import cn.solmenix.im.ui.view.SealTitleBar;
import io.rong.imlib.model.Conversation;

/**
 * Hosts the conversation fragment for the intent's conversation (see RouteUtils): the class named by
 * the string rc_stub_conversation_fragment (an app's subclass), else the kit's ConversationFragment,
 * under a title bar whose right entry opens a group chat's settings (the app's GroupDetailActivity).
 */
public class ConversationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.rc_stub_conversation_root);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        SealTitleBar titleBar = new SealTitleBar(this);
        screen.addView(titleBar);
        screen.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
            titleBar.setTitle(title);
        }
        String targetId = getIntent().getStringExtra("target_id");
        if (getIntent().getSerializableExtra("conversation_type") == Conversation.ConversationType.GROUP) {
            titleBar.setOnBtnRightClickListener("设置", v -> startActivity(new Intent(this, GroupDetailActivity.class).putExtra("target_id", targetId)));
        }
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
