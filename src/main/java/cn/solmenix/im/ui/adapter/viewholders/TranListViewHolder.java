/*
 * Caches the user id and name text views and the avatar image of one user row. Each is found by id
 * once at construction, so an adapter can fill them on every bind.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

public class TranListViewHolder extends RecyclerView.ViewHolder {

    public TextView userId, userName;
    public SelectableRoundedImageView userImg;
    public LinearLayout ll;

    public TranListViewHolder(View itemView) {
        super(itemView);
        userId = (TextView) itemView.findViewById(R.id.rcit_user_id);
        userName = (TextView) itemView.findViewById(R.id.rcit_user_name);
        // The avatar uses the app's own SelectableRoundedImageView, so the layout element must be
        // of that class.
        userImg = (SelectableRoundedImageView) itemView.findViewById(R.id.rcit_image);
        ll = (LinearLayout) itemView.findViewById(R.id.ll_transfer_user);
    }
}
