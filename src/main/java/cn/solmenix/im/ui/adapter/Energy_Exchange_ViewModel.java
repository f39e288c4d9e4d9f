/*
 * Holds the views of one gift cell inflated from energy_nlhhl_item for Energy_Exchange_Adapter:
 * the image, title, price, sold-out badge and exchange button, which the adapter fills and wires
 * up on each bind.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class Energy_Exchange_ViewModel extends RecyclerView.ViewHolder {
    /**
     * 能量兑换礼品模板
     */
    SelectableRoundedImageView energy_image;
    TextView energy_title;
    TextView energy_price;
    ImageView image_jr;
    TextView tv_dh;

    /**
     * Each view is looked up once here, so rebinding a recycled cell does not repeat findViewById.
     */
    public Energy_Exchange_ViewModel(@NonNull View itemView) {
        super(itemView);
        energy_image = itemView.findViewById(R.id.energy_image);
        energy_title = itemView.findViewById(R.id.energy_title);
        energy_price = itemView.findViewById(R.id.energy_price);
        image_jr = itemView.findViewById(R.id.image_jr);
        tv_dh = itemView.findViewById(R.id.tv_dh);
    }
}
