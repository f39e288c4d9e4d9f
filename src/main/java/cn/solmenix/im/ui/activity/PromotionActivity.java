/*
 * Shows the user's promotion standing (level, title, invited friends, held energy and the number
 * still needed to advance) plus a list of energy records. initViewModel starts two requests: the
 * first fills the promotion bean and updates the views, and the second fills prl. prl is read
 * later by EditorPopup, which opens when the energy text is tapped. The invite button wraps a JSON
 * payload from SendPromotion in a PromotionShareMessage and passes it to VipForwardActivity. The
 * scan button opens ProQrCodeActivity with the promotion's user id.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.PromotionShareMessage;
import cn.solmenix.im.model.PromotionList;
import cn.solmenix.im.model.SendPromotion;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.vip.only_select.VipForwardActivity;
import cn.solmenix.im.ui.adapter.AdviteFriendsAdapter;
import cn.solmenix.im.ui.adapter.PromotionListAdapter;
import cn.solmenix.im.ui.adapter.models.ProMotion;
import cn.solmenix.im.ui.fragment.MainContactsListFragment;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PromotionActivity extends BaseActivity {

    private RecyclerView rv_advite_friends;
    private TextView tv_friends_num;
    private TextView tv_leve;
    private TextView tv_title;
    private TextView tv_get_p;
    private TextView tv_energy_get;
    private TextView tv_need_people;
    private TextView tv_name_my;
    private TextView tv_scan;
    private TextView btn_left;
    private TextView tv_advate;
    /**
     * Set by the invite click handler and used for the message forwarded right after it; it keeps
     * its value between taps.
     */
    private MessageContent messageContent;
    private ImageView iv_logo;
    /**
     * Target of the level-list request; its getters feed every text and image set in that
     * request's onSuccess.
     */
    private ProMotion.ResultBean promotion = new ProMotion.ResultBean();
    /**
     * Target list of the energy-list request, read by EditorPopup each time it opens.
     */
    private ArrayList<PromotionList.ResultBean> prl = new ArrayList<>();
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        initView();
        initViewModel();
        initListener();
        // Color 0 is fully transparent ARGB, so with dark icons the layout shows through under the
        // status bar.
        setImmersiveStatusBar(0, true);
    }


    private void initListener() {

        tv_advate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectMapper objectMapper=new ObjectMapper();
                try {
                    // This object's JSON (nickname and avatar from netUser, user id from the
                    // promotion bean) becomes the message payload next to the fixed display text.
                    SendPromotion sendPromotion = new SendPromotion();
                    sendPromotion.setPromotedId("");
                    sendPromotion.setSource("1");
                    sendPromotion.setInterfaceType("2");
                    sendPromotion.setUserName(netUser.getNickname());
                    sendPromotion.setUserHeadPortrait(netUser.getAvatar_url());
                    sendPromotion.setUserId(promotion.getUserId());
                    String json = objectMapper.writeValueAsString(sendPromotion);
                    objectMapper.writeValueAsString(MainContactsListFragment.friendsAndGroupsListInfos);
                    System.out.println(json);
                    messageContent= PromotionShareMessage.obtain("[邀请你加入我的团队]可获得10000能量",json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //创建一个消息(PromotionShareMessage),传入指定的参数
                Message msg = Message.obtain("", Conversation.ConversationType.NONE, messageContent);
                //创建Intent
                Intent intent = new Intent(PromotionActivity.this, VipForwardActivity.class);
                ArrayList<Message> mArrayList = new ArrayList<>();
                mArrayList.add(msg);
                //在键值"forward_message_list"添加messageList
                intent.putParcelableArrayListExtra("forward_message_list", mArrayList);
                intent.putExtra("enable_toast", false);
                intent.putExtra("forward_use_sdk", false);
                // These extras are read by VipForwardActivity; request code 1000 tags the result
                // of this forward.
                intent.putExtra("isOK", true);
                startActivityForResult(intent, 1000);
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PromotionActivity.this, ProQrCodeActivity.class);
                // Appending "" turns the id into a String whatever its type; ProQrCodeActivity
                // reads it with getStringExtra, which gives null for a non-String extra.
                intent.putExtra("userId",promotion.getUserId() +"");
                startActivity(intent);
            }
        });

    }

    private void initView() {
        rv_advite_friends = (RecyclerView) findViewById(R.id.rv_advite_friends);
        tv_friends_num = (TextView) findViewById(R.id.tv_friends_num);
        tv_leve = (TextView) findViewById(R.id.tv_leve);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_get_p = (TextView) findViewById(R.id.tv_get_p);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_energy_get = (TextView) findViewById(R.id.tv_energy_get);
        tv_need_people = (TextView) findViewById(R.id.tv_need_people);
        tv_name_my = (TextView) findViewById(R.id.tv_name_my);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_advate = (TextView) findViewById(R.id.tv_advate);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_energy_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh popup, so it lists whatever prl holds at that moment.
                new XPopup.Builder(PromotionActivity.this).asCustom(new EditorPopup(PromotionActivity.this)).show();
            }
        });
    }

    /**
     * Inner, non-static class, so the popup can read the activity's prl list and use the activity
     * as adapter context.
     */
    public class EditorPopup extends BottomPopupView {
        private InputEditReportDialog inputEditDialog;
        private Context context;

        public EditorPopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            RecyclerView rv_promotion;
            ImageView iv_close;
            rv_promotion = (RecyclerView) findViewById(R.id.rv_promotion);
            iv_close = (ImageView) findViewById(R.id.iv_close);
            // The adapter wraps prl itself rather than a snapshot of it.
            PromotionListAdapter promotionAdapter = new PromotionListAdapter(prl, PromotionActivity.this);
            rv_promotion.setLayoutManager(new LinearLayoutManager(PromotionActivity.this));
            rv_promotion.setAdapter(promotionAdapter);
            promotionAdapter.notifyDataSetChanged();
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            // Layout inflated as the popup body; it must contain rv_promotion and iv_close, which
            // initPopupContent looks up.
            return R.layout.yqr_pop;
        }

        @Override
        protected int getMaxHeight() {
            // Caps the popup's height at 1000, so a long list scrolls inside its RecyclerView
            // instead of growing the popup.
            return 1000;
        }

    }

    private void setImmersiveStatusBar(int bgColor, boolean darkText) {
        Window window = getWindow();
        // From Lollipop on, the translucent flag is cleared and system bar backgrounds are
        // enabled, which setStatusBarColor needs to take effect; LAYOUT_FULLSCREEN lets content
        // extend beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(bgColor);
            // Dark status bar icons exist only from Marshmallow on; below it, or when darkText is
            // false, only the full-screen layout flag is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && darkText) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only a translucent bar is possible, so bgColor and darkText are ignored;
            // below KitKat nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void initViewModel() {

        Map<String, Object> mapPromotion = new HashMap<>();
        // Both requests ask for the first page, with up to 100 entries.
        mapPromotion.put("currentPageCount", 0);
        mapPromotion.put("pageSize", 100);
        OkHttp3Utils.doPostJsonT(PromotionActivity.this, "/promotion/userPromotionLevelList", mapPromotion, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Percent part of the rate line, wrapped in a colored font tag for Html.fromHtml;
                // a ratio of 5 renders as "5%" plus two spaces, in that color, after the fixed
                // prefix.
                String textHeigh = "<font color='#A06A00'>"+promotion.getEnergyRatio()+"%  "+ "</font>";
                // The invited-friends list is bound only when the response holds a user list;
                // otherwise the RecyclerView keeps no adapter.
                if (promotion.getUserList() != null){
                    AdviteFriendsAdapter adviteFriendsAdapter = new AdviteFriendsAdapter(promotion.getUserList(), PromotionActivity.this);
                    rv_advite_friends.setLayoutManager(new LinearLayoutManager(PromotionActivity.this));
                    rv_advite_friends.setAdapter(adviteFriendsAdapter);
                    adviteFriendsAdapter.notifyDataSetChanged();
                }

                tv_name_my.setText(promotion.getUserName());
                // Numbers are joined into strings before setText, because setText(int) would treat
                // a bare number as a string resource id.
                tv_friends_num.setText(promotion.getInvitedNum()+"");
                tv_leve.setText("V"+promotion.getLeve());
                tv_title.setText(promotion.getLeveName());
                tv_energy_get.setText(promotion.getEnergyHave()+"能量");
                tv_need_people.setText("累计"+promotion.getUpgradeNeedNum()+"个后可以进阶");
                tv_get_p.setText(Html.fromHtml("每邀请好友获取所得能量"+textHeigh));

                Glide.with(PromotionActivity.this).load(promotion.getLogo()).into(iv_logo);
                Glide.with(PromotionActivity.this).load(promotion.getBackground()).into(iv_back);
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");

            }
        }, promotion);

        Map<String, Object> mapPromotionList = new HashMap<>();
        mapPromotionList.put("currentPageCount", 0);
        mapPromotionList.put("pageSize", 100);
        // The element class goes along with prl because a generic list carries no element type at
        // runtime; both callbacks are empty, so this request changes no views.
        OkHttp3Utils.doPostJsonList(PromotionActivity.this, "/promotion/promotion_energy_list", mapPromotionList, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, prl, PromotionList.ResultBean.class);
    }
}
