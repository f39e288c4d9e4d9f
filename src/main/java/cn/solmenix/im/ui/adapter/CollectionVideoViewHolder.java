/*
 * Holder for video-type rows; videoRl is the tap area that CollectionAdapter wires to videoClick,
 * or disables when the entry has no url.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solmenix.im.R;

class CollectionVideoViewHolder extends CollectionBaseViewHolder {
    RelativeLayout videoRl;
    ImageView imageView;

    public CollectionVideoViewHolder(View itemView) {
        super(itemView);
        videoRl = (RelativeLayout) itemView.findViewById(R.id.rl_collect_video);
        imageView = (ImageView) itemView.findViewById(R.id.dongtai_videos);
    }
}
