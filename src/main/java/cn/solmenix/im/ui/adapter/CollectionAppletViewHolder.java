/*
 * Holds the views of an applet-type collection row: a rounded image plus title and description
 * lines, found by id on top of the shared row views. CollectionAdapter fills the image from the
 * content's local key, the title from title and the description from url.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class CollectionAppletViewHolder extends CollectionBaseViewHolder {
    SelectableRoundedImageView imageView;
    TextView titleTv;
    TextView descTv;

    public CollectionAppletViewHolder(View itemView) {
        super(itemView);
        imageView = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_collect_back_img);
        titleTv = (TextView) itemView.findViewById(R.id.tv_collect_applet_title);
        descTv = (TextView) itemView.findViewById(R.id.tv_collect_applet_desc);
    }
}
