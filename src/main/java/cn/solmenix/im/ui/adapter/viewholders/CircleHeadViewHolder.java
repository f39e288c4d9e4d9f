/*
 * Header row holder for the user's own feed page. The constructor looks up the nickname, the
 * VIP-styled nickname, signature, portrait, background image, top picture list and layout
 * containers once. The adapter fills them through the public fields.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.StrokeTextView;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomRecyclerView;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 * 我的动态顶部控件
 */

public class CircleHeadViewHolder extends RecyclerView.ViewHolder {
    //我的信息详细操作
    public CircleHeadViewHolder(View itemView) {
        super(itemView);
        nikeName = itemView.findViewById(R.id.nicknametxt);
        // Looked up as StrokeTextView, so the view with this id in the header layout must be that
        // widget type.
        nicknametxt_vip= (StrokeTextView) itemView.findViewById(R.id.nicknametxt_vip);
        gxqm = itemView.findViewById(R.id.gxqm);
        headImg = itemView.findViewById(R.id.headming);
        backgroungImg = itemView.findViewById(R.id.zhuti_bg);
        rv_top_pic = itemView.findViewById(R.id.rv_top_pic);
        rl_top = itemView.findViewById(R.id.rl_top);
        rl_fb = itemView.findViewById(R.id.rl_fb);
        rl_head = itemView.findViewById(R.id.rl_head);
        rc_left_portrait_icon = itemView.findViewById(R.id.rc_left_portrait_icon);
        tv_change_image = itemView.findViewById(R.id.tv_change_image);
    }
    //    昵称
    public TextView nikeName;
    public StrokeTextView nicknametxt_vip;

    //    个性签名
    public TextView gxqm;
    //    头像
    public SelectableRoundedImageView headImg;
    public ImageView rc_left_portrait_icon;
    //    背景图片
    public ImageView backgroungImg;
    /**
     * The project's own RecyclerView type. The view with this id must be that class for the
     * assignment to succeed.
     */
    public CustomRecyclerView rv_top_pic;
    public RelativeLayout rl_top,rl_fb,rl_head;
    public TextView tv_change_image;

}
