/*
 * Holder for image-type collection rows; it adds the rounded image that CollectionAdapter loads
 * from the content's logo key.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class CollectionImageViewHolder extends CollectionBaseViewHolder {
    SelectableRoundedImageView imageView;

    public CollectionImageViewHolder(View itemView) {
        super(itemView);
        imageView = (SelectableRoundedImageView) itemView.findViewById(R.id.siv_collect_image);
    }
}
