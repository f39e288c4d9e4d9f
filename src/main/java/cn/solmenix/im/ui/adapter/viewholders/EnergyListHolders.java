/*
 * Caches the seven child views of one energy recharge list row. Each is looked up once by id in
 * the constructor and exposed as a public field, so the adapter can set text, images and clicks
 * directly without repeated lookups while binding.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 *@Description  充值能量
 */
public class EnergyListHolders extends RecyclerView.ViewHolder {

    /**
     * Declared first but assigned near the end of the constructor; like the others, it is null if
     * the inflated layout has no such id.
     */
    public TextView tv_open_more;
    public TextView      tv_find_energy;
    public TextView      tv_2;
    public TextView      tv_1;
    public ImageView      iv_1;
    public TextView      tv_v_q;
    public ImageView       iv_icon;

    public EnergyListHolders(@NonNull View itemView) {
        super(itemView);
        tv_find_energy =  itemView.findViewById(R.id.tv_find_energy);
        tv_2 =  itemView.findViewById(R.id.tv_2);
        tv_1 =  itemView.findViewById(R.id.tv_1);
        iv_1 =  itemView.findViewById(R.id.iv_1);
        tv_v_q =  itemView.findViewById(R.id.tv_v_q);
        tv_open_more =  itemView.findViewById(R.id.tv_open_more);
        iv_icon =   itemView.findViewById(R.id.iv_icon);

    }
}
