/*
 * Shows a section header whose text is the ContactModel's String bean itself, e.g. a bean "A"
 * prints "A".
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ContactModel;

/**
 * 联系人列表的分组标题(首字母)
 */
public class TitleViewHolder extends BaseViewHolder<ContactModel<String>> {
    private final TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_contact_title);
    }

    @Override
    public void update(ContactModel<String> data) {
        // The bean is set as the text directly, so a null bean leaves the header empty.
        title.setText(data.getBean());
    }
}
