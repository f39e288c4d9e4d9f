/*
 * Caches the same views under the same ids as MyTipViewHolder: the name and id texts, the
 * selection icon, the background and delete containers, and the rounded portrait. Each is looked
 * up once when the row is created, so binding code can reuse the fields.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class MyTipViewHolderNew extends RecyclerView.ViewHolder {
    TextView mTvTipName, tv_tip_name_id;
    ImageView mImgSelectedIcon;
    LinearLayout ll_bc, ll_collect_del;
    SelectableRoundedImageView dongtai_portrait;

    MyTipViewHolderNew(View itemView) {
        super(itemView);
        mTvTipName = itemView.findViewById(R.id.tv_tip_name);
        mImgSelectedIcon = itemView.findViewById(R.id.img_selected_icon);
        ll_bc = itemView.findViewById(R.id.ll_bc);
        dongtai_portrait = itemView.findViewById(R.id.dongtai_portrait);
        tv_tip_name_id = itemView.findViewById(R.id.tv_tip_name_id);
        ll_collect_del = itemView.findViewById(R.id.ll_collect_del);
    }
}
