/*
 * Shows the portraits of selected members in a RecyclerView. setData copies the given CheckModel
 * list into the adapter's own list and rebinds every row. Each row's view type comes from its
 * model's getType. Only SearchUserGroupMemberModel entries are handed to
 * MemberPortraitHolder.update, together with their position.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.CheckModel;
import cn.solmenix.im.ui.adapter.models.SearchUserGroupMemberModel;
import cn.solmenix.im.ui.adapter.viewholders.MemberPortraitHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberPortraitAdapter extends RecyclerView.Adapter<MemberPortraitHolder> {
    private final List<CheckModel> modelList = new ArrayList<>();


    @NonNull
    @Override
    public MemberPortraitHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root, the layout's root size attributes are not turned into LayoutParams
        // here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_member_portrait_item, null, false);
        return new MemberPortraitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberPortraitHolder viewHolder, int i) {
        CheckModel model = modelList.get(i);
        // Other CheckModel subtypes get no update call.
        if (model instanceof SearchUserGroupMemberModel) {
            viewHolder.update(i, (SearchUserGroupMemberModel) model);
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CheckModel model = modelList.get(position);
        return model.getType();
    }

    /**
     * Copies into the adapter's own list, so later changes to data do not reach the adapter. A
     * null data throws from addAll after the old rows have already been cleared.
     */
    public void setData(List<CheckModel> data) {
        modelList.clear();
        modelList.addAll(data);
        notifyDataSetChanged();
    }
}
