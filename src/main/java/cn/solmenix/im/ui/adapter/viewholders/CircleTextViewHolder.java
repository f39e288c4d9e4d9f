/*
 * Holder for text-only posts. It adds no views and relies entirely on those the base holder looks
 * up.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 */

public class CircleTextViewHolder extends CircleComViewHolder {
    //    纯文字样式
    public CircleTextViewHolder(View itemView) {
        super(itemView);
    }
}
