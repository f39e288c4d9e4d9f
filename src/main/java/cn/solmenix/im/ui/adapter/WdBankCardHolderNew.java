/*
 * Holds the views of one WdBankCardAdapterNew row: the clickable row layout, the selection tick,
 * the card name text and the bank icon, which the adapter loads with a round crop.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class WdBankCardHolderNew extends RecyclerView.ViewHolder{
    LinearLayout item;
    ImageView icon;
    TextView content;
    ImageView iv_bank_icon;

    public WdBankCardHolderNew(View itemView) {
        super(itemView);
        item = (LinearLayout) itemView.findViewById(R.id.ll_item_select_common);//条目
        icon = (ImageView) itemView.findViewById(R.id.iv_common_icon);
        content = (TextView) itemView.findViewById(R.id.tv_common_content);
        iv_bank_icon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
    }
}
