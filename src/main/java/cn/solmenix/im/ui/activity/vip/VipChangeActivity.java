/*
 * Shows the user's energy-membership status page and runs the purchase flow for it. At creation
 * the page reads the current status from the launching Intent, fills three benefit lists, and
 * fires requests for the plan list, payment methods, energy rank and daily-reward state. The plan
 * and payment-method lists are activity fields that the bottom pay popup (OrderBottomPay) reads
 * directly. A purchase first creates an order and then pays it by password, Alipay or WeChat.
 * Success is reported as a package-local broadcast, whose receiver re-queries membership through
 * lookOrder and redraws the page through initView. initViewCreate must run before initView and
 * initViewModel, because both use the views, lists and adapters it creates.
 */
package cn.solmenix.im.ui.activity.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.Energy_info;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.VipList;
import cn.solmenix.im.model.VipPayType;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyRankingActivity;
import cn.solmenix.im.ui.adapter.VipListAdapter;
import cn.solmenix.im.ui.adapter.VipPayTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.UserProfile;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity that also handles clicks for the back button, the rank row and both purchase buttons;
 * onClick dispatches on the view id.
 */
public class VipChangeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout re_bar;
    private ImageView btn_left;
    private ImageView user_image;
    private AutofitTextView user_nikename;
    private TextView energyPrivilegeText;
    private TextView tv_title;
    private NestedScrollView net_sc;

    private RecyclerView rec;
    /**
     * Rows for the first, vertical benefit list; VipChangeAdapter reads this list live, so callers
     * must call notifyDataSetChanged after changing it.
     */
    private ArrayList<RecBean> list;

    private RecyclerView rec_two;
    private ArrayList<RecTwoBean> list_two;

    private RecyclerView rec_three;
    private ArrayList<RecTwoBean> list_three;
    /**
     * Pixel gap for the two-column member grid (19dp times screen density), also used by
     * VipChangeAdapter2 to size its images.
     */
    private int spacingInPixels; // 设置你所需的间距大小

    /**
     * Pixel gap for the two-column privilege grid (5dp times density).
     */
    private int spacingInPixelss; // 设置你所需的间距大小
    
    private VipChangeAdapter vipChangeAdapter;
    private VipChangeAdapter2 vipChangeAdapter2;
    private VipChangeAdapter3 vipChangeAdapter3;

    private Button btn_pay;

    private ImageView image_isVip;

    private AutofitTextView auto_bei;

    private AutofitTextView auto_jryhq;

    private AutofitTextView auto_energy;

    private AutofitTextView auto_date;

    private AutofitTextView auto_number;

    private Button item_vip_end;
    /**
     * Energy count passed in by the caller; lookOrder replaces it, using "0" when the server value
     * is null, empty or the text "null".
     */
    private String energyCount;
    /**
     * Membership flag from the Intent, -1 when the extra is absent; only the value 1 selects the
     * member layout in initView.
     */
    private Integer isEnergyVip;
    /**
     * Membership end time as a millisecond timestamp string; initView parses it with
     * Long.parseLong only when the user is a member.
     */
    private String whether;
    /**
     * 支付的类
     */
    private OrderParam orderParam;

    /**
     * 支付宝的验证
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Plan list shared with the pay popup; the popup's VipListAdapter shows it, and payConfirm
     * reads the checked entry's type from it.
     */
    private ArrayList<VipList.ResultBean> vipList = new ArrayList<>();
    /**
     * Target object handed to the /energy/info request; its success callback reads the rank from
     * this same instance.
     */
    private Energy_info.ResultBean energy_info = new Energy_info.ResultBean();
    /**
     * The field is also replaced with a fresh OrderParam at the start of each payConfirm and again
     * after the order is created.
     */
    public VipChangeActivity() {
        orderParam = new OrderParam();
    }

    private boolean isEnabled = false;
    /**
     * Most recently shown pay popup; the payment-success receiver dismisses it after starting the
     * membership refresh.
     */
    private BasePopupView popupView;
    /**
     * Password entered in PayDialog; payConfirm adds it to the pay request only when it is
     * non-null and non-empty.
     */
    private String payPass;
    /**
     * Payment methods shared with the popup's VipPayTypeAdapter; the confirm button uses the first
     * checked entry's payType.
     */
    private ArrayList<VipPayType.ResultBean> vipPayType = new ArrayList<>();

    /**
     * The extras are read before initView runs, because initView branches on isEnergyVip and
     * whether. The receiver is registered NOT_EXPORTED, so only broadcasts sent inside the app can
     * reach it. Both the success and failure actions are routed to the one receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_change);
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        re_bar = findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(re_bar, 0, statusBarHeight, 0, 0);
        net_sc = findViewById(R.id.net_sc);
        // Pushes the membership card below the status bar plus a 61dp bar, so it starts under the
        // translucent title bar.
        StatusBarUtils.setMargins(findViewById(R.id.re_vip), 0, statusBarHeight + StatusBarUtils.dpToPx(this, 61), 0, 0);
        isEnergyVip = getIntent().getIntExtra("isEnergyVip", -1);
        energyCount = getIntent().getStringExtra("energyCount");
        whether = getIntent().getStringExtra("whether");
        // 注册广播接收器
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信支付成功广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信支付失败广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Order matters: initViewCreate builds the views and adapters, initView fills the lists,
        // and initViewModel's callbacks then edit those lists and views.
        initViewCreate();
        initView();
        initViewModel();
        setupScrollListener();
        addEnergyVipRecord();
    }

    // 广播接收器定义
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the success action is acted on; failure broadcasts reach the receiver but fall
            // through. The popup's password and Alipay paths also send this action, so every
            // success ends with a refreshed page and a closed popup.
            if ("微信支付成功广播标识".equals(intent.getAction())) {
                // 处理微信支付成功的操作
                lookOrder();
                popupView.dismiss();

            }
        }
    };

    /**
     * Reports czType 1 to the server once per page creation; the outcome is only logged, and the
     * popup sends czType 2 to the same endpoint.
     */
    private void addEnergyVipRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("czType", 1);
        OkHttp3Utils.doPostString(this, "/energyVip/addViewOrClick", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("addEnergyVipRecord", "onFail: " + e.getMessage());
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                Log.d("addEnergyVipRecord", "onSuccess: " + baseString.getMessage());

            }
        });
    }

    /**
     * Starts five independent requests with no ordering between them. Plan and payment-method
     * lists go into vipList and vipPayType for the popup, balance into dmkUserM, and rank into
     * energy_info. The daily-reward check may rewrite the first benefit row.
     */
    private void initViewModel() {
        OkHttp3Utils.doGetList(this, "/energyVip/get_vip_list", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ToastUtils.showToast("");
            }
        }, vipList, VipList.ResultBean.class);
        // The balance lookup passes the shared static dmkUserM as its target; nothing on this page
        // reads it afterwards.
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, dmkUserM);
        OkHttp3Utils.doGetString(this, "/energyVip/is_receive_wind_chime", new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                try {
                    // When the server reports the reward as unclaimed, row 0 is swapped for a
                    // type-2 row with a visible claim button. For members, initView had left that
                    // row's button hidden. Any exception, including remove(0) on an empty list, is
                    // caught and only logged.
                    if (baseString.getMessage().toString().equals("未领取")) {
                        list.remove(0);
                        list.add(0, new VipChangeActivity.RecBean(R.drawable.vip_change1, "获取每日风铃奖励", "每天1个风铃补贴", "领取", 2));
                        vipChangeAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    Log.d("inviteUserId      :", "11111");
                }

            }
        });
        OkHttp3Utils.doGet(this, "/energy/info", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Reads the rank from energy_info, the object passed as this request's target.
                auto_number.setText("当前能量值排名第" + energy_info.getRank());
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, energy_info);
        OkHttp3Utils.doGetList(this, "/energyVip/get_pay_method", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, vipPayType, VipPayType.ResultBean.class);


    }

    /**
     * Binds every view and builds the three lists with their adapters and layout managers. It runs
     * once, before any code that touches the lists.
     */
    private void initViewCreate() {
        user_image = findViewById(R.id.user_image);
        user_nikename = findViewById(R.id.user_nikename);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        energyPrivilegeText = findViewById(R.id.energy_privilege_text);
        tv_title = findViewById(R.id.tv_title);
        //介绍特权
        rec = findViewById(R.id.rec);
        list = new ArrayList<>();
        vipChangeAdapter = new VipChangeActivity.VipChangeAdapter(this);
        rec.setAdapter(vipChangeAdapter);
        rec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //介绍会员
        rec_two = findViewById(R.id.rec_two);
        list_two = new ArrayList<>();
        vipChangeAdapter2 = new VipChangeActivity.VipChangeAdapter2(this);
        rec_two.setAdapter(vipChangeAdapter2);
        rec_two.setLayoutManager(new GridLayoutManager(this, 2));
        // Example: at density 3.0, 19 * 3.0 = 57 px; the cast truncates, so 2.75 gives 52.
        spacingInPixels = (int) (19 * getResources().getDisplayMetrics().density);
        // Both grids use two columns, which is what CustomSpacingItemDecoration's odd/even test
        // assumes.
        rec_two.addItemDecoration(new VipChangeActivity.CustomSpacingItemDecoration(spacingInPixels));
        //阶介绍特权
        rec_three = findViewById(R.id.rec_three);
        list_three = new ArrayList<>();
        vipChangeAdapter3 = new VipChangeActivity.VipChangeAdapter3(this);
        rec_three.setAdapter(vipChangeAdapter3);
        rec_three.setLayoutManager(new GridLayoutManager(this, 2));
        spacingInPixelss = (int) (5 * getResources().getDisplayMetrics().density);
        rec_three.addItemDecoration(new VipChangeActivity.CustomSpacingItemDecoration(spacingInPixelss));
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        image_isVip = findViewById(R.id.image_isVip);
        auto_bei = findViewById(R.id.auto_bei);
        item_vip_end = findViewById(R.id.item_vip_end);
        item_vip_end.setOnClickListener(this);
        auto_jryhq = findViewById(R.id.auto_jryhq);
        auto_energy = findViewById(R.id.auto_energy);
        auto_date = findViewById(R.id.auto_date);
        auto_number = findViewById(R.id.auto_number);
        findViewById(R.id.re_number).setOnClickListener(this);

    }

    /**
     * Rebuilds all three lists and the status card from isEnergyVip and whether. lookOrder calls
     * it again after a purchase, so every step clears before adding to avoid duplicate rows.
     */
    private void initView() {

        Glide.with(this).load(netUser.getAvatar_url()).apply(RequestOptions.circleCropTransform()).into(user_image);
        user_nikename.setText(netUser.getNickname());
        list.clear();

        // Member rows have empty action text (button hidden) except the share row, whose type 3
        // opens the day-card page. The reward row keeps type 2 so initViewModel can later expose
        // its button. Non-member rows all use type 1, which opens the pay popup.
        if (isEnergyVip == 1) {
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change1, "领取每日风铃奖励", "每天1个风铃补贴", "", 2));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change2, "领取消费体验补贴特权", "消费补贴30%-100%风铃", "", 0));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change3, "每日能量突破上限", "会员能量2倍加速", "", 0));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change4, "获取会员推荐奖", "邀请开通会员补贴10%风铃", "", 0));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change5, "去分享会员体验卡", "每个月送30张加速卡", "分享", 3));
        } else {
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change1, "领取每日风铃奖励", "每天1个风铃补贴", "领取", 1));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change2, "领取消费体验补贴特权", "消费返现50%-100%", "开通", 1));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change3, "每日能量突破上限", "会员能量2倍加速", "加速", 1));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change4, "获取会员推荐奖", "邀请新用户开通，额外返还风铃", "开通", 1));
            list.add(new VipChangeActivity.RecBean(R.drawable.vip_change5, "去分享会员体验卡", "每个月送30张加速卡", "分享", 1));
        }
        vipChangeAdapter.notifyDataSetChanged();
        list_two.clear();
        list_two.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_rec_two2, "聊天专属会员图标", "展现身份，独享专属标识"));
        list_two.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_rec_two1, "能量专属动画", "个性化动态，彰显会员尊贵"));
        vipChangeAdapter2.notifyDataSetChanged();
        list_three.clear();
        list_three.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_change_three1, "专属客服", "会员专享快速响应服务，特权无忧"));
        list_three.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_change_three2, "生日特权", "生日当天送10个风铃"));
        list_three.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_change_three3, "风铃提现", "每月享受一次风铃提现"));
        list_three.add(new VipChangeActivity.RecTwoBean(R.drawable.vip_change_three4, "每月享受一次风铃提现", "付费上线调整到100元"));
        vipChangeAdapter3.notifyDataSetChanged();

        // isEnergyVip is unboxed here, so it must not be null when this method runs.
        if (isEnergyVip == 1) {
            image_isVip.setImageResource(R.drawable.vip_change_yes);
            auto_bei.setText("2.0");
            item_vip_end.setText("限时2.7折续费");
            auto_jryhq.setVisibility(View.VISIBLE);
            auto_energy.setVisibility(View.VISIBLE);
            auto_energy.setText("2000 J");

            btn_pay.setText("点击续费");
            // whether is read as epoch milliseconds, because Date(long) takes milliseconds. If it
            // cannot be parsed, the NumberFormatException is caught and auto_date keeps its
            // previous text.
            try {
                long time = Long.parseLong(whether);
                // 创建时间戳
                Date timestamp = new Date(time);

                // 创建日期格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                // 格式化时间戳为年月日
                String formattedDate = sdf.format(timestamp);

                // 输出格式化后的日期
                System.out.println(formattedDate);
                auto_date.setText("会员至" + formattedDate);
            } catch (NumberFormatException e) {
                System.out.println("输入的字符串无法转换为有效的长整型: " + e.getMessage());
            }


        } else {
            image_isVip.setImageResource(R.drawable.vip_change_no);
            auto_bei.setText("1.0");
            item_vip_end.setText("领取速度翻倍");

            auto_jryhq.setVisibility(View.GONE);
            auto_energy.setVisibility(View.GONE);

            btn_pay.setText("2.7折开启年费会员");
            auto_date.setText("未开通会员");


        }
        // Same listener already set in initViewCreate; setting it again just replaces it with the
        // same handler.
        findViewById(R.id.re_number).setOnClickListener(this);
    }

    /**
     * Fades the title bar from transparent to white as the privilege heading scrolls up under it.
     * Screen positions are read on every scroll event, so the bar itself can move without breaking
     * the math.
     */
    private void setupScrollListener() {
        net_sc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 获取energy_privilege_text的位置
                int[] textLocation = new int[2];
                energyPrivilegeText.getLocationOnScreen(textLocation);
                int textTop = textLocation[1];
                int textHeight = energyPrivilegeText.getHeight();

                // 获取re_bar的位置
                int[] barLocation = new int[2];
                re_bar.getLocationOnScreen(barLocation);
                int barTop = barLocation[1];
                int barHeight = re_bar.getHeight();

                // 计算透明度百分比的起始和结束点
                int startPercentOffset = barHeight / 2;
                // The fade band runs from half a bar height to one and a half bar heights below
                // the bar's top. Example: barHeight 100 gives a band from barTop+50 to barTop+150.
                int endPercentOffset = barHeight * 3 / 2;

                // Stays 0 (fully transparent) while the heading is still below the band.
                float alphaPercentage = 0.0f;

                // Linear inside the band. Example with barHeight 100: textTop = barTop+100 gives
                // (150-100)/(150-50) = 0.5, so alphaValue = (int)(0.5*255) = 127. Above the band
                // (textTop < barTop+50) the else branch pins it to 1.0.
                if (textTop <= barTop + endPercentOffset && textTop >= barTop + startPercentOffset) {
                    // 在起止点之间按位置线性计算透明度百分比
                    alphaPercentage = (float) (barTop + endPercentOffset - textTop) / (float) (endPercentOffset - startPercentOffset);
                } else if (textTop <= barTop + endPercentOffset && textTop < barTop + startPercentOffset) {
                    // 已越过起始点时，透明度为100%
                    alphaPercentage = 1.0f;
                }

                // 根据透明度百分比计算颜色的透明度级别
                int alphaValue = (int) (alphaPercentage * 255); // 0到255之间的透明度级别
                // 设置re_bar的颜色透明度
                re_bar.setBackgroundColor(Color.argb(alphaValue, 255, 255, 255)); // 设置为白色

                // The status bar gets the same white at the same alpha, so bar and status area
                // fade together.
                StatusBarUtils.setStatusBarColor(VipChangeActivity.this, Color.argb(alphaValue, 255, 255, 255));
                // 设置tv_title的文本颜色透明度
                tv_title.setTextColor(Color.argb(alphaValue, 0, 0, 0)); // 设置为黑色

                // Switches to the dark back icon once the background is more than 10% opaque,
                // keeping it visible on the lightening bar.
                if (alphaPercentage > 0.1) {
                    btn_left.setImageResource(R.drawable.back_icon_black);
                } else {
                    btn_left.setImageResource(R.drawable.back_icon_whitem);
                }
            }
        });
    }

    /**
     * btn_pay and item_vip_end share one branch; each click builds a fresh OrderBottomPay and
     * keeps it in popupView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.re_number:
                startActivity(new Intent(this, EnergyRankingActivity.class));
                break;
            case R.id.btn_pay:
            case R.id.item_vip_end:
                popupView = new XPopup.Builder(VipChangeActivity.this)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(new OrderBottomPay(this))
                        .show();
                break;
        }
    }

    /**
     * Bottom sheet that chooses a plan and a payment method, then runs the two-step create-order
     * and pay-order calls. Its results go back to the page through a package-local broadcast.
     */
    public class OrderBottomPay extends BottomPopupView {
        /**
         * Payment method from the first checked vipPayType entry. toBuy and the pay-order result
         * handling both branch on it: 0 and 1 finish on the server, 2 is Alipay, 3 is WeChat.
         */
        private Integer payType = 0;
        private BaseActivity context;
        private int payNum = 1;
        private TextView tv_money;
        private PayDialog payDialog;
        /**
         * Agreement checkbox state; the confirm button refuses to proceed while it is false.
         */
        private boolean isSelect = false;

        public OrderBottomPay(BaseActivity context) {
            super(context);
            this.context = context;
        }


        /**
         * Wires the popup views and their listeners, then logs a czType 2 record. The adapters
         * show the shared vipList and vipPayType as they stand when the popup opens.
         */
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            //初始化布局
            success = findViewById(R.id.success);
            ImageView error_image = findViewById(R.id.error_image);
            TextView tv_card_money = findViewById(R.id.tv_card_money);
            TextView tv_yj = findViewById(R.id.tv_yj);
            TextView tv_vip_xy = findViewById(R.id.tv_vip_xy);
            ImageView iv_argeen = findViewById(R.id.iv_argeen);
            RecyclerView rv_vip = findViewById(R.id.rv_vip);
            RecyclerView rv_vip_pay_type = findViewById(R.id.rv_vip_pay_type);
            VipPayTypeAdapter vipPayTypeAdapter = new VipPayTypeAdapter(vipPayType, context);
            rv_vip_pay_type.setLayoutManager(new LinearLayoutManager(context));
            rv_vip_pay_type.setAdapter(vipPayTypeAdapter);
            vipPayTypeAdapter.notifyDataSetChanged();
            // The paint of tv_yj gets a strike-through flag further down, so that price shows
            // crossed out.
            TextPaint paint = tv_yj.getPaint();
            VipListAdapter vipListAdapter = new VipListAdapter(vipList, context);
            rv_vip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv_vip.setAdapter(vipListAdapter);
            vipListAdapter.notifyDataSetChanged();
            iv_argeen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected state and isSelect are flipped together, so the icon
                    // always matches the flag checked on confirm.
                    iv_argeen.setSelected(!isSelect);
                    isSelect = !isSelect;
                }
            });
            tv_vip_xy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = netUserCache.getUserCache().getId();
                    isClick = true;
                    Intent intent = new Intent(context, YsWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    // Opens the agreement page with the cached user's id added as a query
                    // parameter.
                    intent.putExtra("url", "https://www.vip-portal.example/VIPhighway?mengID=" + id);
                    startActivity(intent);
                }
            });
            paint.setStrikeThruText(true); // 设置删除线效果
            tv_card_money.setText(price);
            ll_oc_pay_yue = findViewById(R.id.ll_oc_pay_yue);
            ll_oc_pay_ht = findViewById(R.id.ll_oc_pay_ht);
            ll_oc_pay_wxpay = findViewById(R.id.ll_oc_pay_wxpay);
            ll_oc_pay_alpay = findViewById(R.id.ll_oc_pay_alpay);
            iv_oc_yue_pay_icon = findViewById(R.id.iv_oc_yue_pay_icon);
            iv_oc_ht_pay_icon = findViewById(R.id.iv_oc_ht_pay_icon);
            iv_oc_wxpay_pay_icon = findViewById(R.id.iv_oc_wxpay_pay_icon);
            iv_oc_alpay_pay_icon = findViewById(R.id.iv_oc_alpay_pay_icon);
            tv_money = findViewById(R.id.tv_money);
            // Fixed amount text; the card price above comes from the static price field, which
            // holds the same text.
            tv_money.setText("365.00");
            payDialog = new PayDialog(context);
            // Once the password is complete it is stored in the activity's payPass, the dialog
            // closes, and payConfirm is started; this is how types 0, 1 and unknown types reach
            // payment.
            payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    payPass = str;
                    payDialog.dismiss();
                    payConfirm();
                }
            });
            error_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            success.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelect) {
                        ToastUtils.showToast("请先勾选同意会员服务协议");
                        return;
                    }
                    // Only the first checked method is used. If none is checked, the click does
                    // nothing and gives no message.
                    for (int i = 0; i < vipPayType.size(); i++) {
                        if (vipPayType.get(i).isChecked()) {
                            payType = vipPayType.get(i).getPayType();
                            toBuy();
                            break;
                        }
                    }
                }
            });
            addEnergyVipRecord();
        }

        /**
         * Same endpoint as the page's record call, but with czType 2, sent each time the popup
         * content is built.
         */
        private void addEnergyVipRecord() {
            Map<String, Object> map = new HashMap<>();
            map.put("czType", 2);
            OkHttp3Utils.doPostString(VipChangeActivity.this, "/energyVip/addViewOrClick", map, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    Log.d("addEnergyVipRecord", "onFail: " + e.getMessage());
                }

                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    Log.d("addEnergyVipRecord", "onSuccess: " + baseString.getMessage());

                }
            });
        }

        /**
         * Types 1 and any unlisted value, including the initial 0, ask for the payment password
         * first and continue through the dialog's finish listener. Types 2 and 3 go straight to
         * payConfirm.
         */
        public void toBuy() {
            switch (payType) {
                case 1:
                    payDialog.show();
                    break;
                case 2:
                    payConfirm();
                    break;
                case 3:
                    payConfirm();
                    break;
                default:
                    payDialog.show();
                    break;
            }
        }

        /**
         * Two chained requests. createOrder returns an order number in its result field. pay_order
         * then sends that number with the password and method. Its result is either final (types 0
         * and 1), an Alipay order string (2) or WeChat parameters as JSON (3).
         */
        private void payConfirm() {
            orderParam = new OrderParam();
            // The loop does not stop at the first match, so if several plans are checked the last
            // one wins; if none is checked, type stays null.
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).isChecked()) {
                    orderParam.setType(vipList.get(i).getType());
                }
            }
            // WeChat is checked before any request is sent, so no order is created when it cannot
            // be completed.
            if (payType == 3 && !isWeChatInstalled()) {
                ToastUtils.showToast("微信未安装");
                return;
            }
            // The loading dialog stays up until the final outcome: it is dismissed on either
            // failure, on a type 0/1 success, after launching WeChat, or in mHandler once Alipay
            // answers.
            context.showLoadingDialog("支付中");
            OkHttp3Utils.doPostString(context, "/energyVip/createOrder", orderParam, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    context.dismissLoadingDialog();
                }

                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    // The order param is rebuilt so the pay request carries only the order number,
                    // password and method, not the plan type.
                    orderParam = new OrderParam();
                    orderParam.setOrderNum(baseString.getResult());
                    if (payPass != null && !payPass.equals("")) {
                        orderParam.setPayPass(payPass);
                    }
                    // Unboxes payType only after the null check; -1 is treated as no method and
                    // left out.
                    if (payType != null && payType != -1)
                        orderParam.setPayType(payType);
                    OkHttp3Utils.doPostString(context, "/energyVip/pay_order", orderParam, new OkHttp3Utils.CF() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            context.dismissLoadingDialog();
                            context.hideInputKeyboard();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {
                            context.hideInputKeyboard();
                            String result = baseString.getResult();
                            // Types 0 and 1 are complete once the server accepts them. The success
                            // broadcast makes the activity's receiver refresh membership and
                            // dismiss popupView.
                            if (payType == 0 || payType == 1) {
                                context.showToast("支付成功");
                                context.dismissLoadingDialog();
                                context.sendBroadcast(new Intent("微信支付成功广播标识").setPackage(context.getPackageName()));
                                dismiss();
                            } else if (payType == 2) {
                                // The result string is the Alipay order info; the Alipay call
                                // blocks, so it runs on its own thread and reports through
                                // mHandler.
                                getThread(result).start();
                            } else if (payType == 3) {
                                // Parses the result into WXPayModel. Installation is checked again
                                // because time may have passed since the first check in
                                // payConfirm.
                                Gson gson = new Gson();
                                WXPayModel wxPayModel = gson.fromJson(baseString.getResult(), WXPayModel.class);
                                if (isWeChatInstalled()) {
                                    wxPay(wxPayModel);
                                } else {
                                    ToastUtils.showToast("微信未安装");
                                }
                                context.dismissLoadingDialog();
                            }
                        }
                    });
                }
            });
        }

        /**
         * 判断微信是否安装
         *
         * @return 微信是否安装
         */
        private boolean isWeChatInstalled() {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // maps to false.
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private boolean isClick = false;

        /**
         * Builds, but does not start, a thread that runs PayTask.payV2 with the order string. The
         * result map is wrapped in a SDK_PAY_FLAG message for mHandler.
         */
        private Thread getThread(String orderInfo) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            return new Thread(payRunnable);
        }

        /**
         * Created without an explicit Looper, so it is bound to the thread that builds the popup
         * (the UI thread that handles the click). That is why the payment result is shown on that
         * thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        // PayResult wraps the map returned by payV2; only status and memo are used
                        // below.
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // The WeChat-success action is also sent because it is the one the
                            // activity's receiver handles. This is what triggers lookOrder and
                            // closes the popup after an Alipay payment.
                            ToastUtils.showToast("付款成功");
                            context.dismissLoadingDialog();
                            context.sendBroadcast(new Intent("支付宝成功广播标识").setPackage(context.getPackageName()));
                            context.sendBroadcast(new Intent("微信支付成功广播标识").setPackage(context.getPackageName()));
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            ToastUtils.showToast("付款失败:" + payResult.getMemo());
                            context.dismissLoadingDialog();
                            // Failure only shows the memo and sends the Alipay failure action; the
                            // popup stays open so the user can retry.
                            context.sendBroadcast(new Intent("支付宝失败广播标识").setPackage(context.getPackageName()));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        private RelativeLayout ll_oc_pay_yue;
        private RelativeLayout ll_oc_pay_ht;
        private RelativeLayout ll_oc_pay_wxpay;
        private RelativeLayout ll_oc_pay_alpay;
        private ImageView iv_oc_yue_pay_icon;
        private ImageView iv_oc_ht_pay_icon;
        private ImageView iv_oc_wxpay_pay_icon;
        private ImageView iv_oc_alpay_pay_icon;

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
            return R.layout.vip_change_bottom_popup_pay;
        }

        /**
         * Hands the parsed parameters to the WXManager singleton; the page learns the final
         * outcome only through the broadcast receiver.
         */
        private void wxPay(WXPayModel wxPayModel) {
            WXManager.getInstance().wxPay(wxPayModel);
        }
    }
    /**
     * Re-queries membership after a successful payment and redraws the page through initView. Any
     * exception, including those from initView, is caught and only logged.
     */
    private void lookOrder() {
        EnergyCountBean.ResultBean energyCountBean = new EnergyCountBean.ResultBean();
        OkHttp3Utils.doGet(this, "/energyVip/sel_energy_vip", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // A null, empty or literal "null" energy count becomes "0".
                    if (energyCountBean.getEnergyCount() != null && !energyCountBean.getEnergyCount().equals("") && !energyCountBean.getEnergyCount().equals("null")) {
                        energyCount = energyCountBean.getEnergyCount();
                    } else {
                        energyCount = "0";
                    }
                    isEnergyVip = energyCountBean.getIsEnergyVip();
                    // String concatenation turns a null end time into the text "null"; initView's
                    // parseLong then fails, and that NumberFormatException is caught there.
                    whether = energyCountBean.getEndTime() + "";
                    initView();
                } catch (Exception e) {
                    Log.d("inviteUserId      :", "11111");
                }
            }
        }, energyCountBean);

    }

    /**
     * Static reference to the popup's confirm button, set in initPopupContent and cleared in
     * onDestroy; setSuccessTitle depends on it being set.
     */
    static TextView success;
    /**
     * Static target for the balance request, shared by every instance of this activity.
     */
    private static DmkUserM dmkUserM = new DmkUserM();
    /**
     * Static price text shown on the popup's card price.
     */
    private static String price = "365.00";

    /**
     * Request body for both createOrder (type only) and pay_order (order number, password,
     * method); unset fields stay null. Being an inner class, each instance holds a reference to
     * the activity.
     */
    class OrderParam {
        private String payPass;
        private String orderNum;
        private Integer payType;
        private Integer type;
        private Integer inviteUserId;

        public String getPayPass() {
            return payPass;
        }

        public void setPayPass(String payPass) {
            this.payPass = payPass;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getInviteUserId() {
            return inviteUserId;
        }

        public void setInviteUserId(Integer inviteUserId) {
            this.inviteUserId = inviteUserId;
        }
    }

    /**
     * Before the receiver is unregistered, it fetches the current user profile and writes it back.
     * The static success reference is cleared so setSuccessTitle no longer reaches the destroyed
     * popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        initData();
        unregisterReceiver(payResultReceiver);
        success = null;

    }

    /**
     * Reads the signed-in user's profile from RongCoreClient and, on success, passes it unchanged
     * to changess; errors are only logged.
     */
    private void initData() {
        RongCoreClient.getInstance().getMyUserProfile(new IRongCoreCallback.ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                changess(userProfile);
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                Log.d("", coreErrorCode.message + "");
            }
        });
    }

    /**
     * Submits the given profile through updateMyUserProfile; both outcomes are only logged.
     */
    public void changess(UserProfile userProfile) {
        RongCoreClient.getInstance().updateMyUserProfile(userProfile, new IRongCoreCallback.UpdateUserProfileCallback() {
            @Override
            public void onSuccess() {
                Log.d("", "更新成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("", i + "");
            }
        });
    }

    /**
     * One benefit row. end_text is the button label (empty hides the button). type picks the click
     * action in VipChangeAdapter: 1 opens the pay popup, 2 claims the daily reward, 3 opens the
     * day-card page, and any other value does nothing.
     */
    class RecBean {
        int image;
        String title;
        String content;
        String end_text;
        Integer type;

        public RecBean(int image, String title, String content, String end_text, Integer type) {
            this.image = image;
            this.title = title;
            this.content = content;
            this.end_text = end_text;
            this.type = type;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEnd_text() {
            return end_text;
        }

        public void setEnd_text(String end_text) {
            this.end_text = end_text;
        }
    }

    /**
     * Title, description and drawable for one tile in either two-column grid.
     */
    class RecTwoBean {
        int image;
        String title;
        String content;

        public RecTwoBean(int image, String title, String content) {
            this.image = image;
            this.title = title;
            this.content = content;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Binds the benefit rows from the activity's list field, so any edit to list followed by
     * notifyDataSetChanged is reflected here.
     */
    private class VipChangeAdapter extends RecyclerView.Adapter<VipChangeAdapter.VipChangeAdapterViewHolder> {
        private Context context;

        public VipChangeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public VipChangeAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_change, parent, false);
            return new VipChangeAdapterViewHolder(view);
        }

        /**
         * The button is hidden when end_text is empty. Its click reads the row's type at the bound
         * position at click time, so a row replaced later (such as row 0) uses its new type.
         */
        @Override
        public void onBindViewHolder(VipChangeAdapterViewHolder holder, int position) {
            VipChangeActivity.RecBean recBean = list.get(position);
            holder.item_vip_image.setImageResource(recBean.getImage());
            holder.item_vip_title.setText(recBean.getTitle());
            holder.item_vip_content.setText(recBean.getContent());
            holder.item_vip_end.setVisibility(recBean.getEnd_text().equals("") ? View.GONE : View.VISIBLE);
            holder.item_vip_end.setText(recBean.getEnd_text());

            holder.item_vip_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (list.get(position).getType()) {
                        case 1:
                            popupView = new XPopup.Builder(VipChangeActivity.this)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(new VipChangeActivity.OrderBottomPay(VipChangeActivity.this))
                                    .show();
                            break;
                        case 2:
                            // Claims the daily reward. On success the server message is shown, and
                            // row 0 is replaced with a hidden-button type-2 row so the reward
                            // cannot be claimed again from this screen. Errors are caught and
                            // logged.
                            OkHttp3Utils.doGetString(context, "/energyVip/receive_wind_chime", new OkHttp3Utils.CF() {
                                @Override
                                public void onFail(Call call, Exception e) {

                                }

                                @Override
                                public void onSuccess(Call call, BaseString baseString) throws IOException {
                                    try {
                                        String message = baseString.getMessage().toString();
                                        showToast(message + "");
                                        list.remove(0);
                                        list.add(0, new VipChangeActivity.RecBean(R.drawable.vip_change1, "领取每日风铃奖励", "每天1个风铃补贴", "", 2));
                                        vipChangeAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        Log.d("baseString      :", "11111" + e.getMessage());
                                    }

                                }
                            });
                            break;
                        case 3:

                            context.startActivity(new Intent(context, EnergyDayCardActivity.class));
                            break;
                    }


                }
            });
        }

        /**
         * Count follows the activity's list, so this adapter never keeps its own copy.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the four views of item_vip_change for reuse by the RecyclerView.
         */
        class VipChangeAdapterViewHolder extends RecyclerView.ViewHolder {
            private final ImageView item_vip_image;
            private final AutofitTextView item_vip_title;
            private final AutofitTextView item_vip_content;
            private final Button item_vip_end;

            public VipChangeAdapterViewHolder(View itemView) {
                super(itemView);
                item_vip_image = itemView.findViewById(R.id.item_vip_image);
                item_vip_title = itemView.findViewById(R.id.item_vip_title);
                item_vip_content = itemView.findViewById(R.id.item_vip_content);
                item_vip_end = itemView.findViewById(R.id.item_vip_end);
            }

        }
    }

    /**
     * Adapter for the member grid fed by list_two; every tile opens VipDetailActivity.
     */
    private class VipChangeAdapter2 extends RecyclerView.Adapter<VipChangeAdapter2.VipChangeAdapterViewHolder2> {
        private Context context;

        public VipChangeAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public VipChangeAdapterViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_change2, parent, false);
            return new VipChangeAdapterViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(VipChangeAdapterViewHolder2 holder, int position) {
            VipChangeActivity.RecTwoBean recBean = list_two.get(position);
            holder.item_vip_title.setText(recBean.getTitle());
            holder.item_vip_content.setText(recBean.getContent());
            holder.item_vip_image.setImageResource(recBean.getImage());
            // The image is square, 40% of the screen width minus one gap. Example: width 1080 and
            // spacingInPixels 57 give (1080-57)*0.4 = 409.2, truncated to 409 px.
            int size = (int) ((getResources().getDisplayMetrics().widthPixels - spacingInPixels) * 0.4f);
            // 设置ImageView的宽高
            ViewGroup.LayoutParams layoutParams = holder.item_vip_image.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = (int) (size * 1f);
            holder.item_vip_image.setLayoutParams(layoutParams);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipChangeActivity.this.startActivity(new Intent(context, VipDetailActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_two.size();
        }

        class VipChangeAdapterViewHolder2 extends RecyclerView.ViewHolder {
            private final ImageView item_vip_image;
            private final AutofitTextView item_vip_title;
            private final AutofitTextView item_vip_content;

            public VipChangeAdapterViewHolder2(View itemView) {
                super(itemView);
                item_vip_image = itemView.findViewById(R.id.item_vip_image);
                item_vip_title = itemView.findViewById(R.id.item_vip_title);
                item_vip_content = itemView.findViewById(R.id.item_vip_content);
            }

        }
    }

    /**
     * Spaces a two-column grid by giving odd positions (right column) a left inset and even
     * positions (left column) a right inset. The gap between columns is therefore twice the
     * spacing, and the outer edges get none.
     */
    public class CustomSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public CustomSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 获取当前项的位置
            int position = parent.getChildAdapterPosition(view);
            // 判断是否是最后一列
            if (position % 2 == 1) {
                // Example with spacing 57: position 0 gets right=57 and position 1 gets left=57,
                // giving a 114 px gap. An unattached view reports position -1, and since -1 % 2 is
                // -1 it falls to the right-inset branch.
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

    /**
     * Helper for percent-encoding a single query value.
     */
    public static class UrlUtils {
        public static String encodeValue(String value) {
            try {
                // URLEncoder encodes spaces as '+', so they are rewritten to "%20": "a b" becomes
                // "a%20b". A literal '+' in the input is already encoded as "%2B" and is not
                // affected. Any exception yields an empty string.
                return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
            } catch (Exception exception) {
                return "";
            }
        }
    }

    /**
     * Adapter for the privilege grid fed by list_three; unlike the member grid it keeps the
     * layout's image size, and every tile opens VipDetailActivity.
     */
    private class VipChangeAdapter3 extends RecyclerView.Adapter<VipChangeAdapter3.VipChangeAdapterViewHolder3> {
        private Context context;

        public VipChangeAdapter3(Context context) {
            this.context = context;
        }

        @Override
        public VipChangeAdapterViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_change3, parent, false);
            return new VipChangeAdapterViewHolder3(view);
        }

        @Override
        public void onBindViewHolder(VipChangeAdapterViewHolder3 holder, int position) {
            VipChangeActivity.RecTwoBean recBean = list_three.get(position);
            holder.item_vip_title.setText(recBean.getTitle());
            holder.item_vip_content.setText(recBean.getContent());
            holder.item_vip_image.setImageResource(recBean.getImage());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipChangeActivity.this.startActivity(new Intent(context, VipDetailActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_three.size();
        }

        class VipChangeAdapterViewHolder3 extends RecyclerView.ViewHolder {
            private final ImageView item_vip_image;
            private final TextView item_vip_title;
            private final TextView item_vip_content;

            public VipChangeAdapterViewHolder3(View itemView) {
                super(itemView);
                item_vip_image = itemView.findViewById(R.id.item_vip_image);
                item_vip_title = itemView.findViewById(R.id.item_vip_title);
                item_vip_content = itemView.findViewById(R.id.item_vip_content);
            }

        }
    }

    /**
     * Sets the popup confirm button to a fixed prefix followed by text. It requires that a pay
     * popup has built its content and the activity has not been destroyed, because success is null
     * otherwise.
     */
    public static void setSuccessTitle(String text){
        success.setText("2.7折支付"+text);
    }
}
