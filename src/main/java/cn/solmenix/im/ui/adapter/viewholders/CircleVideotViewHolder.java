/*
 * Holder for video posts. It uses the shared post views from the base holder plus the video
 * thumbnail image looked up by its id.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;

import cn.solmenix.im.R;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 */

public class CircleVideotViewHolder extends CircleComViewHolder{
    public ImageView videos;
    public CircleVideotViewHolder(View itemView) {
        super(itemView);
        videos = (ImageView) itemView.findViewById(R.id.dongtai_videos);
    }
}
