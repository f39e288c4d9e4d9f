/*
 * Row holder for a check-in list that looks up its background layout, date and weekday-style text
 * views and two image views once at construction. The adapter then sets them directly through the
 * public fields on each bind.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class CheckInHolders extends RecyclerView.ViewHolder {
    public RelativeLayout rl_check_back;
    public TextView tv_check_in_date, tv_check_in_w;
    public ImageView iv_back1, iv_back;

    public CheckInHolders(View itemView) {
        super(itemView);
        rl_check_back = (RelativeLayout) itemView.findViewById(R.id.rl_check_back);
        tv_check_in_date = (TextView) itemView.findViewById(R.id.tv_check_in_date);
        tv_check_in_w = (TextView) itemView.findViewById(R.id.tv_check_in_w);
        iv_back1 = (ImageView) itemView.findViewById(R.id.iv_back1);
        iv_back = (ImageView) itemView.findViewById(R.id.iv_back);
    }
}
