/*
 * Shows the portrait of one selected group member in a single ImageView, loaded through
 * ImageLoaderUtils from the member's portrait uri.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.SearchUserGroupMemberModel;
import cn.solmenix.im.utils.ImageLoaderUtils;

/**
 * 已选成员的头像
 */
public class MemberPortraitHolder extends BaseViewHolder<SearchUserGroupMemberModel> {
    private final ImageView portrait;

    public MemberPortraitHolder(View itemView) {
        super(itemView);
        portrait = itemView.findViewById(R.id.iv_portrait);
    }

    @Override
    public void update(SearchUserGroupMemberModel data) {
        // data.getBean() is dereferenced here, so every bound model needs a GroupMember.
        ImageLoaderUtils.displayUserPortraitImage(data.getBean().getPortraitUri(), portrait);
    }
}
