/*
 * Shows the chosen names as item_choose_tag rows. Tapping a row reports its index to
 * Address_oneListener.onTextJianClick, and the listener is left to change the list and refresh the
 * adapter. The list is the caller's own object, so changes made there appear once the caller
 * notifies the adapter.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.interfaces.Address_oneListener;

import java.util.List;

public class Address_oneAddAdapter extends RecyclerView.Adapter<Address_oneAddAdapterViewHolder> {

    private List<String> list;
    private Context context;
    private Address_oneListener address_oneListener;

    public Address_oneAddAdapter(List<String> list, Context context, Address_oneListener address_oneListener) {
        this.list = list;
        this.context = context;
        this.address_oneListener = address_oneListener;
    }

    @Override
    public Address_oneAddAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_choose_tag, null);
        return new Address_oneAddAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Address_oneAddAdapterViewHolder holder,final int position) {
        holder.tv_report_item.setText(list.get(position));
        holder.tv_report_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time. After a removal this stays right only
                // if the listener notifies the adapter, so that the remaining rows are bound again
                // with their new positions.
                address_oneListener.onTextJianClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
