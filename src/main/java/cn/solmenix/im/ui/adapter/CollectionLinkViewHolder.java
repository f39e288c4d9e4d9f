/*
 * Holder for link-type collection rows; it adds a rounded image loaded from the content's logo key
 * and a description line that CollectionAdapter sets to the url.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class CollectionLinkViewHolder extends CollectionBaseViewHolder {
    SelectableRoundedImageView imageView;
    TextView descTv;

    public CollectionLinkViewHolder(View itemView) {
        super(itemView);
        imageView = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_collect_link_image);
        descTv = (TextView) itemView.findViewById(R.id.tv_collect_link_desc);
    }
}
