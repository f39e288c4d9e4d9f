/*
 * Abstract RecyclerView row holder that binds one item of type T. The position-aware update
 * ignores the position and calls update(data) unless a subclass overrides it.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(T data);

    public void update(int position, T data) {
        update(data);
    }

    public void setChecked(boolean isChecked) {

    }

}
