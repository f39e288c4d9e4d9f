/*
 * Shows the detail rows of one sign-card, identified by the card number passed in the intent, and
 * lets the user forward the card as a chat message. onCreate reads the card number in initView
 * before initViewModel posts it to the detail endpoint, whose success callback binds a list
 * adapter to the shared row list. The forward button serializes the card number and the current
 * user's nickname to JSON, wraps the JSON in a card message and opens the forwarding screen with
 * it. The inner bottom popup offers to forward a membership-card message built from the row list,
 * or to share a link fetched from the server through the WeChat helper.
 */
package cn.solmenix.im.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.EnergyMouthCardMessage;
import cn.solmenix.im.im.message.MembershipExperienceCardMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.MouthDetail;
import cn.solmenix.im.model.QianMessage;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.ui.adapter.EnergyDetailCardAdapter;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.WeChatShareUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyQianCardDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    private MessageContent messageContent;
    private RecyclerView rv_mouth_detail;
    /**
     * Row list shared by the request helper, the adapter and the popup's message builder; the same
     * instance is handed to each of them.
     */
    private ArrayList<MouthDetail.ResultBean> mouth = new ArrayList<>();
    private TextView tv_create_time;
    private TextView tv_lqz;
    private TextView tv_card_num;
    private TextView tv_dqsj;
    /**
     * Read from the intent in initView; it stays null when the extra is missing.
     */
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mouth_card_detail);
        // initView must come first, because it reads cardNo, which initViewModel puts in the
        // request body.
        initView();
        initViewModel();
        getTitleBar().setTitle("签收卡详情");
    }

    /**
     * Builds the forwarded message from the card number and the cached user's nickname as JSON. If
     * anything throws, the field keeps its previous value, which is null on first use, and the
     * click handler then returns without forwarding.
     */
    private MessageContent sendMessage() {
        ObjectMapper mapper = new ObjectMapper();
        try {
            QianMessage qianMessage = new QianMessage();
            qianMessage.setCardNo(cardNo);
            qianMessage.setContent(netUserCache.getUserCache().getNickname());
            String s = mapper.writeValueAsString(qianMessage);
            System.out.println(s);
            messageContent = EnergyMouthCardMessage.obtain("[能量签收卡]", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageContent;
    }


    private void initViewModel() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("cardNo", cardNo);
        // The row list and its element type go to the helper together with the callback. The
        // adapter is created only on success, so a failed request leaves the list view without an
        // adapter.
        OkHttp3Utils.doPostJsonList(EnergyQianCardDetailActivity.this, "/signCard/get_sign_card_detail", hashMap, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                EnergyDetailCardAdapter energyDetailCardAdapter = new EnergyDetailCardAdapter(EnergyQianCardDetailActivity.this, mouth);
                rv_mouth_detail.setLayoutManager(new LinearLayoutManager(EnergyQianCardDetailActivity.this));
                rv_mouth_detail.setAdapter(energyDetailCardAdapter);
                energyDetailCardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, mouth, MouthDetail.ResultBean.class);


    }

    private void initView() {
        Intent intent = getIntent();
        cardNo = intent.getStringExtra("cardNo");
        Button btn_zhy = (Button) findViewById(R.id.btn_zhy);
        rv_mouth_detail = (RecyclerView) findViewById(R.id.rv_mouth_detail);


        btn_zhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageContent messageContent = EnergyQianCardDetailActivity.this.sendMessage();
                if (messageContent == null) {
                    return;
                }
                // The message gets an empty target id and conversation type NONE because only its
                // content travels in the intent. The extras below configure the forwarding screen,
                // and its result returns under request code 1000.
                Message message = Message.obtain("", Conversation.ConversationType.NONE, messageContent);
                ArrayList<Message> messages = new ArrayList<>();
                Intent intent = new Intent(EnergyQianCardDetailActivity.this, VipForwardActivity.class);
                messages.add(message);
                intent.putParcelableArrayListExtra("forward_message_list", messages);
                intent.putExtra("enable_toast", false);
                intent.putExtra("forward_use_sdk", false);
                intent.putExtra("isOK", true);
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Bottom popup with two actions. Its layout comes from getImplLayoutId, and its views exist
     * only once initPopupContent runs, which is why the lookups and listeners are set there.
     */
    public class ShareDialog extends BottomPopupView {

        private Context context;
        private LinearLayout re_wechat;
        private LinearLayout re_forward;
        /**
         * Shadows the activity's field of the same name and is filled by this popup's own
         * sendMessage.
         */
        private MessageContent messageContent;

        public ShareDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            re_wechat = (LinearLayout) findViewById(R.id.re_wechat);
            re_forward = (LinearLayout) findViewById(R.id.re_forward);
            // The message is built before the listeners are attached, so the forward action
            // already has content when it is tapped.
            sendMessage();
            initClick();
        }

        private void initClick() {
            re_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = Message.obtain("", Conversation.ConversationType.NONE, messageContent);
                    ArrayList<Message> messages = new ArrayList<>();
                    Intent intent = new Intent(context, VipForwardActivity.class);
                    messages.add(message);
                    intent.putParcelableArrayListExtra("forward_message_list", messages);
                    intent.putExtra("enable_toast", false);
                    intent.putExtra("forward_use_sdk", false);
                    intent.putExtra("isOK", true);
                    // Launched through the host activity so the result returns to it with request
                    // code 1000; the popup then closes.
                    getActivity().startActivityForResult(intent, 1000);
                    dismiss();
                }
            });
            re_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Okhttp();
                    dismiss();
                }
            });
        }

        /**
         * Fetches a share link as a plain string result and passes it, with a fixed title,
         * description and image, to the WeChat share helper. The share runs only when a clipboard
         * service is available, although the clipboard itself is not written.
         */
        private void Okhttp() {
            OkHttp3Utils.doGetString(context, "/energyVip/get_card_link", new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String url = response.getResult();
                    try {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {

                            WeChatShareUtil.wxShare(getActivity(), url, "领取能量会员体验日卡", "体验一天能量翻倍", R.drawable.mce_background);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });

        }


        /**
         * Serializes the activity's row list, not the card number, into the membership-card
         * message; if serialization fails, the previous value stays.
         */
        private MessageContent sendMessage() {
            ObjectMapper mapper = new ObjectMapper();
            try {

                String s = mapper.writeValueAsString(mouth);
                mapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                System.out.println(s);
                messageContent = MembershipExperienceCardMessage.obtain("[会员体验卡]", s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageContent;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_share;
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }
    }
}
