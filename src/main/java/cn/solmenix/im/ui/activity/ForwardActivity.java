/*
 * Builds one multi-choice target list from three sources: local conversations, friends as PRIVATE
 * targets and contact groups as GROUP targets. types, ids and names are parallel lists matching
 * ListView positions. addTarget removes duplicates by type and id, so a friend who already has a
 * conversation appears once and only gains a better name. The right title button sends every
 * message to every checked target.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 转发: 把 "forward_message_list" 中的消息发给选中的会话、好友和群组, 发送后 RESULT_OK
 * "enable_toast" 为 false 时不提示
 */
public class ForwardActivity extends TitleBaseActivity {
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lvTargets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        lvTargets = findViewById(R.id.lv_forward_targets);
        lvTargets.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        lvTargets.setAdapter(adapter);
        getTitleBar().setTitle("选择联系人");
        // The send button is the only way to forward; nothing is sent on item taps.
        getTitleBar().setOnBtnRightClickListener("发送", v -> forward());

        // 最近会话在前, 好友在后
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            // Conversations are added first and keep the top positions; friends and groups loaded
            // later only append or rename.
            addTarget(c.getConversationType(), c.getTargetId(), c.getConversationTitle());
        }
        MainContactsListViewModel viewModel = ViewModelProviders.of(this).get(MainContactsListViewModel.class);
        viewModel.getLoadAllFriendInfoResult().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                for (FriendShipInfo info : resource.data) {
                    if (info.getUser() == null) continue;
                    // The friend's display name wins over the nickname when it is not empty.
                    String name = TextUtils.isEmpty(info.getDisplayName()) ? info.getUser().getNickname() : info.getDisplayName();
                    addTarget(Conversation.ConversationType.PRIVATE, info.getUser().getId(), name);
                }
            }
        });
        viewModel.loadAllFriendInfo();
        // 通讯录中的群组, 没有会话的群也可选
        new UserTask(this).getContactGroupList().observe(this, resource -> {
            if (resource.data != null) {
                for (GroupEntity group : resource.data) {
                    addTarget(Conversation.ConversationType.GROUP, group.getId(), group.getName());
                }
            }
        });
    }

    /**
     * Linear scan over the current targets, so each add costs O(n). Example: a PRIVATE
     * conversation "u1" with no title shows "u1"; when friend u1 named Alice loads, that row
     * becomes "Alice" instead of a second row.
     */
    private void addTarget(Conversation.ConversationType type, String id, String name) {
        for (int i = 0; i < ids.size(); i++) {
            if (types.get(i) == type && ids.get(i).equals(id)) {
                // 没有标题的会话先显示 id, 好友和群组加载后显示名称
                if (!TextUtils.isEmpty(name)) {
                    names.set(i, name);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
        types.add(type);
        ids.add(id);
        names.add(TextUtils.isEmpty(name) ? id : name);
        adapter.notifyDataSetChanged();
    }

    private void forward() {
        // Read at send time, so the extra is only needed once the user presses send.
        ArrayList<Message> messages = getIntent().getParcelableArrayListExtra("forward_message_list");
        SparseBooleanArray checked = lvTargets.getCheckedItemPositions();
        boolean sent = false;
        for (int i = 0; i < ids.size(); i++) {
            if (!checked.get(i)) continue;
            sent = true;
            // A missing message list still counts as sent, so the page closes with RESULT_OK
            // without sending anything.
            if (messages == null) continue;
            for (Message message : messages) {
                // Each send builds a new message to this target around the original content; sends
                // are fired without waiting for a result.
                RongIM.getInstance().sendMessage(Message.obtain(ids.get(i), types.get(i), message.getContent()), null, null, null);
            }
        }
        // With no target checked the page stays open and nothing happens.
        if (!sent) return;
        // Defaults to true, so callers must pass false explicitly to silence the toast.
        if (getIntent().getBooleanExtra("enable_toast", true)) {
            showToast("已发送");
        }
        setResult(RESULT_OK);
        finish();
    }
}
