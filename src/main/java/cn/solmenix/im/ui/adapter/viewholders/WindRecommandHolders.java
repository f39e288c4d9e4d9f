/*
 * Caches the title, price and tv_wind_di text views plus the rounded image of one row. Each is
 * found by id once when the holder is built, so an adapter can fill them on every reuse.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class WindRecommandHolders extends RecyclerView.ViewHolder {


    public TextView tv_wind_di, tv_wind_price, tv_wind_title;
    public RoundedImageView iv_wind;

    public WindRecommandHolders(View itemView) {
        super(itemView);
        tv_wind_di = (TextView) itemView.findViewById(R.id.tv_wind_di);
        tv_wind_price = (TextView) itemView.findViewById(R.id.tv_wind_price);
        tv_wind_title = (TextView) itemView.findViewById(R.id.tv_wind_title);
        iv_wind = (RoundedImageView) itemView.findViewById(R.id.iv_wind);
    }
}
