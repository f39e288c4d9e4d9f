/*
 * Binds a ListItemModel's display name into a contact row. Taps on the row's add button are
 * reported, together with the bound model, to an optional listener.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ListItemModel;

/**
 * 通讯录好友行: 名称 + "添加"按钮, 点添加回调 OnAddFriendClickedListener
 */
public class AddFriendFromContactItemViewHolder extends BaseItemViewHolder<ListItemModel> {
    private final TextView name;
    /**
     * Holds the item last passed to update. The button listener is attached once in the
     * constructor, so it reports whichever item the recycled holder currently shows. The field is
     * null before the first update.
     */
    private ListItemModel model;
    private OnAddFriendClickedListener addFriendClickedListener;

    public interface OnAddFriendClickedListener {
        void onAddFriendClicked(ListItemModel model);
    }

    public AddFriendFromContactItemViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_contact_name);
        itemView.findViewById(R.id.btn_add_friend).setOnClickListener(v -> {
            // With no listener set, the tap does nothing.
            if (addFriendClickedListener != null) addFriendClickedListener.onAddFriendClicked(model);
        });
    }

    public void setAddFriendClickedListener(OnAddFriendClickedListener listener) {
        this.addFriendClickedListener = listener;
    }

    @Override
    public void update(ListItemModel data) {
        model = data;
        name.setText(data.getDisplayName());
    }

    @Override
    public void setOnLongClickItemListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

    @Override
    public void setOnClickItemListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
