/*
 * Builds one member row as a vertical LinearLayout that inflates item_group_manager into itself.
 * setData fills the letter, name and portrait, while the selection state is drawn separately
 * through setChecked and setCheckVisibility. A reused row therefore keeps its old check state
 * until setChecked is called again.
 */
package cn.solmenix.im.ui.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.utils.ImageLoaderUtils;

/**
 * 群成员选择行: 首字母分组头、选择框、头像、群昵称(无则用户名)
 */
public class GroupManagerItem extends LinearLayout {
    private final TextView letter;
    private final ImageView check;
    private final ImageView portrait;
    private final TextView name;

    public GroupManagerItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.item_group_manager, this);
        letter = findViewById(R.id.tv_group_manager_letter);
        check = findViewById(R.id.iv_group_manager_check);
        portrait = findViewById(R.id.iv_group_manager_portrait);
        name = findViewById(R.id.tv_group_manager_name);
    }

    public void setData(GroupMember member, boolean showLetter) {
        String spelling = member.getNameSpelling();
        // The header is the first character of the spelling, upper-cased, e.g. "zhang" gives "Z".
        // A null or empty spelling gives "#".
        letter.setText(TextUtils.isEmpty(spelling) ? "#" : spelling.substring(0, 1).toUpperCase());
        // The caller decides showLetter; when it is false the header is GONE and takes no space.
        letter.setVisibility(showLetter ? VISIBLE : GONE);
        name.setText(TextUtils.isEmpty(member.getGroupNickName()) ? member.getName() : member.getGroupNickName());
        ImageLoaderUtils.displayUserPortraitImage(member.getPortraitUri(), portrait);
    }

    public void setChecked(boolean checked) {
        check.setImageResource(checked ? R.drawable.baseline_check_circle_24 : R.drawable.round_radio_button_unchecked_24);
    }

    public void setCheckVisibility(int visibility) {
        check.setVisibility(visibility);
    }
}
