/*
 * Holds the four views of one item_publicsh_map row, looked up once when the row is inflated so
 * that AddressAdapter can bind each PoiItem without calling findViewById again.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class AddressHolder extends RecyclerView.ViewHolder {

    /**
     * The row's container; AddressAdapter puts the row click listener here.
     */
    RelativeLayout ll;
    TextView address;
    TextView name;
    TextView distance;

    public AddressHolder(View itemView) {
        super(itemView);
        ll = (RelativeLayout) itemView.findViewById(R.id.ll_item_publicsh_map);
        name = (TextView) itemView.findViewById(R.id.tv_item_publicsh_map_name);
        distance = (TextView) itemView.findViewById(R.id.tv_item_publichs_map_distance);
        address = (TextView) itemView.findViewById(R.id.tv_item_publichs_map_address);
    }
}
