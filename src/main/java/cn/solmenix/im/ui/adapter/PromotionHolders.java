/*
 * Holds the title, detail and time views of one promotion row, found once when the holder is built
 * so PromotionListAdapter can set them without further lookups.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class PromotionHolders extends RecyclerView.ViewHolder  {

    TextView tv_energy_title;
    TextView tv_energy_detail;
    TextView tv_energy_time;

    public PromotionHolders(View v) {
        super(v);
        tv_energy_title = (TextView) v.findViewById(R.id.tv_energy_title);
        tv_energy_detail = (TextView) v.findViewById(R.id.tv_energy_detail);
        tv_energy_time = (TextView) v.findViewById(R.id.tv_energy_time);
    }


}
