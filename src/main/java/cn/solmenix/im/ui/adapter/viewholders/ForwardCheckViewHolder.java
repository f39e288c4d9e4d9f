/*
 * Base for forward-selection rows; its empty setChecked makes subclasses ignore check state unless
 * they override it.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

public abstract class ForwardCheckViewHolder<T> extends BaseViewHolder<T> {
    public ForwardCheckViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void setChecked(boolean checked) {}

}
