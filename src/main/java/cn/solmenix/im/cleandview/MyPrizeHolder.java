/*
 * Holds one prize row's title text and image view, found once when the row is created so that each
 * later bind can reuse them without searching the layout again.
 */
package cn.solmenix.im.cleandview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class MyPrizeHolder extends RecyclerView.ViewHolder {

    TextView tv_prize_title;
    ImageView iv_prize_img;

    public MyPrizeHolder(@NonNull View itemView) {
        super(itemView);
        iv_prize_img = itemView.findViewById(R.id.iv_prize_img);
        tv_prize_title = itemView.findViewById(R.id.tv_prize_title);
    }
}
