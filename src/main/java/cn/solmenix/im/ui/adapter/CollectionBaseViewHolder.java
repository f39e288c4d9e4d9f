/*
 * Base holder for every collection row type. It looks up the views each row layout shares: the
 * tappable row, the delete area and the left and right labels. CollectionAdapter binds delLL,
 * itemLL, leftTv and rightTv on every row, so each row layout must contain those ids.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class CollectionBaseViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout swipeMenuLayout;
    protected LinearLayout itemLL;
    protected LinearLayout delLL;
    protected TextView leftTv;
    protected TextView rightTv;

    public CollectionBaseViewHolder(View itemView) {
        super(itemView);
        itemLL = (LinearLayout) itemView.findViewById(R.id.ll_collection_item);
        delLL = (LinearLayout) itemView.findViewById(R.id.ll_collect_del);
        leftTv = (TextView) itemView.findViewById(R.id.tv_collect_left);
        rightTv = (TextView) itemView.findViewById(R.id.tv_collect_right);
        swipeMenuLayout = itemView.findViewById(R.id.sml_collect);
    }
}
