/*
 * Caches two count and type text pairs and two linear layouts for one energy-needed list row. All
 * six are found once by id in the constructor and exposed as public fields for the adapter to fill
 * or show and hide.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 *@Description  充值能量
 */
public class EnergyNeedListHolders extends RecyclerView.ViewHolder {

    public TextView tv_energy_num;
    public TextView tv_energy_num2;
    public TextView      tv_energy_type;
    public TextView      tv_energy_type2;
    /**
     * Declared together on one line, but each is looked up separately by its own id below.
     */
    public LinearLayout ll_top, ll_bottom;

    public EnergyNeedListHolders(@NonNull View itemView) {
        super(itemView);
        tv_energy_num =  itemView.findViewById(R.id.tv_energy_num);
        tv_energy_num2 =  itemView.findViewById(R.id.tv_energy_num2);
        tv_energy_type =  itemView.findViewById(R.id.tv_energy_type);
        tv_energy_type2 =  itemView.findViewById(R.id.tv_energy_type2);
        ll_top =  itemView.findViewById(R.id.ll_top);
        ll_bottom =  itemView.findViewById(R.id.ll_bottom);

    }
}
