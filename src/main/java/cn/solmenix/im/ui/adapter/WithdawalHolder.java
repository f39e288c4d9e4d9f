/*
 * Holds the icon, title, description and clickable layout of one withdrawal method row, and gives
 * the row root full-width, wrap-content layout params.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class WithdawalHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    TextView desc;
    LinearLayout item;
    public WithdawalHolder(View itemView) {
        super(itemView);
        // View.inflate with a null parent gives the root no layout params.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter sets this icon's selected state to mark the default method.
        icon = (ImageView) itemView.findViewById(R.id.iv_item_wt);
        title = (TextView) itemView.findViewById(R.id.tv_item_wt_title);
        desc = (TextView) itemView.findViewById(R.id.tv_item_wt_desc);
        item = (LinearLayout) itemView.findViewById(R.id.ll_wt_item);

    }
}
