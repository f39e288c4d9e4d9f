/*
 * Shows contacts for selection as a mix of checkable contact rows and section titles. Each
 * ContactModel's type is itself a layout resource id: getItemViewType returns it,
 * onCreateViewHolder inflates it and picks the holder by it, and onBindViewHolder passes the model
 * to the holder's update. Check clicks go to the listener given to the constructor.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ContactModel;
import cn.solmenix.im.ui.adapter.viewholders.BaseViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.EditorCheckableContactViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.TitleViewHolder;
import cn.solmenix.im.ui.interfaces.OnCheckContactClickListener;

import java.util.ArrayList;
import java.util.List;

public class EditorSelectContactAdapter extends RecyclerView.Adapter<BaseViewHolder<ContactModel>> {

    private List<ContactModel> data;

    private final OnCheckContactClickListener checkableItemClickListener;

    public EditorSelectContactAdapter(OnCheckContactClickListener onContactItemClickListener) {
        this.checkableItemClickListener = onContactItemClickListener;
        // Starts empty so the counts work before setData is called.
        data = new ArrayList<>();
    }

    /**
     * Replaces the list by reference and redraws every row; a null list counts as empty.
     */
    public void setData(List<ContactModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<ContactModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated directly; any id other than the two handled
        // below gets no holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.select_fragment_contact_item:
                // Cast through the raw BaseViewHolder type to fit the adapter's ContactModel
                // holder type.
                return (BaseViewHolder<ContactModel>) (BaseViewHolder) new EditorCheckableContactViewHolder(view,
                        checkableItemClickListener);
            case R.layout.contact_contact_title:
                return (BaseViewHolder) new TitleViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ContactModel> holder, int position) {
        holder.update(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView never reaches the 0 branch, because a null list reports zero items.
        return data != null ? data.get(position).getType() : 0;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
}
