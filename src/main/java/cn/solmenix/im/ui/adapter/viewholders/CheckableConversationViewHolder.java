/*
 * Binds a selectable row in a conversation picker. update keeps the model for the click handler,
 * shows the name and portrait of a group or a friend, and then refreshes the check mark with the
 * inherited updateCheck. A click on the row forwards the last bound model to the listener from the
 * constructor.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.FriendShipInfo;
import cn.solmenix.im.db.model.GroupEntity;
import cn.solmenix.im.ui.adapter.models.CheckableContactModel;
import cn.solmenix.im.ui.interfaces.OnCheckConversationClickListener;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

public class CheckableConversationViewHolder extends CheckableBaseViewHolder<CheckableContactModel> {

    private final Context mContext;

    private final SelectableRoundedImageView protraitImageView;

    private final TextView nameTextView;

    private final ImageView checkBox;

    private final OnCheckConversationClickListener mListener;

    /**
     * Set by update and read on click, so it is null until the first bind.
     */
    private CheckableContactModel model;

    public CheckableConversationViewHolder(View itemView, OnCheckConversationClickListener listener) {
        super(itemView);
        mContext = itemView.getContext();
        protraitImageView = itemView.findViewById(R.id.iv_portrait);
        nameTextView = itemView.findViewById(R.id.tv_contact_name);
        checkBox = itemView.findViewById(R.id.cb_select);
        mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCheckConversationClick(model);
            }
        });
    }

    @Override
    public void update(CheckableContactModel model) {
        this.model = model;
        String name;
        String url;
        if(model.getBean() instanceof GroupEntity){
            GroupEntity p = (GroupEntity) model.getBean();
            name = p.getName();
            // An empty or null group name is normalised to an empty string, so setText always
            // receives a non-null value for groups.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            url = p.getPortraitUri();
            nameTextView.setText(name);
            ImageLoaderUtils.displayUserPortraitImage(url, protraitImageView);
        }else if(model.getBean() instanceof FriendShipInfo){
            FriendShipInfo friendShipInfo = (FriendShipInfo) model.getBean();
            name = friendShipInfo.getDisplayName();
            // Friend rows fall back from the display name to the user's nickname, and the portrait
            // always comes from the nested user.
            if (TextUtils.isEmpty(name)) {
                name = friendShipInfo.getUser().getNickname();
            }
            url = friendShipInfo.getUser().getPortraitUri();
            nameTextView.setText(name);
            ImageLoaderUtils.displayUserPortraitImage(url, protraitImageView);
        }

        // Beans of other types leave the name and portrait views as they were, and only the check
        // mark is refreshed.
        updateCheck(checkBox, model.getCheckType());
    }

}
