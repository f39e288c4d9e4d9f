/*
 * Holder for link posts with a video. On top of the shared post views it looks up the video
 * thumbnail image and a learn-more text.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 */

public class CircleLinkVideotViewHolder extends CircleComViewHolder{
    public ImageView videos;
    public TextView learn_more;
    public TextView dongtai_tv_delete;
    public CircleLinkVideotViewHolder(View itemView) {
        super(itemView);
        videos = (ImageView) itemView.findViewById(R.id.dongtai_videos);
        learn_more = itemView.findViewById(R.id.learn_more);
        // This is the same id the base constructor already stores in delete, so both fields point
        // to one view.
        dongtai_tv_delete = itemView.findViewById(R.id.dongtai_tv_delete);
    }
}
