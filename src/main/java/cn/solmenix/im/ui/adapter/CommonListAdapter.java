/*
 * RecyclerView adapter that renders every ListItemModel with the same contact-row layout and view
 * holder. updateData replaces the whole list and triggers a full refresh.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ListItemModel;
import cn.solmenix.im.ui.adapter.viewholders.AddFriendFromContactItemViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.BaseItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 每项一行 ListItemModel
 */
public class CommonListAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    /**
     * Owned list; the caller's items are copied in, so later changes to the argument list don't
     * reach the adapter.
     */
    protected final List<ListItemModel> data = new ArrayList<>();

    public void updateData(List<ListItemModel> list) {
        data.clear();
        // A null argument just clears the list instead of throwing.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder whatever the model.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_friend_from_contact, parent, false);
        return new AddFriendFromContactItemViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // The unchecked warning is suppressed because BaseItemViewHolder is used without a type
        // argument, so the holder must accept a ListItemModel.
        holder.update(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
