/*
 * Holds the clickable row layout, the selection tick image and the text of one bank card row,
 * looked up once from the inflated view so binding does not search the view tree again.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class WdBankCardHolder extends RecyclerView.ViewHolder{
    LinearLayout item;
    ImageView icon;
    TextView content;
    public WdBankCardHolder(View itemView) {
        super(itemView);
        item = (LinearLayout) itemView.findViewById(R.id.ll_item_select_common);
        icon = (ImageView) itemView.findViewById(R.id.iv_common_icon);
        content = (TextView) itemView.findViewById(R.id.tv_common_content);
    }
}
