/*
 * Holds the views of a circle item that shows a linked web page: a rounded image, a title, a
 * source line and the enclosing layout. Each is looked up once in the constructor, after the
 * CircleComViewHolder setup, and exposed as a public field for binding code.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.viewholders.CircleComViewHolder;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

public class CircleWebViewHolder extends CircleComViewHolder {
    public SelectableRoundedImageView imageView;
    public TextView title;
    public TextView source;
    public LinearLayout item;

    public CircleWebViewHolder(View view) {
        super(view);
        imageView = (SelectableRoundedImageView) view.findViewById(R.id.si_circle_image);
        title = (TextView) view.findViewById(R.id.tv_circle_title);
        source = (TextView) view.findViewById(R.id.tv_circle_source);
        item = (LinearLayout) view.findViewById(R.id.ll_circle_web);
    }
}
