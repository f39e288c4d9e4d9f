/*
 * Holds the views of one item_vip row for VipListAdapter, looking each one up once when the holder
 * is created. The fields are package-private, so the adapter in the same package reads them
 * directly.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class VipListHolders extends RecyclerView.ViewHolder {
    TextView tv_vip_years,tv_vip_price,tv_vip_begin_price;
    LinearLayout ll_vip_bg;
    public VipListHolders(View itemView) {
        super(itemView);
        tv_vip_years = (TextView) itemView.findViewById(R.id.tv_vip_years);
        tv_vip_price = (TextView) itemView.findViewById(R.id.tv_vip_price);
        tv_vip_begin_price = (TextView) itemView.findViewById(R.id.tv_vip_begin_price);
        // The cast requires ll_vip_bg in item_vip to be a LinearLayout.
        ll_vip_bg = (LinearLayout) itemView.findViewById(R.id.ll_vip_bg);
    }
}
