/*
 * Shows the detail of one red packet in a RecyclerView: position 0 is a header view supplied by
 * the caller, and each later position shows one RedReceiveInfo from the packet's receiver list,
 * shifted by one. The header holder fills the sender's portrait, name, note, the current user's
 * share and a received/total summary once, when it is created, and starts a looping video on its
 * SurfaceView through the inner player. setHeader must run before RecyclerView asks for the header
 * holder, because onCreateViewHolder wraps the stored headView as it is. The list reference is
 * taken from redDetailInfo at construction and is shared by counting, binding and the self check.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedDetailAdaper2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same object that redDetailInfo.getList() returned; getItemCount adds one row for the header
     * and onBindViewHolder subtracts one to index into it.
     */
    private List<RedReceiveInfo> list;
    private Context context;
    private RedDetailInfo redDetailInfo;
    public static final int TYPE_HEADER=0;
    public static final int TYPE_ITEM=1;
    /**
     * Set only through setHeader; while it is null, getItemCount counts list entries alone, but
     * getItemViewType still maps position 0 to the header type.
     */
    private View headView;

    public RedDetailAdaper2(Context context, RedDetailInfo redDetailInfo) {
        this.context = context;
        this.redDetailInfo = redDetailInfo;
        list = redDetailInfo.getList();


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header type is produced only for position 0, and this holder wraps the stored
        // headView instead of inflating a new layout.
        if (viewType == TYPE_HEADER) {
            RedDetailAdaper2.MyheadView holder = new RedDetailAdaper2.MyheadView(headView);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_detail, parent, false);
        RedDetailAdaper2.Myholder holder = new RedDetailAdaper2.Myholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int imageWidthAndHeight = context.getResources().getDimensionPixelSize(R.dimen.contact_profile_face_radius);
        if (position != 0) {

            // Adapter positions are offset by the header row, so position 3 reads list index 2.
            RedReceiveInfo bean = list.get(position - 1);
            // The cast holds because every non-zero position is given TYPE_ITEM by
            // getItemViewType.
            Myholder myholder = (Myholder) holder;

            Glide.with(context).load(bean.getPortraitUri()).into(myholder.friend_icon);
            myholder.tv_username.setText(bean.getNickname());
            // The time field is epoch seconds as a string; DateToString turns it into month-day
            // and clock time.
            myholder.tv_time.setText(DateToString(bean.getTime()));
            myholder.tv_money.setText(bean.getAmount());
            // The label shows only for an entry flagged isMax == 1, and only once every packet is
            // claimed; with 4 of 5 claimed, the flagged entry still hides it.
            if (bean.getIsMax() == 1&&redDetailInfo.getList().size()==redDetailInfo.getCount()) {
                myholder.tv_zuijia.setText("运气王");
                myholder.tv_zuijia.setVisibility(View.VISIBLE);
            } else {
                // Set explicitly because a recycled holder may still show the label from an
                // earlier row.
                myholder.tv_zuijia.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Stores the header and reports an insertion at position 0, so RecyclerView shifts the
     * existing rows down by one.
     */
    public void setHeader(View headView) {
        this.headView = headView;
        this.notifyItemInserted(0);
    }


    @Override
    public int getItemCount() {
        // Without a header the count is just the receivers; with one, an empty or null list gives
        // 1 (header only) and a list of 3 gives 4.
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
     * All content is set in the constructor from redDetailInfo and list, so the header reflects
     * the data at creation; onBindViewHolder does nothing for position 0.
     */
    class MyheadView extends RecyclerView.ViewHolder {
        private ImageView img_red;
        private ImageView iv_head_pic;
        private TextView tv_sendred_name;
        private TextView tv_remark;
        private TextView tv_money;
        private TextView tv_red_detail;
        private LinearLayout ll_pin_red;
        private SurfaceView video_red;
        private CustomVideoPlayer customVideoPlayer;

        public MyheadView(View itemView) {
            super(itemView);
            iv_head_pic = itemView.findViewById(R.id.iv_head_pic);
            tv_sendred_name = itemView.findViewById(R.id.tv_sendred_name);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_red_detail = itemView.findViewById(R.id.tv_red_detail);
            ll_pin_red = itemView.findViewById(R.id.ll_pin_red);
            video_red = itemView.findViewById(R.id.video_red);
            // The ll_pin_red block is visible only when the current user appears among the
            // receivers.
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
            // With 3 of 5 packets received and a total of 10, this reads "已领取3/5   共10元"; the
            // count is list.size(), not a field of redDetailInfo.
            tv_red_detail.setText("已领取" + list.size() + "/" + redDetailInfo.getCount() + "   共" +
                    redDetailInfo.getAmount() + "元");
            // Status 4 forces the block visible and replaces the user's share with the returned
            // text, overriding the choice made above.
            if (redDetailInfo.getStatus() == 4) {
                ll_pin_red.setVisibility(View.VISIBLE);
                tv_money.setText("已退回");
            }

            // Constructing the player only registers surface callbacks; playback starts when the
            // surface is created.
            customVideoPlayer = new CustomVideoPlayer(context, video_red);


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
     * Scans the receivers linearly, comparing each user id with the id from IMManager; a null or
     * empty list yields false, and each entry's getUserid() is dereferenced.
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
     * Ties a MediaPlayer's lifetime to the SurfaceView's surface: one is created in surfaceCreated
     * and released in surfaceDestroyed, so a new player is built each time the surface returns.
     */
    private class CustomVideoPlayer {
        /**
         * Never reset to false, so the view is resized at most once per player object, even across
         * surface recreation.
         */
        private boolean isVideoSizeAdjusted = false; // 视频尺寸是否已调整的标志位

        private Context context;
        private SurfaceView surfaceView;
        private MediaPlayer mediaPlayer;

        public CustomVideoPlayer(Context context, SurfaceView surfaceView) {
            this.context = context;
            this.surfaceView = surfaceView;
            init();
        }

        private void init() {
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    prepareVideo();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Resizes here only if a player already exists and is playing and no resize
                    // has happened yet; otherwise the prepared listener does it.
                    if (!isVideoSizeAdjusted && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        adjustVideoSize(mediaPlayer);
                        isVideoSizeAdjusted = true; // 调整大小后设置标志位为true
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    releaseMediaPlayer();
                }
            });
        }

        /**
         * The display is bound before the asynchronous prepare; when preparation completes, the
         * listener loops and starts playback and then sizes the view.
         */
        private void prepareVideo() {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceView.getHolder());

            mediaPlayer.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                mp.start();

                if (!isVideoSizeAdjusted) { // 确保只在未调整时调整大小
                    adjustVideoSize(mp);
                    isVideoSizeAdjusted = true; // 设置标志位为true
                }
            });

            // Any error releases the player, and returning true marks the error handled, so
            // MediaPlayer does not go on to call its completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                releaseMediaPlayer();
                return true;
            });

            mediaPlayer.prepareAsync();

        }

        private void adjustVideoSize(MediaPlayer mp) {
// 调整SurfaceView的大小以适应视频尺寸
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();

// 获取SurfaceView宽度作为参考
            int screenWidth = surfaceView.getWidth();

// 根据视频比例调整SurfaceView的大小
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = screenWidth;
            // Keeps the video's aspect ratio at the view's width: with a width of 1080 and a
            // 1920x1080 video, the height is 1080 / 1.777… = 607.
            params.height = (int) (screenWidth / ((float) videoWidth / (float) videoHeight));
            surfaceView.setLayoutParams(params);

        }

        /**
         * The null check and reset make release repeatable, for example when an error is followed
         * by surfaceDestroyed.
         */
        private void releaseMediaPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * Parses epoch seconds from a decimal string, multiplies by 1000 for Date milliseconds and
     * formats in the default time zone; a non-numeric string throws NumberFormatException.
     */
    public String DateToString(String timestr){
        long timestamp = Long.parseLong(timestr)*1000;
        String date = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(timestamp));
        return date;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to the header type; every other position is a receiver row.
        switch (position){
            case TYPE_HEADER:
                return TYPE_HEADER;
            default:
                return TYPE_ITEM;
        }

    }


}
