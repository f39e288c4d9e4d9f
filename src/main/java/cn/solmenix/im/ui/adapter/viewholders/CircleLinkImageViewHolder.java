/*
 * Holder for link posts with images. On top of the shared post views it adds a banner widget and a
 * learn-more text.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;

import com.cylavio.wenldbanner.CylavioBanner;

public class CircleLinkImageViewHolder extends CircleComViewHolder {
    public CylavioBanner dongtai_layout_nine;
    public TextView dongtai_tv_delete,learn_more;
    public CircleLinkImageViewHolder(View itemView) {
        super(itemView);
        dongtai_layout_nine = itemView.findViewById(R.id.dongtai_layout_nine);
        learn_more = itemView.findViewById(R.id.learn_more);
        // This is the same id the base constructor stores in delete, so both fields refer to one
        // view.
        dongtai_tv_delete = itemView.findViewById(R.id.dongtai_tv_delete);
    }
}
