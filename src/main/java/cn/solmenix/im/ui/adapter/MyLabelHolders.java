/*
 * Caches the single nickname text view used by the MyAdapter and MyChildAdapter rows, found once
 * for each inflated row.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

public class MyLabelHolders extends RecyclerView.ViewHolder {

    TextView tv_name_label;

    public MyLabelHolders(View itemView) {
        super(itemView);
        tv_name_label = itemView.findViewById(R.id.tv_name_label);
    }
}
