/*
 * RecyclerView adapter that shows each ServiceNoticecontent in the list as a row with its name
 * followed by a colon and its value beside it.
 */
package cn.solmenix.im.ui.adapter.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.param.ServiceNoticecontent;

import java.util.List;

public class SystemMessageItemProvider_newAdapter extends RecyclerView.Adapter<SystemMessageItemProvider_newAdapterViewModel> {
    private Context context;
    private List<ServiceNoticecontent> list;

    public SystemMessageItemProvider_newAdapter(Context context, List<ServiceNoticecontent> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SystemMessageItemProvider_newAdapterViewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's root params are not applied against the
        // RecyclerView at inflation time.
        View view = View.inflate(context, R.layout.system_message_item_provider_new_adapter,null);
        SystemMessageItemProvider_newAdapterViewModel viewModel = new SystemMessageItemProvider_newAdapterViewModel(view);
        return viewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageItemProvider_newAdapterViewModel holder, int position) {
        holder.tv_name.setText(list.get(position).getName()+":");
        holder.tv_value.setText(list.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size sets the row count, and onBindViewHolder reads it by
        // position.
        return list.size();
    }
}
