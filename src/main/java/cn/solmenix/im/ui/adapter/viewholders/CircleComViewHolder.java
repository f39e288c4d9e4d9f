/*
 * Shared holder for feed post rows. The constructor looks up every common view of a post once:
 * author portrait and name, expandable text, time, delete, like and comment controls, like and
 * comment lists, counters and address. It exposes them as public fields for the adapter. Each
 * post-layout subclass calls this constructor first and then looks up its own extra views. Every
 * layout they inflate therefore needs these shared ids, or the matching fields stay null.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.CommentsView;
import cn.solmenix.im.ui.widget.ExpandTextView;
import cn.solmenix.im.ui.widget.PraiseListView;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;

/**
 * 1.定义View：ImageView、TextView、Button等
 * 2.构造方法中findViewById找控件
 */

public class CircleComViewHolder extends RecyclerView.ViewHolder {
    //动态基本布局
    public CircleComViewHolder(View itemView) {
        // Each findViewById below is cast to the field's declared type through its generic return
        // type. A layout view of another type with the same id fails with ClassCastException when
        // the holder is built.
        super(itemView);
        portrait = itemView.findViewById(R.id.dongtai_portrait);
        nickname = itemView.findViewById(R.id.dongtai_nickname);
        content = itemView.findViewById(R.id.dongtai_content);
        time = itemView.findViewById(R.id.dongtai_tv_time);
        delete = itemView.findViewById(R.id.dongtai_tv_delete);
        dianzanPinglun = itemView.findViewById(R.id.dongtai_tv_plugs);
        iv_love = itemView.findViewById(R.id.iv_love);
        dianzanList = itemView.findViewById(R.id.dongtai_rv_like);
        pinglunList = itemView.findViewById(R.id.dongtai_rv_comment);
        linearLayoutAll = itemView.findViewById(R.id.dongtai_rv_all);
        dongtaiDriver = itemView.findViewById(R.id.dongtai_driver);
        addres = itemView.findViewById(R.id.tv_circle_add);
        tv_circle_love = itemView.findViewById(R.id.tv_circle_love);
        tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
        tv_look_num = itemView.findViewById(R.id.tv_look_num);
        commentMore = itemView.findViewById(R.id.tv_friend_circle_item_comment_more);
        rl_love = itemView.findViewById(R.id.rl_love);
        rl_comment = itemView.findViewById(R.id.rl_comment);
        iv_more = itemView.findViewById(R.id.iv_more);
        info_rec = itemView.findViewById(R.id.info_rec);
        // The id is used as it stands. The field is a LinearLayout, so the view with this id must
        // be one.
        idddd = itemView.findViewById(R.id.idddd);
        tv_look_num_new = itemView.findViewById(R.id.tv_look_num_new);
        rc_left_portrait_icon = itemView.findViewById(R.id.rc_left_portrait_icon);
    }

    //  时间
    public TextView time;
    //    动态内容
    public ExpandTextView content;
    //    删除按钮
    public TextView delete;
    //  点赞评论
    public ImageView dianzanPinglun,iv_love;
    //    用户头像
    public SelectableRoundedImageView portrait;
    //    用户名称
    public TextView nickname;
    public ImageView rc_left_portrait_icon;

    //    点赞列表
    public PraiseListView dianzanList;
    /**
     * The comment list widget. The separate commentMore text view is looked up on its own id.
     */
    public CommentsView pinglunList;
    public LinearLayout linearLayoutAll;
    public View dongtaiDriver;
    public TextView addres,tv_circle_love, tv_comment_num,tv_look_num,commentMore,tv_look_num_new;
    public RelativeLayout rl_love,rl_comment;
    public ImageView iv_more;
    /**
     * A nested RecyclerView inside the row. It needs its own adapter and layout manager before it
     * shows anything.
     */
    public RecyclerView info_rec;
    public LinearLayout idddd;
}
