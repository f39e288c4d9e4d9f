/*
 * Caches the picture view and selection checkbox of one recycled row, so an adapter can set both
 * on each bind without looking them up again.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class MlPicHolders extends RecyclerView.ViewHolder {
    public ImageView iv_pic_ml;
    public CheckBox pic_check;

    public MlPicHolders(View itemView) {
        super(itemView);
        iv_pic_ml = (ImageView) itemView.findViewById(R.id.iv_pic_ml);
        pic_check = (CheckBox) itemView.findViewById(R.id.pic_check);
    }
}
