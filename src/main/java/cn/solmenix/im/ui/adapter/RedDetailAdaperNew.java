/*
 * Shows the detail of one red packet in a RecyclerView: position 0 is a caller-supplied header
 * view and each later position is one RedReceiveInfo from the packet's list, offset by one. The
 * header holder fills the sender, note, the user's share and a summary once, when created. Its top
 * image comes from a themed background request when RedDetailActivity.redId names a theme other
 * than "default_theme_id", and from a local drawable otherwise. setHeader must run before the
 * header holder is created, since onCreateViewHolder wraps the stored headView directly.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.RedDetailInfo;
import cn.solmenix.im.model.RedReceiveInfo;
import cn.solmenix.im.model.getRedBg;
import cn.solmenix.im.ui.activity.RedDetailActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RedDetailAdaperNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initial empty list is replaced in the constructor by the object from
     * redDetailInfo.getList().
     */
    private List<RedReceiveInfo> list = new ArrayList<>();
    private Context context;
    private RedDetailInfo redDetailInfo;
    public static final int TYPE_HEADER=0;
    public static final int TYPE_ITEM=1;
    private View headView;

    public RedDetailAdaperNew(Context context, RedDetailInfo redDetailInfo) {
        this.context = context;
        this.redDetailInfo = redDetailInfo;
        list = redDetailInfo.getList();


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only position 0 yields the header type; the holder reuses the stored headView instead of
        // inflating a layout.
        if (viewType == TYPE_HEADER) {
            RedDetailAdaperNew.MyheadView holder = new RedDetailAdaperNew.MyheadView(headView);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_detail_new, parent, false);
        RedDetailAdaperNew.Myholder holder = new RedDetailAdaperNew.Myholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int imageWidthAndHeight = context.getResources().getDimensionPixelSize(R.dimen.contact_profile_face_radius);
        if (position != 0) {

            // Positions are shifted by the header, so position 2 reads list index 1; the cast
            // below holds because non-zero positions are TYPE_ITEM.
            RedReceiveInfo bean = list.get(position - 1);
            Myholder myholder = (Myholder) holder;

            Glide.with(context).load(bean.getPortraitUri()).into(myholder.friend_icon);
            myholder.tv_username.setText(bean.getNickname());
            myholder.tv_time.setText(DateToString(bean.getTime()));
            myholder.tv_money.setText(bean.getAmount());
            // The label appears only for the isMax == 1 entry once all packets are claimed; any
            // other row is hidden explicitly so that recycled holders do not keep the label.
            if (bean.getIsMax() == 1&&redDetailInfo.getList().size()==redDetailInfo.getCount()) {
                myholder.tv_zuijia.setText("运气王");
                myholder.tv_zuijia.setVisibility(View.VISIBLE);
            } else {
                myholder.tv_zuijia.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Stores the header and reports an insertion at 0, so the existing rows move down one
     * position.
     */
    public void setHeader(View headView) {
        this.headView = headView;
        this.notifyItemInserted(0);
    }


    @Override
    public int getItemCount() {
        // With a header, a null or empty list still gives one row for the header; three receivers
        // give 4 rows.
        if (headView==null){
            return list.size();
        }else {
            if (list==null||list.size()<=0){
                return 1;
            }else {
                return list.size()+1;
            }
        }

    }

    /**
     * The header is filled once in the constructor from redDetailInfo and the shared list; binding
     * does not touch it afterwards.
     */
    class MyheadView extends RecyclerView.ViewHolder {
        private ImageView iv_head_pic;
        private TextView tv_sendred_name;
        private TextView tv_remark;
        private TextView tv_money;
        private TextView tv_red_detail;
        private LinearLayout ll_pin_red;
        private SelectableRoundedImageView iv_red_head;

        public MyheadView(View itemView) {
            super(itemView);
            iv_head_pic = itemView.findViewById(R.id.iv_head_pic);
            tv_sendred_name = itemView.findViewById(R.id.tv_sendred_name);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_red_detail = itemView.findViewById(R.id.tv_red_detail);
            ll_pin_red = itemView.findViewById(R.id.ll_pin_red);
            // The ll_pin_red block shows only if the current user is among the receivers.
            if (isHaveSelf()) {
                ll_pin_red.setVisibility(View.VISIBLE);
            } else {
                ll_pin_red.setVisibility(View.GONE);
            }
            iv_red_head = itemView.findViewById(R.id.iv_red_head);

            // This ResultBean is passed as the last argument to doPostJsonT, and the success
            // handler reads its back image URL from this same object.
            getRedBg.ResultBean  red = new getRedBg.ResultBean ();
            HashMap<String, String> map = new HashMap<>();

            // The theme request is sent only for a non-null id other than "default_theme_id",
            // posted as the "id" field; any other case uses the local background at once.
            if (RedDetailActivity.redId!=null&&!"default_theme_id".equals(RedDetailActivity.redId)){
                map.put("id",""+RedDetailActivity.redId);
                OkHttp3Utils.doPostJsonT(context, "/redpacket/get_red_theme", map, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        // Loads whatever back image URL the shared ResultBean holds when the
                        // success callback runs.
                        Glide.with(context).load(red.getBackMageUrl()).into(iv_red_head);
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        // A network failure arrives on OkHttp's thread, so the view is set through post.
                        iv_red_head.post(() -> iv_red_head.setBackgroundResource(R.drawable.red_detail_bg));
                    }
                },red);

            }else {
                iv_red_head.setBackgroundResource(R.drawable.red_detail_bg);
            }
            // The sender portrait is cropped to a circle.
            Glide.with(context)
                    .load(redDetailInfo.getSenderPortraitUri())
                    .apply(RequestOptions.circleCropTransform())
                    .into(iv_head_pic);
            // The sender nickname gets a fixed suffix appended to it.
            tv_sendred_name.setText(redDetailInfo.getSenderNickname()+"发出的红包");
            tv_remark.setText(redDetailInfo.getTxt());
            tv_money.setText(redDetailInfo.getMyGet());
            // The received/total summary is written only when there is at least one receiver;
            // otherwise the layout's own text stays.
            if (list!=null&&list.size()>0){
                tv_red_detail.setText("已领取" + list.size() + "/" + redDetailInfo.getCount() + "   共" +
                        redDetailInfo.getAmount() + "元");
            }

            // Status 4 forces the block visible and replaces the share with the returned text,
            // overriding the self check above.
            if (redDetailInfo.getStatus() == 4) {
                ll_pin_red.setVisibility(View.VISIBLE);
                tv_money.setText("已退回");
            }

        }

    }

    class Myholder extends RecyclerView.ViewHolder {
        private ImageView friend_icon;
        private TextView tv_username;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_zuijia;

        public Myholder(View itemView) {
            super(itemView);

            friend_icon = itemView.findViewById(R.id.friend_icon);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_zuijia = itemView.findViewById(R.id.tv_zuijia);

        }
    }

    /**
     * Compares each receiver's user id with IMManager's current id and stops at the first match; a
     * null or empty list gives false.
     */
    public boolean isHaveSelf(){
        String currentId = IMManager.getInstance().getCurrentId();
        if (list!=null&&list.size()>0){
            for (int i = 0; i <list.size() ; i++) {
                if (list.get(i).getUserid().equals(currentId)){
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Takes epoch seconds as a string, scales them to milliseconds and formats them as month-day
     * time in the default zone; non-numeric input throws NumberFormatException.
     */
    public String DateToString(String timestr){
        long timestamp = Long.parseLong(timestr)*1000;
        String date = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(timestamp));
        return date;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is treated as the header.
        switch (position){
            case TYPE_HEADER:
                return TYPE_HEADER;
            default:
                return TYPE_ITEM;
        }

    }


}
