package cn.solmenix.im.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 * Holder for one address_one_az_item row: the index letter, which takes the tap.
 */
class Address_one_az_ViewHolder extends RecyclerView.ViewHolder {
    TextView tv_name;

    public Address_one_az_ViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
