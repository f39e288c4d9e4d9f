/*
 * Binds a selectable contact row. update stores the model, picks a display name and portrait URL
 * depending on whether the wrapped bean is a friendship, a group member or a group, loads the
 * portrait, and then refreshes the check mark with the inherited updateCheck. A click anywhere on
 * the row hands the currently bound model to the listener given at construction.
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

public class CheckableContactViewHolder extends CheckableBaseViewHolder<CheckableContactModel> {

    private final OnCheckContactClickListener checkableItemClickListener;

    private final SelectableRoundedImageView protraitImageView;

    private final TextView nameTextView;

    private final ImageView checkBox;

    /**
     * Holds the item last passed to update and is read by the row click handler, so it stays null
     * until the first bind.
     */
    private CheckableContactModel model;

    public CheckableContactViewHolder(View view, OnCheckContactClickListener listener) {
        super(view);
        checkableItemClickListener = listener;
        protraitImageView = view.findViewById(R.id.iv_portrait);
        nameTextView = view.findViewById(R.id.tv_contact_name);
        checkBox = view.findViewById(R.id.cb_select);
        // The listener is attached once per holder rather than on every bind. It reads the model
        // field at click time, so a recycled row reports the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkableItemClickListener.onContactContactClick(model);
                    }
                });
    }

    @Override
    public void update(CheckableContactModel model) {

        this.model = model;
        String name = null;
        String url = null;
        if (model.getBean() instanceof FriendShipInfo) {
            FriendShipInfo bean = (FriendShipInfo) model.getBean();
            FriendDetailInfo friendDetailInfo = bean.getUser();
            String groupDisplayName = bean.getGroupDisplayName();
            name = bean.getDisplayName();
            // Friend name precedence is the group display name, then the friend's display name,
            // then the user's nickname. For example, an empty group name and an empty display name
            // fall through to the nickname.
            if (!TextUtils.isEmpty(groupDisplayName)) {
                name = groupDisplayName;
            } else if (TextUtils.isEmpty(name)) {
                name = friendDetailInfo.getNickname();
            }
            url = friendDetailInfo.getPortraitUri();
        } else if (model.getBean() instanceof GroupMember) {
            GroupMember bean = (GroupMember) model.getBean();
            name = bean.getGroupNickName();
            // A member without a group nickname falls back to its plain name.
            if (TextUtils.isEmpty(name)) {
                name = bean.getName();
            }
            url = bean.getPortraitUri();
        } else if (model.getBean() instanceof GroupEntity) {
            GroupEntity bean = (GroupEntity) model.getBean();
            name = bean.getName();
            url = bean.getPortraitUri();
        }
        // For a bean of any other type, name and url are still null here and are passed on
        // unchanged.
        nameTextView.setText(name);
        ImageLoaderUtils.displayUserPortraitImage(url, protraitImageView);
        updateCheck(checkBox, model.getCheckType());
    }


}
