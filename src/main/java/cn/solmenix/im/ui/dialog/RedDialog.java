/*
 * Dialog for opening a red packet message. It shows the sender's name, avatar and remark, a
 * background image, and an open area whose visibility depends on who may claim the packet. Callers
 * set the close and open listeners first, then call showDialog. That method shows the dialog,
 * stores the detail id later passed to the open listener, picks the background and fills the views
 * from RedInfo. The background is either a bundled drawable or a theme fetched by id over HTTP and
 * loaded with Glide.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.RedInfo;
import cn.solmenix.im.model.getRedBg;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.sputils.SPUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RedDialog extends BaseDialog {
    private ImageView iv_close;
    /**
     * Read only once in onCreate, so it must be set before the dialog is first created to reach
     * the close icon.
     */
    private View.OnClickListener onCloseListener;
    private ImageView iv_red_bg;
    private RelativeLayout rl_open_red;
    private LinearLayout ll_red_packet;
    /**
     * Needed before the open area is tapped, because the click handler calls it directly with the
     * stored id.
     */
    private OnOpenRedClickListener onOpenRedClickListener;
    /**
     * Replaced on every successful showDialog and handed unchanged to the open listener.
     */
    private String redDetailId;
    private TextView tv_sendred_name;
    private ImageView iv_head_pic;
    private LinearLayout ll_pin_red;
    private TextView tv_red_remark;


    @Override
    protected void onStop() {
        super.onStop();

    }

    public RedDialog(Context c) {
        super(c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_dialog_lyaout);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(onCloseListener);
        rl_open_red = (RelativeLayout) findViewById(R.id.rl_open_red);
        ll_red_packet = (LinearLayout) findViewById(R.id.ll_red_packet);
        rl_open_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenRedClickListener.onOpenRedClick(redDetailId);
            }
        });
        tv_red_remark = (TextView) findViewById(R.id.tv_red_remark);
        tv_sendred_name = (TextView) findViewById(R.id.tv_sendred_name);
        iv_head_pic = (ImageView) findViewById(R.id.iv_head_pic);
        iv_red_bg = (ImageView) findViewById(R.id.iv_red_bg);

        // Default background until showDialog picks a theme.
        iv_red_bg.setBackgroundResource(R.drawable.red_bgdefault);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.onCloseListener = listener;
    }

    public void setOnOpenRedClickListener(OnOpenRedClickListener listener) {
        this.onOpenRedClickListener = listener;
    }

    /**
     * mBgRedId chooses the background, and redInfo's message_type chooses how the views are
     * filled. Only "1" and "3" are handled; any other type leaves the texts and open area as they
     * were.
     */
    public void showDialog(String redDetailId, RedInfo redInfo, String sendRedUrl, String mBgRedId) {
        // This object is passed to the theme request and read in its success callback for the
        // image URL.
        getRedBg.ResultBean red = new getRedBg.ResultBean();
        // Dismissing and then showing re-opens a visible dialog. On first use, show also runs
        // onCreate, so the views used below exist afterwards.
        this.dismiss();
        try {
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String myId = IMManager.getInstance().getCurrentId();
        this.redDetailId = redDetailId;
        // A null id or the default id uses the bundled drawable. Clearing Glide first cancels any
        // earlier theme load that could otherwise replace it.
        if (mBgRedId == null || "default_theme_id".equals(mBgRedId)) {//缺省主题red
            Glide.with(context).clear(iv_red_bg);
            iv_red_bg.setBackgroundResource(R.drawable.red_bgdefault);
        } else {
            HashMap map = new HashMap();
            map.put("id", mBgRedId);
            // Any other id is posted as {"id": mBgRedId}. A failed request leaves the current
            // background in place.
            OkHttp3Utils.doPostJsonT(context, "/redpacket/get_red_theme", map, new OkHttp3Utils
                    .Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    Glide.with(context).load(red.getBackMageUrl()).into(iv_red_bg);
                }

                @Override
                public void onFail(Call call, Exception e) {

                }

            }, red);
        }
        String redBgUrl = (String) SPUtil.get(context, "redBgUrl", "");

        if (redInfo.getMessage_type().equals("1")) {
            tv_sendred_name.setText(redInfo.getSender_name());
            tv_red_remark.setText(redInfo.getTxt());
            Glide.with(getContext())
                    .load(redInfo.getSender_avatar_url())
                    .apply(new RequestOptions().error(R.drawable.head_icon))
                    .into(iv_head_pic);
            // The sender of a type "1" packet cannot claim it, so the open area is hidden and the
            // remark replaced with a notice.
            if (myId.equals(redInfo.getSender_id())) {
                rl_open_red.setVisibility(View.GONE);
                tv_red_remark.setText("不可以领取自己的红包");
            } else {
                rl_open_red.setVisibility(View.VISIBLE);
            }
        } else if (redInfo.getMessage_type().equals("3")) {
            // A type "3" packet with selectType "unique" can be opened only by receive_id. For
            // example, with receive_id "u2" and current id "u1" the open area is hidden, while the
            // remark still names the receiver.
            if (redInfo.getSelectType().equals("unique")) {
                tv_sendred_name.setText(redInfo.getSender_name());
                tv_red_remark.setText("仅" + redInfo.getReceive_name() + "可以领取");
                Glide.with(getContext())
                        .load(redInfo.getSender_avatar_url())
                        .apply(new RequestOptions().error(R.drawable.head_icon))
                        .into(iv_head_pic);
                if (myId.equals(redInfo.getReceive_id())) {
                    rl_open_red.setVisibility(View.VISIBLE);
                } else {
                    rl_open_red.setVisibility(View.GONE);
                }
            } else {
                // Any other selectType on type "3" shows the remark from txt and makes the open
                // area visible with no check on the current user.
                tv_sendred_name.setText(redInfo.getSender_name());
                Glide.with(getContext())
                        .load(redInfo.getSender_avatar_url())
                        .apply(new RequestOptions().error(R.drawable.head_icon))
                        .into(iv_head_pic);
                tv_red_remark.setText(redInfo.getTxt());
                rl_open_red.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callback that receives the redDetailId stored by the most recent successful showDialog.
     */
    public interface OnOpenRedClickListener {
        void onOpenRedClick(String redDetailId);
    }

}
