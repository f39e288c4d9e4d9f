/*
 * Caches the four views of an address-template row: the name text, the city text, a settings
 * button and a delete button. They are found once per inflated view, so both adapter modes can
 * bind text and click handlers without repeated lookups.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class AddressPatternAdapterViewHolder extends RecyclerView.ViewHolder {
    TextView address_pattern_item_tv_name;
    TextView address_pattern_item_tv_city;
    Button address_pattern_item_sett;
    Button address_pattern_item_dele;

    public AddressPatternAdapterViewHolder(View itemView) {
        super(itemView);
        address_pattern_item_tv_name = itemView.findViewById(R.id.address_pattern_item_tv_name);
        address_pattern_item_tv_city = itemView.findViewById(R.id.address_pattern_item_tv_city);
        address_pattern_item_sett = itemView.findViewById(R.id.address_pattern_item_sett);
        address_pattern_item_dele = itemView.findViewById(R.id.address_pattern_item_dele);




    }
}
