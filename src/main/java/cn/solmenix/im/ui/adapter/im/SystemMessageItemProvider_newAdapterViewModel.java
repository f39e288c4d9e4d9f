/*
 * Holds the two text views of one name/value row, found once in the constructor. The fields are
 * public so the adapter can set their text directly.
 */
package cn.solmenix.im.ui.adapter.im;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

/**
 * SystemMessageItemProvider_newAdapter 的一行: 名称和值
 */
public class SystemMessageItemProvider_newAdapterViewModel extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public TextView tv_value;

    public SystemMessageItemProvider_newAdapterViewModel(@NonNull View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_value = itemView.findViewById(R.id.tv_value);
    }
}
