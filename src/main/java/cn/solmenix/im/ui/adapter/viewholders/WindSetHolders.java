/*
 * Holds the views of one list row, looked up once by id when the holder is created, so an adapter
 * can bind a title, a check box and the row layout without searching the view tree again.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class WindSetHolders extends RecyclerView.ViewHolder{
    public TextView tv_wind_set_title;
    public CheckBox cb_checked;
    public RelativeLayout rl_wind;
    public WindSetHolders(@NonNull View itemView) {
        super(itemView);
        this.tv_wind_set_title = itemView.findViewById(R.id.tv_wind_set_title);
        this.cb_checked = itemView.findViewById(R.id.cb_checked);
        this.rl_wind = itemView.findViewById(R.id.rl_wind);
    }
}
