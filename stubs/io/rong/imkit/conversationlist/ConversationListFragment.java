// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** The current user's conversations (top first, then newest), reloaded on resume, on new messages and when user or group info arrives. */
public class ConversationListFragment extends Fragment {
    protected RecyclerView mList;
    protected ConversationListAdapter mAdapter;
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        refresh();
        return false;
    };
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable infoChanged = () -> main.post(this::refresh);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = onResolveAdapter();
        mList.setAdapter(mAdapter);
        RongIMClient.addOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().addObserver(infoChanged);
        return mList;
    }

    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (mAdapter == null || getContext() == null) return;
        List<BaseUiConversation> rows = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) rows.add(new BaseUiConversation(getContext(), c));
        mAdapter.setDataCollection(rows);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        RongUserInfoManager.getInstance().removeObserver(infoChanged);
        super.onDestroyView();
    }
}
