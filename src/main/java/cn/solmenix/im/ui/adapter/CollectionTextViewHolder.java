/*
 * Holder for text-type rows and for rows of unknown type; CollectionAdapter fills its single
 * content line.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;

class CollectionTextViewHolder extends CollectionBaseViewHolder {
    TextView contentTv;

    public CollectionTextViewHolder(View itemView) {
        super(itemView);
        contentTv = (TextView) itemView.findViewById(R.id.tv_collect_text_content);
    }
}
