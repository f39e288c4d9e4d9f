/*
 * Shows one energy day card that arrives as JSON in the launching Intent. It fills in the card
 * number, creation date, claimer and expiry text according to an integer state that also comes
 * from the Intent. onCreate deserializes the card and reads the state before initView branches on
 * both. The btn_zhy button opens a bottom share popup with two routes: forwarding the card as an
 * IM message through VipForwardActivity, or fetching a link from the server and handing it to
 * WeChat sharing. The popup is an inner class and reads the activity's card field directly.
 */
package cn.solmenix.im.ui.activity.vip;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.MembershipExperienceCardMessage;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyDayBean;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.ui.fragment.SendableFragment;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.WeChatShareUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import okhttp3.Call;

public class EnergyDayCardDetailActivity extends TitleBaseActivity  implements View.OnClickListener {


    /**
     * Card shown on this screen; stays null when the extra is missing or empty, and then onCreate
     * returns before any view is filled.
     */
    private EnergyDayBean.ResultBean energyDayBean;

    /**
     * When the extra is absent this is -1, which initView handles like a claimed, unexpired card
     * because it only tests for 1 and 3.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_day_card_detail);
        // Any exception during setup is only logged, so the activity stays open with whatever
        // views were filled so far.
        try {
                String jsonString = getIntent().getStringExtra("EnergyDayBean");
                if (jsonString != null && !jsonString.isEmpty()) {
                    energyDayBean = new Gson().fromJson(jsonString, EnergyDayBean.ResultBean.class);  // 从 JSON 反序列化
                }
            // Returning here skips initView and the title bar setup, leaving the bare layout on
            // screen.
            if (energyDayBean == null) {
                return;  // 如果未成功获取数据，直接结束方法
            }
            type = getIntent().getIntExtra("type",-1);   //1没领取 2领取了没过期 3过期了


            // initView has to run after type is read, since every branch in it tests type.
            initView();
            initViewModel();
            getTitleBar().setTitle("日卡详情");
            // The header and the status bar get the same light grey so they read as one strip.
            getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#F8F8F8"));
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F8F8F8"));
        } catch (Exception e) {
            Log.e("EnergyDayCardDetailActivity", "onCreate 方法出错: " + e.getMessage(), e);
        }
    }

    private void initView() {
        try {

            ImageView img = findViewById(R.id.image_ml);
            Button zhy = findViewById(R.id.btn_zhy);
            TextView tv = findViewById(R.id.tv_dqsj);
            // An expired card (type 3) gets the alternate image and loses the share button, so its
            // share popup cannot be opened.
            if(type == 3){
                img.setImageResource(R.drawable.energy_card_detail2);
                zhy.setVisibility(View.GONE);
                tv.setText("已失效");
            }else{
                tv.setText("无到期限制");
            }
            TextView tvcardnum = findViewById(R.id.tv_card_num);
            String cardnum = energyDayBean.getAcceleratorId();
            // With a null or empty id the text view keeps its layout default.
            if (cardnum != null && !cardnum.isEmpty()) {
                tvcardnum.setText(cardnum);  // 绑定卡号
            }
            TextView tvcreatetime = findViewById(R.id.tv_create_time);
            // Epoch milliseconds; 0 becomes 1970.01.01 in a UTC zone, and near midnight the device
            // zone decides which day is shown.
            Long createTime = energyDayBean.getCreateTime();  //生成时间

            // 检查createTime是否为null
            if (createTime != null) {
                // 使用Instant将时间戳转换为LocalDate
                String formattedDate = Instant.ofEpochMilli(createTime)
                        .atZone(java.time.ZoneId.systemDefault())
                        .toLocalDate()
                        .format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));

                // 打印日志
                Log.d("getCreateTime", formattedDate);

                // 设置时间到TextView
                tvcreatetime.setText(formattedDate);
            }

            TextView tvlqz = findViewById(R.id.tv_lqz);
            RelativeLayout re_card = findViewById(R.id.re_card);
            // Unclaimed cards hide the card section. Other states show the claimer's user id, or
            // 未领取 when it is null even though type says claimed.
            if(type == 1){
                tvlqz.setText("未领取");
                re_card.setVisibility(View.GONE);
            }else{
                Integer lqz = energyDayBean.getUseId();  //领取者
                if (lqz != null) {
                    tvlqz.setText(String.valueOf(lqz));  // 绑定用户ID
                } else {
                    tvlqz.setText("未领取");
                }
            }

            // A non-null endTime overwrites the text set on tv earlier, so for type 3 it shows a
            // date in place of 已失效.
            Long endTime = energyDayBean.getEndTime();  //到期时间

            // 检查endTime是否为null
            if (endTime != null) {
                // 使用Instant将时间戳转换为LocalDate
                String formattedDate = Instant.ofEpochMilli(endTime)
                        .atZone(java.time.ZoneId.systemDefault())
                        .toLocalDate()
                        .format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));

                // 打印日志
                Log.d("getCreateTime", formattedDate);

                // 设置时间到TextView
                tv.setText(formattedDate);
            }




            zhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        SendableFragment sendableFragment = new SendableFragment();
                        // The popup is built with the activity as its context. Back press or a
                        // touch outside closes it.
                        new XPopup.Builder(EnergyDayCardDetailActivity.this)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new ShareDialog(EnergyDayCardDetailActivity.this))
                                .show();
                    }catch (Exception e){
                        Log.e("EnergyDayCardDetailActivity", "btn_zhy 点击事件出错: " + e.getMessage(), e);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("EnergyDayCardDetailActivity", "initView 方法出错: " + e.getMessage(), e);
        }
    }

    private void initViewModel() {
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Bottom sheet inflated from dialog_share with WeChat and forward entries. As an inner class
     * it serializes the enclosing activity's card when its content is built.
     */
    public class ShareDialog extends BottomPopupView {

