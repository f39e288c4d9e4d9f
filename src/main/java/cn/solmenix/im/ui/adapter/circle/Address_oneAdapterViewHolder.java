/*
 * Holds the single TextView of an address_one_item row, found once when Address_oneAdapter
 * inflates the row.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class Address_oneAdapterViewHolder extends RecyclerView.ViewHolder {
    TextView tv_address;

    public Address_oneAdapterViewHolder(View itemView) {
        super(itemView);
        tv_address = (TextView) itemView.findViewById(R.id.tv_address);
    }
}
