/*
 * Holds a nearby row's portrait image, its name and distance texts, and a button, each looked up
 * once by id; NearbyAdapter binds data to them and sets the button's click handler.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class NearbyHolder extends RecyclerView.ViewHolder {
    TextView name,distance;
    SelectableRoundedImageView imageView;
    Button hi;

    public NearbyHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.sv_nearby_img);
        name = itemView.findViewById(R.id.tv_nearby_name);
        distance = itemView.findViewById(R.id.tv_nearby_distanc);
        hi = itemView.findViewById(R.id.bt_nearby);
    }
}
