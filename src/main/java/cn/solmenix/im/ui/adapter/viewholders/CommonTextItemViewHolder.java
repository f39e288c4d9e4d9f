/*
 * Binds a plain text row. The constructor looks up the title view once, and update writes the
 * model's display name into it. Both listener hooks are empty, so listeners handed to this row are
 * dropped.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ListItemModel;

/**
 * @Description: 普通文字样式ViewHolder
 */
public class CommonTextItemViewHolder extends BaseItemViewHolder<ListItemModel<String>> {

    private TextView tvTitle;

    public CommonTextItemViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.catalog);
    }

    @Override
    public void setOnClickItemListener(View.OnClickListener listener) {

    }

    @Override
    public void setOnLongClickItemListener(View.OnLongClickListener listener) {

    }

    @Override
    public void update(ListItemModel<String> contactModel){
        // Only the display name is read from the model.
        tvTitle.setText(contactModel.getDisplayName());
    }
}
