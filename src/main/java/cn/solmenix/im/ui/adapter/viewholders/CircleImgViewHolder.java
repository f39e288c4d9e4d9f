/*
 * Holder for image posts. It reuses all shared post views from the base holder and adds the
 * nine-grid image container, looked up after the base constructor runs.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.NineGridView;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 * 图文样式
 */

public class CircleImgViewHolder extends CircleComViewHolder {
    public NineGridView nineGridView;
    public CircleImgViewHolder(View itemView) {
        super(itemView);
        nineGridView = itemView.findViewById(R.id.dongtai_layout_nine);

    }
}
