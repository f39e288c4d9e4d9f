/*
 * Shows a friend, group member or group as a tappable row in a contact selection list. The
 * constructor hides the check box and sends every tap on the row to the listener, along with the
 * model from the latest update. update picks a name and portrait based on the bean's runtime type,
 * then loads the portrait and applies the check state. Because model is set only in update, a tap
 * before the first update passes null.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendDetailInfo;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.model.GroupMember;
import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.interfaces.OnCheckContactClickListener;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

public class EditorCheckableContactViewHolder extends CheckableBaseViewHolder<CheckableContactModel> {

    private final TextView nameTextView;
    private final ImageView checkBox;
    private final SelectableRoundedImageView protraitImageView;
    private final OnCheckContactClickListener checkableItemClickListener;
    /**
     * Holds the last bound item, so a recycled row reports its current contact when tapped rather
     * than the one it was created for.
     */
    private CheckableContactModel model;

    public EditorCheckableContactViewHolder(View itemView, OnCheckContactClickListener listener) {
        super(itemView);
        checkableItemClickListener = listener;
        protraitImageView = itemView.findViewById(R.id.iv_portrait);
        nameTextView = itemView.findViewById(R.id.tv_contact_name);
        checkBox = itemView.findViewById(R.id.cb_select);

        // The check box starts hidden; updateCheck in the base class receives it again on each
        // update.
        checkBox.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkableItemClickListener.onContactContactClick(model);
            }
        });

    }

    @Override
    public void update(CheckableContactModel contactModel) {
        model = contactModel;
        String userName = null;
        String portraitUrl = null;
        // Name precedence for a friend is the group display name, then the friend's display name,
        // then the user's nickname. For example, an empty group name and a display name of "Amy"
        // give "Amy".
        if (contactModel.getBean() instanceof FriendShipInfo) {
            FriendShipInfo friend = (FriendShipInfo) contactModel.getBean();
            FriendDetailInfo userInfo = friend.getUser();
            String groupName = friend.getGroupDisplayName();
            String friendName = friend.getDisplayName();
            if (!TextUtils.isEmpty(groupName))
                userName = groupName;
            else if (!TextUtils.isEmpty(friendName))
                userName = friend.getDisplayName();
            else
                userName = userInfo.getNickname();
            portraitUrl = userInfo.getPortraitUri();
        } else if (contactModel.getBean() instanceof GroupMember) {
            GroupMember groupMember = (GroupMember) contactModel.getBean();
            // A non-empty group nickname wins; an empty one falls back to the member's own name.
            userName = groupMember.getGroupNickName();
            if (TextUtils.isEmpty(userName))
                userName = groupMember.getName();

            portraitUrl = groupMember.getPortraitUri();

        } else if (contactModel.getBean() instanceof GroupEntity) {

            GroupEntity group = (GroupEntity) contactModel.getBean();
            userName = group.getName();
            portraitUrl = group.getPortraitUri();
        }

        // If the bean matches none of the three types, the name and portrait URL stay null and are
        // passed on as null.
        nameTextView.setText(userName);

        ImageLoaderUtils.displayUserPortraitImage(portraitUrl, protraitImageView);
        updateCheck(checkBox, contactModel.getCheckType());
    }

}
