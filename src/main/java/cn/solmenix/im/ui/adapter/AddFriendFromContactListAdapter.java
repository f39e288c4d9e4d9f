/*
 * Extends the shared list adapter so that each row bound as a contact item also gets the
 * add-friend click listener held here. The listener is handed over only during binding, so rows
 * bound before setAddFriendClickedListener keep their earlier listener until they are rebound.
 */
package cn.solmenix.im.ui.adapter;

import cn.solmenix.im.ui.adapter.viewholders.AddFriendFromContactItemViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.BaseItemViewHolder;

public class AddFriendFromContactListAdapter extends CommonListAdapter {
    private AddFriendFromContactItemViewHolder.OnAddFriendClickedListener addFriendClickedListener;

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AddFriendFromContactItemViewHolder) {
            ((AddFriendFromContactItemViewHolder) holder).setAddFriendClickedListener(addFriendClickedListener);
        }
    }

    public void setAddFriendClickedListener(AddFriendFromContactItemViewHolder.OnAddFriendClickedListener addFriendClickedListener) {
        this.addFriendClickedListener = addFriendClickedListener;
    }
}
