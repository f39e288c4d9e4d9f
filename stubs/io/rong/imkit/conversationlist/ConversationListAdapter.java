// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversationlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Rows of the conversation list; a click opens the conversation. */
public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected List<BaseUiConversation> mDataList = new ArrayList<>();

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public BaseUiConversation getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_stub_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseUiConversation c = getItem(position);
        // Pinned conversations get a text prefix in the title here, while the kit marks them with
        // a different row background instead.
        holder.setText(R.id.rc_stub_conversation_title, (c.mCore.isTop() ? "[置顶] " : "") + c.mConversationTitle);
        holder.setText(R.id.rc_stub_conversation_content, c.mConversationContent);
        int unread = c.mCore.getUnreadMessageCount();
        holder.setText(R.id.rc_stub_conversation_unread, unread > 0 ? String.valueOf(unread) : "");
        holder.itemView.setOnClickListener(v -> RouteUtils.routeToConversationActivity(v.getContext(),
                c.mCore.getConversationType(), c.mCore.getTargetId(), c.mConversationTitle));
    }
}
