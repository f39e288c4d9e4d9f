/*
 * Abstract RecyclerView row holder that binds one item of type T through update and lets the
 * adapter attach click and long-click listeners to the row. setChecked does nothing unless a
 * subclass overrides it.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(T data);

    public void setChecked(boolean isChecked) {

    }

    public abstract void setOnLongClickItemListener(View.OnLongClickListener listener);

    public abstract void setOnClickItemListener(View.OnClickListener listener);

}
