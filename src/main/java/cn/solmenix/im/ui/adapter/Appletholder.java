/*
 * Caches the views of one applet cell, looked up once per inflated view: the rounded logo, the
 * name label, the clickable container and the delete marker, which AppletAdapter resizes and
 * toggles between normal and edit display.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

class Appletholder extends RecyclerView.ViewHolder {
    SelectableRoundedImageView imageView;
    TextView name;
    LinearLayout item;
    ImageView applet_del;

    public Appletholder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.siv_applet_logo);
        name = itemView.findViewById(R.id.tv_logo_name);
        item = itemView.findViewById(R.id.ll_applet_item);
        applet_del = itemView.findViewById(R.id.applet_del);
    }
}
