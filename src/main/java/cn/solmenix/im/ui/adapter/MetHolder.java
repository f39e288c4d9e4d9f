/*
 * Holds the title, creator, lock icon and clickable container of one meeting row, found once in
 * the constructor so MetAdapter binds them without repeated lookups.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class MetHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView creater;
    ImageView lock;
    LinearLayout item;

    public MetHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_item_conven_center_title);
        creater = itemView.findViewById(R.id.tv_item_conven_creater);
        lock = itemView.findViewById(R.id.iv_item_conven_lock);
        item = itemView.findViewById(R.id.ll_item_conv);
    }
}