        /**
         * Message built from the card by sendMessage and read by the forward click.
         */
        private MessageContent messageCTextMessageontent;
        private Context context;

        private LinearLayout re_wechat;

        private LinearLayout re_forward;

        public ShareDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            re_wechat = findViewById(R.id.re_wechat);
            re_forward = findViewById(R.id.re_forward);

            // This fills the field that the forward click reads. It runs once, when the popup
            // content is initialised, so before any click. If serialization throws, the field
            // stays null and the forward click only shows 转发失败.
            MessageContent message = sendMessage();
            initClick();
        }

        private void initClick() {
            this.re_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (messageCTextMessageontent == null) {
                        Toast.makeText(context, "转发失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Message message = null;
                    // An empty target id and conversation type NONE make the message a carrier for
                    // the content only. The forward screen gets it as a one-element list under
                    // forward_message_list.
                    message = Message.obtain("", Conversation.ConversationType.NONE, messageCTextMessageontent);
                    ArrayList<Message> msgs = new ArrayList<>();
                    Intent intent = new Intent(context, VipForwardActivity.class);
                    msgs.add(message);
                    intent.putParcelableArrayListExtra("forward_message_list", msgs);

                    intent.putExtra("enable_toast", false);
                    intent.putExtra("forward_use_sdk", false);
                    intent.putExtra("isOK",true);
                    // Request code 1000 is used, so the result returns to onActivityResult of the
                    // activity that getActivity() supplies.
                    getActivity().startActivityForResult(intent,1000);

                    // Dismissed right after the launch, so the popup closes whether or not the
                    // forward completes.
                    dismiss();
                }
            });
            this.re_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is asynchronous and the popup is dismissed straight away. For
                    // that reason the success callback shares through getActivity() rather than
                    // through the popup.
                    Okhttp();
                    dismiss();
                }
            });
        }

        private void Okhttp() {
            // GET on the card-link endpoint; the result string of the response is the link that
            // gets shared.
            OkHttp3Utils.doGetString(context, "/energyVip/get_card_link", new OkHttp3Utils.CF(){
                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    String result = response.getResult();
                    try {
                        ClipboardManager service = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                        // The clipboard service lookup only gates the share, and nothing is copied
                        // to it. When it is null nothing is shared.
                        if(service!=null){
                            // Shares the fetched link with a fixed title, description and
                            // thumbnail drawable.
                            WeChatShareUtil.wxShare(getActivity(), result, "领取能量会员体验日卡","体验一天能量翻倍", R.drawable.mce_background);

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
         * 构建分享内容的消息
         */

        private MessageContent sendMessage() {
            // Serializes with Jackson rather than the Gson used in onCreate, so the field names in
            // the JSON follow Jackson's getter-based bean rules.
            ObjectMapper mapper = new ObjectMapper();

            try {
                String acceleratorCardJson = mapper.writeValueAsString(energyDayBean);
                // Its output is not kept. If it throws, the message below is not built and the
                // field keeps its previous value.
                mapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                // 打印查看 JSON 输出
                System.out.println(acceleratorCardJson);
                // The message carries the display text [会员体验卡] together with the card JSON.
                messageCTextMessageontent = MembershipExperienceCardMessage.obtain("[会员体验卡]",acceleratorCardJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the field, so after a failure this is null or the message from an earlier
            // call.
            return messageCTextMessageontent;
        }

        /**
         * These size and animator overrides defer to the base popup unchanged.
         */
        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            // This layout must contain re_wechat and re_forward, which initPopupContent looks up
            // before wiring the clicks.
            return R.layout.dialog_share;
        }
    }


}
