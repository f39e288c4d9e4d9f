/*
 * Caches the rounded head image, name and score views of one row, so the code binding that row can
 * write to them directly.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ProHolders extends RecyclerView.ViewHolder {


    public RoundedImageView iv_head_pro;
    public TextView tv_name_pro,tv_score;

    public ProHolders(View itemView) {
        super(itemView);
        // This is cast to the library's RoundedImageView, so the layout element must be of that
        // type.
        iv_head_pro = (RoundedImageView) itemView.findViewById(R.id.iv_head_pro);
        tv_name_pro = (TextView) itemView.findViewById(R.id.tv_name_pro);
        tv_score = (TextView) itemView.findViewById(R.id.tv_score);
    }
}
