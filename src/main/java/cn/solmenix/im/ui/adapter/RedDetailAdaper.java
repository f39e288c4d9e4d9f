/*
 * Shows a red-packet detail: a header at position 0 with the sender's summary, then one row per
 * receiver. Each row shows the receiver's portrait, name, time, amount and the "运气王" tag.
 * Receivers come from the RedDetailInfo given to the constructor, and row n reads receiver n-1.
 * setHeader must supply the header view before the first layout, because onCreateViewHolder wraps
 * that view. The header holder fills itself once, in its constructor, from redDetailInfo.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.RedDetailInfo;
import cn.solmenix.im.model.RedReceiveInfo;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedDetailAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ITEM = 1;    //说明是不带有header和footer的
    /**
     * Fills everything in its constructor. Since onBindViewHolder skips position 0, the header
     * does not change on a later rebind.
     */
    class MyheadView extends RecyclerView.ViewHolder{

        private final ImageView iv_head_pic;
        private final TextView tv_sendred_name, tv_remark, tv_money, tv_red_detail;
        private final LinearLayout ll_pin_red;
        private final VideoView video_red;

        public MyheadView(View itemView) {
            super(itemView);
            iv_head_pic = (ImageView) itemView.findViewById(R.id.iv_head_pic);
            tv_sendred_name = (TextView) itemView.findViewById(R.id.tv_sendred_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_red_detail = (TextView) itemView.findViewById(R.id.tv_red_detail);
            ll_pin_red = itemView.findViewById(R.id.ll_pin_red);
            video_red = itemView.findViewById(R.id.video_red);
            // The pin area shows only when the current IM user is one of the receivers.
            if (isHaveSelf()) {
                ll_pin_red.setVisibility(View.VISIBLE);
            } else {
                ll_pin_red.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(redDetailInfo.getSenderPortraitUri())
                    .into(iv_head_pic);
            tv_sendred_name.setText(redDetailInfo.getSenderNickname());
            tv_remark.setText(redDetailInfo.getTxt());
            tv_money.setText(redDetailInfo.getMyGet());
            // For example, 3 receivers, count 5 and amount 10 give "已领取3/5   共10元". A null list
            // counts as 0.
            tv_red_detail.setText("已领取" + (list == null ? 0 : list.size()) + "/" + redDetailInfo.getCount() + "   共" + redDetailInfo.getAmount() + "元");
            // When status is 4, the pin area is shown whatever isHaveSelf returned, and the money
            // text becomes "已退回".
            if (redDetailInfo.getStatus() == 4) {
                ll_pin_red.setVisibility(View.VISIBLE);
                tv_money.setText("已退回");
            }


        }
    }

    class Myholder extends RecyclerView.ViewHolder{

        private final ImageView friend_icon;
        private final TextView tv_username, tv_time, tv_money, tv_zuijia;
        public Myholder(View itemView) {
            super(itemView);
            friend_icon = (ImageView) itemView.findViewById(R.id.friend_icon);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_zuijia = (TextView) itemView.findViewById(R.id.tv_zuijia);
        }
    }
    /**
     * Taken from redDetailInfo.getList() at construction. It may be null only while a header is
     * set, since the no-header branch of getItemCount calls size().
     */
    private List<RedReceiveInfo> list;
    private RedDetailInfo redDetailInfo;
    private Context context;
    /**
     * Null until setHeader is called. It becomes the header row's view.
     */
    private View headView;
    public RedDetailAdaper(Context context, RedDetailInfo redDetailInfo) {
        this.context = context;
        this.redDetailInfo=redDetailInfo;
        list = redDetailInfo.getList();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 我们在这里需要做一下判断，需要指定contentview是谁
        //这个类同样也有这个方法，我们对它进行重写，通过判断viewType类型来设定。。。。。。
        if(viewType == TYPE_HEADER){
            return new MyheadView(headView);  //看到没，headview传到这里来帮助完成了view的绑定
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_detail, parent, false);
            Myholder svh = new Myholder(view);
            return svh;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        context.getResources().getDimensionPixelSize(R.dimen.contact_profile_face_radius);
        // Position 0 is the header, so receiver rows are offset by one.
        if (position != 0) {
            final RedReceiveInfo redReceiveInfo = list.get(position - 1);
            Myholder svh = (Myholder) holder;
            Glide.with(context)
                    .load(redReceiveInfo.getPortraitUri())
                    .into(svh.friend_icon);
            svh.tv_username.setText(redReceiveInfo.getNickname());
            svh.tv_time.setText(DateToString(redReceiveInfo.getTime()));
            svh.tv_money.setText(redReceiveInfo.getAmount());
            if (redReceiveInfo.getIsMax() == 1) {
                // The tag shows only once every packet is claimed. For example, 4 claimed out of 5
                // hides it even for the largest amount.
                if (redDetailInfo.getList().size() == redDetailInfo.getCount()) {
                    svh.tv_zuijia.setText("运气王");
                    svh.tv_zuijia.setVisibility(View.VISIBLE);
                } else {
                    svh.tv_zuijia.setVisibility(View.GONE);
                }


            } else {
                svh.tv_zuijia.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Announces one new item at position 0 so the list lays out the header.
     */
    public void setHeader(View view) {
        headView = view;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // Without a header the count is just the receivers. With a header it is receivers plus
        // one, or 1 when there are none.
        if (headView==null){
            return list.size();
        }
        if (list!=null&&list.size()>0){
            return list.size()+1;
        }else {
            return 1;
        }
    }
    /**
     * Compares each receiver's userid with the current IM id. getUserid must not be null for any
     * entry checked.
     */
    public boolean isHaveSelf() {
        boolean isHaveSelf = false;
        String currentId = IMManager.getInstance().getCurrentId();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserid().equals(currentId)) {
                    isHaveSelf = true;
                    break;
                }
            }
        }
        return isHaveSelf;
    }
    @Override
    public int getItemViewType(int position) {
        //设置header类型的holder
        if(position == 0){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    /**
     * timestr holds seconds and is multiplied by 1000 because Date takes milliseconds. A
     * non-numeric string throws NumberFormatException. The output has no year and uses the
     * device's default time zone.
     */
    public String DateToString(String timestr) {
        String time = "";
        // 例如：time="1538324693"。
        long lt = new Long(timestr);
        lt = lt * 1000;
        Date date = new Date(lt); // java.util包
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm:ss");
        time = sdf1.format(date);
        return time;
    }
}
