/*
 * Looks up the views of one checkable label row once, when the holder is built, so binding code
 * can reuse them each time the holder is recycled.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 * 可勾选标签行(item_lable_friends)的控件, 与 CheckLabelActivity 内的同名 holder 相同
 */
public class MyLabelHolder extends RecyclerView.ViewHolder {
    /**
     * Fields are package-private, so adapters in this package read and set them directly. Any id
     * missing from the inflated layout leaves its field null.
     */
    ImageView check_label;
    TextView tv_title;
    TextView tv_name;
    TextView tv_delete_label;
    TextView tv_editor_label;
    RelativeLayout rl_checked;

    public MyLabelHolder(View itemView) {
        super(itemView);
        check_label = itemView.findViewById(R.id.check_label);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_delete_label = itemView.findViewById(R.id.tv_delete_label);
        tv_editor_label = itemView.findViewById(R.id.tv_editor_label);
        rl_checked = itemView.findViewById(R.id.rl_checked);
    }
}
