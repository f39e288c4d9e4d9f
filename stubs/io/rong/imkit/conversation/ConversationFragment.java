// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The conversation screen: the messages of the conversation named by the activity's intent
 * (target_id + conversation_type, or conversation_identifier) drawn by the registered providers
 * over the app's chosen chat background, and the input panel; it reloads when a message arrives.
 */
public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {
    protected MessageViewModel mMessageViewModel;
    protected RongExtension mRongExtension;
    protected RecyclerView mList;
    protected MessageListAdapter mAdapter;
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        refresh();
        return false;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_stub_conversation, container, false);
        Intent intent = requireActivity().getIntent();
        Conversation.ConversationType type = (Conversation.ConversationType) intent.getSerializableExtra("conversation_type");
        String targetId = intent.getStringExtra("target_id");
        ConversationIdentifier identifier = intent.getParcelableExtra("conversation_identifier");
        if (identifier != null) {
            type = identifier.getType();
            targetId = identifier.getTargetId();
        }
        mMessageViewModel = new MessageViewModel(type, targetId);
        mList = view.findViewById(R.id.rc_stub_message_list);
        // the app's chosen chat background (SelectChatBgActivity saves it in chat_bg/bg_uri), behind the messages
        String bg = requireContext().getSharedPreferences("chat_bg", Context.MODE_PRIVATE).getString("bg_uri", null);
        if (bg != null) {
            try (InputStream in = requireContext().getContentResolver().openInputStream(Uri.parse(bg))) {
                mList.setBackground(Drawable.createFromStream(in, bg));
            } catch (IOException | SecurityException e) {
                // unreadable picture: the default background stays
            }
        }
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = onResolveAdapter();
        mList.setAdapter(mAdapter);
        mRongExtension = view.findViewById(R.id.rc_stub_extension);
        Conversation.ConversationType t = type;
        String id = targetId;
        mRongExtension.bindToConversation(this, type, targetId,
                text -> RongIM.getInstance().sendMessage(Message.obtain(id, t, TextMessage.obtain(text)), null, null, null));
        RongIMClient.addOnReceiveMessageListener(receiver);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (mAdapter == null) return;
        mAdapter.setDataCollection(mMessageViewModel.refresh());
        if (mAdapter.getItemCount() > 0) mList.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        if (mRongExtension != null) mRongExtension.onDestroy();
        super.onDestroyView();
    }

    protected MessageListAdapter onResolveAdapter() {
        return new MessageListAdapter(this);
    }

    /** Back was pressed; true if the screen used it. */
    public boolean onBackPressed() {
        if (mRongExtension != null) mRongExtension.collapseExtension();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private View rowOf(UiMessage data) {
        int i = mAdapter.getData().indexOf(data);
        RecyclerView.ViewHolder h = i < 0 ? null : mList.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    @Override
    public void onViewClick(int clickType, UiMessage data) {
        ConversationClickListener l = RongIM.getConversationClickListener();
        if (l == null) return;
        if (clickType == BaseMessageItemProvider.CLICK_PORTRAIT) {
            l.onUserPortraitClick(getContext(), data.getConversationType(), data.getUserInfo(), data.getTargetId());
        } else {
            l.onMessageClick(getContext(), rowOf(data), data.getMessage());
        }
    }

    /** The click listener first, else the menu of long-press actions that accept the message. */
    @Override
    public boolean onViewLongClick(int clickType, UiMessage data) {
        ConversationClickListener l = RongIM.getConversationClickListener();
        if (l != null && l.onMessageLongClick(getContext(), rowOf(data), data.getMessage())) return true;
        List<MessageItemLongClickAction> actions = MessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(data);
        if (actions.isEmpty()) return false;
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = getString(actions.get(i).getTitleResId());
        new AlertDialog.Builder(getContext())
                .setItems(titles, (d, which) -> actions.get(which).onClick(getContext(), data))
                .show();
        return true;
    }
}
