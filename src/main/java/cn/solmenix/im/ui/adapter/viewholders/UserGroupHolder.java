/*
 * Shows a user group as a row with its name and id, its member count, and either a right-side
 * image or a selection box. update keeps the bound model in a field that the row click passes to
 * the listener, and the model's type picks which right-side view is visible.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.UserGroupInfo;
import cn.solmenix.im.ui.adapter.models.UserGroupModel;
import cn.solmenix.im.ui.interfaces.OnCheckContactClickListener;

public class UserGroupHolder extends CheckableBaseViewHolder<UserGroupModel> {

    //用户组名称
    private final TextView name;
    //用户组成员信息
    private final TextView member;
    //右侧图片
    private final ImageView rightImg;
    //选择状态框
    private final ImageView select;
    /**
     * Must not be null, because the click handler calls it without a check.
     */
    private final OnCheckContactClickListener checkableItemClickListener;
    /**
     * Null until update runs, so a tap before the first bind reports null.
     */
    private UserGroupModel model;

    public UserGroupHolder(View itemView, OnCheckContactClickListener listener) {
        super(itemView);
        checkableItemClickListener = listener;
        name = (TextView) itemView.findViewById(R.id.tv_user_group_name);
        member = (TextView) itemView.findViewById(R.id.tv_user_group_member);
        rightImg = (ImageView) itemView.findViewById(R.id.iv_right_image);
        select = (ImageView) itemView.findViewById(R.id.cb_select);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkableItemClickListener.onContactContactClick(model);
            }
        });
    }

    @Override
    public void update(UserGroupModel userGroupModel) {
        model = userGroupModel;
        UserGroupInfo info = userGroupModel.getBean();

        //设置名称
        name.setText(info.userGroupName + " - " + info.userGroupId);
        // 设置成员数量
        String fmt = itemView.getContext().getString(R.string.rc_user_group_member_num);
        // The resource pattern is filled with memberCount through String.format, so it must hold
        // one placeholder that accepts that value.
        member.setText(String.format(fmt, info.memberCount));

        if (userGroupModel.getType() == 2) { //可选择
            // Both visibilities are set in each branch because a recycled row keeps whatever state
            // its previous model left.
            rightImg.setVisibility(View.GONE);
            select.setVisibility(View.VISIBLE);
            updateCheck(select, userGroupModel.getCheckType()); //更新选择状态
        } else {
            rightImg.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
        }
    }
}
