/*
 * Shows one friend-circle goods post and lets the user buy or share it. initView binds the views
 * and reads the post id from the launching intent. initData posts that id to /circle/details, and
 * its success callback hands the shared friendCircle object to setdata. setdata fills the price,
 * sold count, title, text, an image banner and a vertical image list, with the banner and the list
 * both built from imglist. The buy button opens OrderDetailActivity with the post as JSON, and the
 * title bar's share button turns friendCircle into a chat message and opens ForwardActivity.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.im.message.QuicklyMessage;
import cn.solmenix.im.model.DTO.KdniaoResponseDTO;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.ForwardActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.viewholders.Common;
import cn.solmenix.im.ui.dialog.SendGoodsDialog;
import cn.solmenix.im.ui.widget.ExpandTextView;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cylavio.wenldbanner.DefaultPageIndicator;
import com.cylavio.wenldbanner.CylavioBanner;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LookupActivity extends TitleBaseActivity {
    private QuicklyOrder quicklyOrder = new QuicklyOrder();
    private OrderParam orderParam = new OrderParam();
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    private String orderNum;

    private TextView tv_send_addr;

    private OptionsPickerView pvOptions;

    private SelectableRoundedImageView siv_oc_goods_img;

    private TextView tv_oc_goods_name;
    private TextView tv_oc_goods_p_x;
    private TextView tv_oc_goods_p_m;
    private TextView tv_oc_goods_p_m_t;

    private String price;
    private String sellnum;
    private String title;
    private String content;
    private Integer id;
    private TextView tv_price;
    private TextView tv_sell_num;
    private TextView tv_title_img;
    private TextView tv_go_buy;
    private CylavioBanner dongtai_layout_nine;
    private RecyclerView rv_img;
    private FriendCircle friendCircle;
    private ExpandTextView dongtai_content;
    /**
     * Holds the last share payload; sendMessage writes it and the share click reads it back, and
     * it is null after a failed build.
     */
    private MessageContent messageCTextMessageontent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("订单详情");
        setContentView(R.layout.activity_goods_detailed_img);
        // initView must run first: it binds the views setdata writes to and sets id, which
        // initData sends.
        initView();
        initData();
    }

    private Button bt_oc_pay;

    /**
     * Sends the post id as "friendId" and replaces friendCircle with a fresh instance before the
     * request, so setdata later receives that new object.
     */
    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", id);
        friendCircle = new FriendCircle();
        if (id != null) {
            // friendCircle is passed as the last argument to the helper, and the success callback
            // reads that same field afterwards.
            OkHttp3Utils.doPostJsonT(this, "/circle/details", params, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("");
                }

                @Override
                public void onSuccess(Call call, Response body) throws IOException {
                    // The response body is not parsed here; setdata gets whatever state the
                    // friendCircle field holds when the callback runs.
                    FriendCircle t = friendCircle;
                    setdata(t);
                }
            }, friendCircle);
        }
    }

    /**
     * Shared by the banner and MyAdapter, so both show the same URLs in the same order.
     */
    private ArrayList<String> imglist = new ArrayList<>();

    /**
     * Fills every bound view from one post and wires the buy button. A purchasable count of 0 both
     * greys the button and blocks the click.
     */
    private void setdata(final FriendCircle friendCircleInfo) {
        if (friendCircleInfo.getPurchasableNum() == 0) {
            tv_go_buy.setBackgroundResource(R.drawable.buy_back_no);
        } else {
            tv_go_buy.setBackgroundResource(R.drawable.buy_back);
        }
        tv_price.setText(friendCircleInfo.getGoodsPrice());
        // Both values are numeric strings, and a non-numeric one throws NumberFormatException.
        // With stock "100" and goodsNum "30", the label reads 已售：70.
        int stock = Integer.valueOf(friendCircleInfo.getGoodsStock()) - Integer.valueOf(friendCircleInfo.getGoodsNum());
        tv_sell_num.setText("已售：" + stock);
        tv_title_img.setText(friendCircleInfo.getLinkTitle());
        // A content value set before the first call is kept, so the long-press copy always takes
        // the same text that is shown.
        if (content == null) {
            content = friendCircleInfo.getContent();
        }
        dongtai_content.setText(content);
        dongtai_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", content));
                ToastUtils.showToast("文本已复制");
                return true;
            }
        });

        // Filling only an empty list stops a second setdata call from adding every URL twice.
        if (imglist.size() == 0 && friendCircleInfo.getExtens() != null) {
            for (int i = 0; i < friendCircleInfo.getExtens().size(); i++) {
                imglist.add(friendCircleInfo.getExtens().get(i).getUrl());
            }
        }

        DefaultPageIndicator indicator = new DefaultPageIndicator(LookupActivity.this);
        indicator.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});

        // The banner pages through imglist, and the indicator swaps between the two mipmaps for
        // the current page.
        dongtai_layout_nine.setPages(Common.holder, imglist);
        dongtai_layout_nine.setPageIndicatorListener(indicator).setIndicatorView(indicator).setPageIndicatorAlign(9, 12);

        // MyAdapter reads imglist directly. Nested scrolling is turned off so the list scrolls
        // with the page instead of on its own.
        myAdapter = new MyAdapter();
        rv_img.setAdapter(myAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_img.setLayoutManager(layoutManager);
        rv_img.setNestedScrollingEnabled(false);
        tv_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check reads the count captured when setdata ran, not a value fetched again
                // at click time.
                if (friendCircleInfo.getPurchasableNum() == 0) {
                    ToastUtils.showToast("该商品限购！您已经购买过了");
                    return;
                }
                Intent intent = new Intent(LookupActivity.this, OrderDetailActivity.class);
                // The receiving activity reads the whole post from this JSON string under the key
                // "friendCircle".
                intent.putExtra("friendCircle", gson.toJson(friendCircleInfo));
                startActivity(intent);
            }
        });
    }

    private MyAdapter myAdapter;

    /**
     * Builds the share payload from friendCircle, changing that object in place. Defaults filled
     * here stay set for later shares. Any exception is printed and null is returned.
     */
    private MessageContent sendMessage() {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            if (friendCircle.getAppName() == null && friendCircle.getUsers() != null) {
                friendCircle.setAppName(friendCircle.getUsers().getNickname());
            }
            friendCircle.setSource(null);
            if (friendCircle.getDesc() == null && friendCircle.getContent() != null) {
                friendCircle.setDesc(friendCircle.getContent());
            }
            if (friendCircle.getLogo() == null && friendCircle.getUsers() != null) {
                friendCircle.setLogo(friendCircle.getUsers().getPortraitUri());
            }

            // The cover is set only when none exists. For a video, the first item's URL gets a
            // snapshot query asking for a 300-pixel-wide JPEG frame at time 0. Otherwise every
            // item URL goes into the background list and the first one becomes the cover.
            if (friendCircle.getBackImage() == null && friendCircle.getExtens() != null && friendCircle.getExtens().size() != 0) {
                if ("video".equals(friendCircle.getExtens().get(0).getExtendType())) {
                    String img = friendCircle.getExtens().get(0).getUrl() + "?x-oss-process=video/snapshot,t_0,w_300,f_jpg,ar_auto";
                    friendCircle.setBackImage(img);
                } else {
                    ArrayList<String> back = new ArrayList<>();
                    for (int i = 0; i < friendCircle.getExtens().size(); i++) {
                        back.add(friendCircle.getExtens().get(i).getUrl());
                    }

                    friendCircle.setBackgroundList(back);
                    friendCircle.setBackImage(friendCircle.getExtens().get(0).getUrl());
                }
            }

            // Serialized after the defaults are filled, so the JSON carries appName, desc, logo
            // and cover along with the cleared source.
            String json_friendCircle = objectMapper.writeValueAsString(friendCircle);
            System.out.println(json_friendCircle);

            // A null isExtend is treated as not "Y".
            if ("Y".equals(friendCircle.getIsExtend()) && friendCircle.getExtens() != null && friendCircle.getExtens().size() != 0) {
                // Only a post with isExtend "Y", at least one extension and a goodsNum that is
                // neither empty nor "0" becomes a QuicklyMessage; goodsNum "5" takes this path,
                // while "0" falls through. Every other case builds a FriendCircleMessage with the
                // same text and JSON.
                if (StringUtil.isNotEmpty(friendCircle.getGoodsNum()) && !friendCircle.getGoodsNum().equals("0")) {
                    messageCTextMessageontent = QuicklyMessage.obtain(friendCircle.getContent(), json_friendCircle, "");
                } else if ("video".equals(friendCircle.getExtens().get(0).getExtendType()))//视频
                {
                    messageCTextMessageontent = FriendCircleMessage.obtain(friendCircle.getContent(), json_friendCircle);
                } else {
                    if (StringUtil.isNotEmpty(friendCircle.getLink())) {//分享卡片

                        messageCTextMessageontent = FriendCircleMessage.obtain(friendCircle.getContent(), json_friendCircle);
                    } else//图片
                    {
                        messageCTextMessageontent = FriendCircleMessage.obtain(friendCircle.getContent(), json_friendCircle);
                    }
                }
            } else {
                messageCTextMessageontent = FriendCircleMessage.obtain(friendCircle.getContent(), json_friendCircle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageCTextMessageontent = null;
        }

        return messageCTextMessageontent;
    }

    private void initView() {
        // A missing extra gives 0, and that 0 is still sent as the friendId.
        id = getIntent().getIntExtra("id", 0);

        dongtai_layout_nine = (CylavioBanner) findViewById(R.id.dongtai_layout_nine);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sell_num = (TextView) findViewById(R.id.tv_sell_num);
        tv_title_img = (TextView) findViewById(R.id.tv_title_img);
        tv_go_buy = (TextView) findViewById(R.id.tv_go_buy);
        dongtai_content = (ExpandTextView) findViewById(R.id.dongtai_content);
        rv_img = (RecyclerView) findViewById(R.id.rv_img);

        // Each tap rebuilds the payload from friendCircle as it stands now, so sharing before the
        // details load serializes whatever that object holds at that moment.
        getTitleBar().setOnBtnRightClickListener("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageCTextMessageontent = sendMessage();
                if (messageCTextMessageontent == null) {
                    ToastUtils.showToast("分享失败");
                    return;
                }
                // The message is wrapped with an empty target id and conversation type NONE and
                // passed as a one-element list. The two flags turn off the forward screen's toast
                // and its SDK send path.
                Message msg = Message.obtain("", Conversation.ConversationType.NONE, messageCTextMessageontent);
                Intent forward = new Intent(LookupActivity.this, ForwardActivity.class);
                ArrayList<Message> list = new ArrayList<Message>();
                list.add(msg);
                forward.putParcelableArrayListExtra("forward_message_list", list);
                forward.putExtra("enable_toast", false);
                forward.putExtra("forward_use_sdk", false);
                startActivity(forward);
            }
        });
    }

    private LinearLayout ll_logistics;
    private LinearLayout ll_refund;

    private TextView tv_copy;
    private TextView tv_wuliu_name;
    private TextView tv_wuliu_num;
    private TextView tv_copy_wuliu;
    private RecyclerView rc_wuliu_list;

    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_pay_time;
    private TextView tv_order_pay_type;

    private LinearLayout ll_refund_apply_time;
    private LinearLayout ll_refund_bottom;

    private TextView tv_refund_apply;
    private TextView tv_refund_time;


    private SelectableRoundedImageView siv_oc_user_img;
    private TextView tv_oc_user_name;
    private TextView tv_oc_phone;
    private TextView tv_oc_add;

    private PopupWindow popupWindow;

    private LogisticsCode selectLog;
    private List<LogisticsCode> wList = new ArrayList<>();
    List<String> wStringList = new ArrayList<>();
    private KdniaoResponseDTO kdniaoResponseDTO = new KdniaoResponseDTO();
    private TextView tv_oc_xadd;
    private HashMap<String, String> wuliuMap = new HashMap<>();

    private SendGoodsDialog sendGoodsDialog;

    /**
     * Binds one full-width image per imglist entry, loaded by Glide from the URL at that position.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root gets no layout params from the
            // RecyclerView.
            View view = View.inflate(LookupActivity.this, R.layout.item_img, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            Glide.with(LookupActivity.this)
                    .load(imglist.get(position))
                    .into(holder.iv_big);
        }

        @Override
        public int getItemCount() {
            return imglist.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_big;

        public MyHolder(View itemView) {
            super(itemView);
            iv_big = itemView.findViewById(R.id.iv_big);
        }
    }

}
