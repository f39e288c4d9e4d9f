/*
 * Holds one saved-address row's views: the clickable container, name, distance, address and delete
 * icon.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class HistoryAddressHolder extends RecyclerView.ViewHolder {
    RelativeLayout ll;
    TextView name;
    TextView distance;
    TextView address;
    ImageView iv_delete_address;

    public HistoryAddressHolder(View itemView) {
        super(itemView);
        ll = (RelativeLayout) itemView.findViewById(R.id.ll_item_publicsh_map);
        name = (TextView) itemView.findViewById(R.id.tv_item_publicsh_map_name);
        distance = (TextView) itemView.findViewById(R.id.tv_item_publichs_map_distance);
        address = (TextView) itemView.findViewById(R.id.tv_item_publichs_map_address);
        // The generic findViewById infers ImageView from the field type, so no cast is needed.
        iv_delete_address=itemView.findViewById(R.id.iv_delete_address);
    }
}
