/*
 * Row holder whose update ignores its data, so the inflated view shows unchanged on every bind.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;

public class SearchDivViewHolder extends BaseViewHolder {

    public SearchDivViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void update(Object o) {
    }
}
