/*
 * Caches the title, sold count, required energy text and rounded image of one energy shop item.
 * The constructor finds them once by id, and the adapter writes to the public fields directly when
 * binding each row.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

/**
 *@Description  能量商城条目
 */
public class EnergyShopListHolders extends RecyclerView.ViewHolder {

    public TextView      energy_title;
    public TextView      tv_already_sell;
    public TextView      tv_need_energy;
    public SelectableRoundedImageView energy_image;

    public EnergyShopListHolders(@NonNull View itemView) {
        super(itemView);
        energy_title =  itemView.findViewById(R.id.energy_title);
        tv_already_sell =  itemView.findViewById(R.id.tv_already_sell);
        tv_need_energy =  itemView.findViewById(R.id.tv_need_energy);
        energy_image =  itemView.findViewById(R.id.energy_image);

    }
}
