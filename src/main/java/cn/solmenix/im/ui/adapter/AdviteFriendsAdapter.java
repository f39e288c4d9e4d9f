/*
 * Lists users from a ProMotion result, showing each one's portrait through Glide, nickname and
 * score. Tapping a row opens a private RongIM chat with that user. The list is shown in the order
 * given, with no filtering.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.adapter.models.ProMotion;
import cn.solmenix.im.ui.adapter.viewholders.ProHolders;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;

import java.util.List;

public class AdviteFriendsAdapter extends RecyclerView.Adapter<ProHolders> {
    private List<ProMotion.ResultBean.UserListBean> groupList;
    private Context context;
    private int checkPosition = -1;

    public AdviteFriendsAdapter(List<ProMotion.ResultBean.UserListBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public ProHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_promon, null);
        return new ProHolders(view);
    }

    @Override
    public void onBindViewHolder(ProHolders myHolder, int i) {
        final ProMotion.ResultBean.UserListBean resultBean = groupList.get(i);
        Glide.with(context).load(resultBean.getPortraitUri()).into(myHolder.iv_head_pro);
        myHolder.tv_name_pro.setText(resultBean.getNickname());
        // A null pjMark shows a fixed placeholder text; any other value is shown with a fixed
        // suffix.
        if (resultBean.getPjMark() == null) {
            myHolder.tv_score.setText("暂未评分");
        }else {
            myHolder.tv_score.setText(resultBean.getPjMark() + "分");
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat is addressed by encodeUserId, and the nickname is passed as the chat
                // title.
                RongIM.getInstance().startPrivateChat(context, resultBean.getEncodeUserId(), resultBean.getNickname());
            }
        });

    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
