/*
 * Holds the amount text and the row container of a recharge item, both looked up once by id when
 * the holder is created.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class MyHolder extends RecyclerView.ViewHolder {

    TextView money;
    LinearLayout linearLayout;

    public MyHolder(View itemView) {
        super(itemView);
        money = itemView.findViewById(R.id.tv_recharge_phone_money);
        linearLayout = itemView.findViewById(R.id.item_recharge_phone);
    }
}
