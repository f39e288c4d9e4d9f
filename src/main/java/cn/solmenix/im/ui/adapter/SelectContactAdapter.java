/*
 * Shows a mixed list of contact rows and section title rows. Each model's getType returns a layout
 * resource id, which serves both as the view type and as the layout to inflate. onCreateViewHolder
 * maps that id to a CheckableContactViewHolder, which also receives the click listener, or to a
 * TitleViewHolder, and binding just hands the model to the holder's update. setData swaps in a new
 * list and redraws every row.
 */
package cn.solmenix.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ContactModel;
import cn.solmenix.im.ui.adapter.viewholders.BaseViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.CheckableContactViewHolder;
import cn.solmenix.im.ui.adapter.viewholders.TitleViewHolder;
import cn.solmenix.im.ui.interfaces.OnCheckContactClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<BaseViewHolder<ContactModel>> {
    private List<ContactModel> data = new ArrayList<>();
    /**
     * Handed to every checkable contact row when that row is created.
     */
    private final OnCheckContactClickListener checkableItemClickListener;

    /**
     * Construct an adapter.
     *
     * @param onContactItemClickListener listener for user that clicks on an contact
     */
    public SelectContactAdapter(final OnCheckContactClickListener onContactItemClickListener) {
        this.checkableItemClickListener = onContactItemClickListener;
    }

    public void setData(final List<ContactModel> data) {
        // A null list is accepted, and the count then reports zero rows.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<ContactModel> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.select_fragment_contact_item:
                // Casting through the raw type lets a holder with another generic type be returned
                // as a ContactModel holder.
                return (BaseViewHolder<ContactModel>) (BaseViewHolder) new CheckableContactViewHolder(view, checkableItemClickListener);
            case R.layout.contact_contact_title:
                return (BaseViewHolder<ContactModel>) (BaseViewHolder) new TitleViewHolder(view);
            default:
                // Any type other than the two known layouts yields no holder.
                return null;
        }
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder<ContactModel> holder, final int position) {
        holder.update(data.get(position));
    }

    @Override
    public int getItemViewType(final int position) {
        return data != null ? data.get(position).getType() : 0;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }



}
