/*
 * Builds the user's "me" screen: it binds the header, balance, membership and shortcut views once,
 * sends each tap to the screen it opens, and reloads the shown data every time the fragment
 * resumes. On resume it sends three HTTP GETs through OkHttp3Utils. Each request gets a model
 * object (userInfos, dmkUserM, energyCountBean) whose fields its callback then reads, and the
 * fragment also observes the user-info LiveData of UserInfoViewModel. The callbacks write fields
 * such as isVip and energyCount, which onClick later passes to the membership screen, so those
 * extras hold whatever the last completed membership request left. Three title views share one
 * layout listener that keeps their text sizes equal.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.qrcode.QrCodeDisplayType;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.activity.AskActivity;
import cn.solmenix.im.ui.activity.PromotionActivity;
import cn.solmenix.im.ui.activity.QrCodeDisplayActivity;
import cn.solmenix.im.ui.activity.SellQuicklyActivity;
import cn.solmenix.im.ui.activity.ToolBoxActivity;
import cn.solmenix.im.ui.activity.TuiGuangActivity;
import cn.solmenix.im.ui.activity.WindCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleActivity;
import cn.solmenix.im.ui.activity.packet.MoneyPacketNewActivity;
import cn.solmenix.im.ui.activity.setting.AccountSettingActivityNew;
import cn.solmenix.im.ui.activity.setting.MyAccountActivityNew;
import cn.solmenix.im.ui.activity.video.OptimizedVideoActivity;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.log.SLog;
import cn.solmenix.im.viewmodel.UserInfoViewModel;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;

import java.io.IOException;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的
 */
public class MeFragmentNew extends BaseFragment {
    private static final String TAG = "MainMeFragment";
    private UserInfoViewModel userInfoViewModel;

    //返回到个人信息
    private Intent intentUserInfo;
    private TextView tv_energy_look;
    private SelectableRoundedImageView iv_left_header;
    private TextView tv_name;
    private TextView tv_id;
    //是否为企业用户
    private TextView tv_official;
    private ImageView iv_qr, siv_me_rank;
    private LinearLayout ll_userinfo, ll_my_video;
    private AutofitTextView tv_my_yue, tv_my_ht, tv_my_energy;
    private AutofitTextView tv_my_energy_title, tv_fl, tv_yue;

    private LinearLayout li_my_yue_s, li_my_ht_s, li_my_energy_s, li_tool_fu, ll_yaoqing;
    /**
     * Created once per fragment and handed to the balance request on every resume. Both that
     * request's onSuccess and the wind-chime extra in onClick read it, so they see the values from
     * the last request.
     */
    private DmkUserM dmkUserM = new DmkUserM();
    /**
     * Holds the membership end time as text. Only the membership callback's log reads it.
     */
    private String whether = "";
    /**
     * Empty until the membership request succeeds. It is then the reported energy count, or "0"
     * when the count is null, empty or the text "null".
     */
    private String energyCount = "";
    private RelativeLayout re_vip_yes;
    private AutofitTextView tv_vip_yes;
    private TextView tv_nldz;
    private TextView tv_kaiqi;
    private TextView ll_shoucan_value;
    private TextView ll_shoucan_value_tips;
    private ImageView image_vip_no;
    //能量会员信息
    private EnergyCountBean.ResultBean energyCountBean;
    /**
     * Stays -1 until the membership request succeeds, then holds isEnergyVip. The value 1 selects
     * the VIP header background, and any non-zero value selects the VIP portrait frame and red
     * name.
     */
    Integer isVip = -1;
    private View view_profile_iv_detail_user_portrait;
    private ImageView rc_left_portrait_icon;

    /**
     * Runs on every layout pass of any of the three titles. It takes the smallest size they
     * currently render at and applies it to all three, so a title that shrank to fit its text
     * pulls the other two down with it.
     */
    private final View.OnLayoutChangeListener layoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                float minTextSize = getMinTextSize(tv_my_energy_title, tv_fl, tv_yue);
                setTextSizeToAll(minTextSize);   // 三个标题统一使用其中最小的文字大小
            };

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Each tappable view registers this fragment as its click listener, and onClick(View, int)
        // then switches on the view id. A new entry therefore needs both a registration here and a
        // case there.
        iv_left_header = findView(R.id.iv_left_header);
        tv_name = findView(R.id.tv_name);
        tv_official = findView(R.id.tv_official);
        tv_id = findView(R.id.tv_id);
        iv_qr = findView(R.id.iv_qr);
        iv_qr.setOnClickListener(this);
        siv_me_rank = findView(R.id.siv_me_rank);
        ll_userinfo = findView(R.id.ll_userinfo);
        ll_userinfo.setOnClickListener(this);
        tv_my_yue = findView(R.id.tv_my_yue);
        tv_my_ht = findView(R.id.tv_my_ht);
        tv_my_energy = findView(R.id.tv_my_energy);
        li_my_yue_s = findView(R.id.li_my_yue_s);
        li_my_ht_s = findView(R.id.li_my_ht_s);
        li_my_energy_s = findView(R.id.li_my_energy_s);
        ll_my_video = findView(R.id.ll_my_video);
        ll_yaoqing = findView(R.id.ll_yaoqing);
        li_tool_fu = findView(R.id.li_tool_fu);
        li_my_yue_s.setOnClickListener(this);
        li_tool_fu.setOnClickListener(this);
        li_my_ht_s.setOnClickListener(this);
        li_my_energy_s.setOnClickListener(this);
        ll_my_video.setOnClickListener(this);
        ll_yaoqing.setOnClickListener(this);
        tv_energy_look = (TextView) findView(R.id.tv_energy_look);
        tv_energy_look.setOnClickListener(this);
        LinearLayout ll_energy_quick_order = findView(R.id.ll_energy_quick_order);
        LinearLayout ll_kuaimai = findView(R.id.ll_kuaimai);
        LinearLayout ll_my_yuzhou = findView(R.id.ll_my_yuzhou);
        LinearLayout ll_shoucan = findView(R.id.ll_shoucan);
        LinearLayout ll_shiping = findView(R.id.ll_shiping);
        LinearLayout ll_shezhi = findView(R.id.ll_shezhi);
        ll_energy_quick_order.setOnClickListener(this);
        ll_kuaimai.setOnClickListener(this);
        ll_my_yuzhou.setOnClickListener(this);
        ll_shoucan.setOnClickListener(this);
        ll_shiping.setOnClickListener(this);
        ll_shezhi.setOnClickListener(this);
        //小工具
        findView(R.id.li_tool_box).setOnClickListener(this);
        // Returning true consumes the long press, so the view's normal click, which opens the tool
        // box, does not fire after it.
        findView(R.id.li_tool_box).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showToast("djhfuidhfuiod");
                return true;
            }
        });

        //标题文字
        tv_my_energy_title = (AutofitTextView) findView(R.id.tv_my_energy_title);
        tv_fl = (AutofitTextView) findView(R.id.tv_fl);
        tv_yue = (AutofitTextView) findView(R.id.tv_yue);
        // 监听布局变化
        tv_my_energy_title.addOnLayoutChangeListener(layoutChangeListener);
        tv_fl.addOnLayoutChangeListener(layoutChangeListener);
        tv_yue.addOnLayoutChangeListener(layoutChangeListener);

        //能量会员
        re_vip_yes = findView(R.id.re_vip_yes);
        tv_vip_yes = findView(R.id.tv_vip_yes);
        image_vip_no = findView(R.id.image_vip_no);
        re_vip_yes.setOnClickListener(this);
        tv_vip_yes.setOnClickListener(this);
        image_vip_no.setOnClickListener(this);
        tv_nldz = findView(R.id.tv_nldz);
        tv_kaiqi = findView(R.id.tv_kaiqi);
        LinearLayout li_tool_ask = findView(R.id.li_tool_ask);
        LinearLayout li_energy = findView(R.id.li_energy);
        li_tool_ask.setOnClickListener(this);
        li_energy.setOnClickListener(this);
        ll_shoucan_value = findView(R.id.ll_shoucan_value);
        ll_shoucan_value_tips = findView(R.id.ll_shoucan_value_tips);
        view_profile_iv_detail_user_portrait = findView(R.id.view_profile_iv_detail_user_portrait);
        rc_left_portrait_icon=findView(R.id.rc_left_portrait_icon);


    }

    /**
     * Reads each view's current paint size in pixels, not sp. For sizes of 42, 39 and 45 px it
     * returns 39. With no arguments it would return Float.MAX_VALUE, but the only caller passes
     * three views.
     */
    private float getMinTextSize(AutofitTextView... textViews) {
        float minSize = Float.MAX_VALUE;
        for (AutofitTextView tv : textViews) {
            float size = tv.getPaint().getTextSize();   // px
            if (size < minSize) minSize = size;
        }
        return minSize;
    }

    /**
     * 将三个标题的文字大小设为指定像素值
     *
     * @param pxSize 文字像素值（非sp）
     */
    private void setTextSizeToAll(float pxSize) {
        // setTextSize(float) interprets its argument as sp. Each pixel value therefore goes
        // through pxToSp first; otherwise the font scale would be applied a second time.
        tv_my_energy_title.setTextSize(pxToSp(pxSize));
        tv_fl.setTextSize(pxToSp(pxSize));
        tv_yue.setTextSize(pxToSp(pxSize));
    }

    /**
     * px 换算成 sp单位（支持小数）
     */
    private float pxToSp(float pxSize) {
        // Example: 39 px at scaledDensity 3.0 gives 13 sp. setTextSize scales that back to 39 px,
        // so the shared size equals the smallest measured one.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return pxSize / scaledDensity;
    }

    @Override
    protected void onInitViewModel() {

    }

    @Override
    protected void onClick(View view, int id) {
        // The three portrait and VIP views share one case. ll_shoucan repeats the same intent as
        // that case, and li_energy repeats tv_energy_look and li_my_energy_s.
        switch (id) {
            case R.id.ll_userinfo:
                intentUserInfo = new Intent(getActivity(), MyAccountActivityNew.class);
                startActivity(intentUserInfo);
                break;
            case R.id.li_my_yue_s:
                //资金
                Intent intentSearch = new Intent(getActivity(), MoneyPacketNewActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.li_my_ht_s:
                //风铃
                Intent intentWindCenter = new Intent(getActivity(), WindCenterActivity.class);
                // Sends "0" when no wind-chime value has been loaded yet, and otherwise its string
                // form.
                intentWindCenter.putExtra("windChime", dmkUserM.getWindChime() == null ? "0" : dmkUserM.getWindChime().toString());
                startActivity(intentWindCenter);
                break;
            case R.id.li_my_energy_s:
                //能量
                Intent intent = new Intent(getActivity(), EnergyCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_qr:
                //二维码
                Intent intentQrCode = new Intent(getActivity(), QrCodeDisplayActivity.class);
                intentQrCode.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
                intentQrCode.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE);
                startActivity(intentQrCode);
                break;
            case R.id.ll_my_video:
                Intent intent1 = new Intent(getActivity(), OptimizedVideoActivity.class);
                startActivity(intent1);
                break;
            case R.id.li_tool_fu:
                //推广收益
                Intent intentFu = new Intent(getActivity(), TuiGuangActivity.class);
                startActivity(intentFu);
                break;
            case R.id.re_vip_yes:
            case R.id.tv_vip_yes:
            // These views and ll_shoucan open the same screen with the same extras. If membership
            // data has not arrived, isVip is -1. The end time is concatenated with "", so a
            // missing one arrives as the text "null".
            case R.id.image_vip_no:
                //VIP会员界面
                Intent intentVip = new Intent(getActivity(), VipChangeActivity.class);
                intentVip.putExtra("isEnergyVip", isVip);
                intentVip.putExtra("whether", "" + energyCountBean.getEndTime());
                intentVip.putExtra("energyCount", energyCount);
                startActivity(intentVip);
                break;
            case R.id.tv_energy_look:
                //能量界面
                Intent intentEnergy = new Intent(getActivity(), EnergyCenterActivity.class);
                startActivity(intentEnergy);
                break;
            case R.id.li_tool_box:
                //小工具
                Intent intentToolBox = new Intent(getActivity(), ToolBoxActivity.class);
                startActivity(intentToolBox);
                break;
            case R.id.li_tool_ask:
                //问问
                Intent intentAsk = new Intent(getActivity(), AskActivity.class);
                startActivity(intentAsk);
                break;
            case R.id.li_energy:
                //能量界面
                Intent intentEnergy1 = new Intent(getActivity(), EnergyCenterActivity.class);
                startActivity(intentEnergy1);
                break;
            case R.id.ll_energy_quick_order:
                //能量速单
                Intent intentEnergyQuicklyOrder = new Intent(getActivity(), EnergyQuicklyOrderActivity.class);
                startActivity(intentEnergyQuicklyOrder);
                break;
            case R.id.ll_kuaimai:
                //快卖
                Intent intentSellQuickly = new Intent(getActivity(), SellQuicklyActivity.class);
                startActivity(intentSellQuickly);
                break;
            case R.id.ll_my_yuzhou:
                //我的宇宙
                Intent intentMyYuzhou = new Intent(getActivity(), FriendCircleActivity.class);
                // The user id comes from the locally cached user, not from the IM connection.
                intentMyYuzhou.putExtra("userId", new NetUserCache(getContext()).getUserCache().getId());
                intentMyYuzhou.putExtra("type", 1);
                startActivity(intentMyYuzhou);
                break;
            case R.id.ll_shoucan:
                //收藏
                Intent intentVip1 = new Intent(getActivity(), VipChangeActivity.class);
                intentVip1.putExtra("isEnergyVip", isVip);
                intentVip1.putExtra("whether", "" + energyCountBean.getEndTime());
                intentVip1.putExtra("energyCount", energyCount);
                startActivity(intentVip1);
                break;
            case R.id.ll_shezhi:
                //设置
                startActivity(new Intent(getActivity(), AccountSettingActivityNew.class));
                break;
            case R.id.ll_yaoqing:
                //新界面邀请
                startActivity(new Intent(getActivity(), PromotionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me_new;
    }

    public class TextSizeUtils {

        /**
         * 按屏幕宽度设置TextView文字大小
         *
         * @param textView    要调整的TextView
         * @param text        要显示的文本内容
         * @param screenWidth 屏幕宽度（像素）
         */
        public void adjustTextSize(TextView textView, String text, int screenWidth) {
            // 基准：1080px宽度 → 14sp
            final int BASE_WIDTH = 1080;
            final float BASE_TEXT_SIZE = 14f;
            text.length();

            // Scales 14 sp in proportion to the width. 1080 px gives 14, 720 px about 9.33, and
            // 1440 px about 18.67. The result goes to setTextSize as sp.
            float textSize = screenWidth / (float) BASE_WIDTH * BASE_TEXT_SIZE;

            // 设置TextView的文字大小
            textView.setTextSize(textSize);
        }

        /**
         * 获取屏幕宽度（像素）
         *
         * @param context 上下文
         * @return 屏幕宽度（像素）
         */
        public int getScreenWidth(Context context) {
            // These display metrics report the current width, so the value changes with the screen
            // orientation.
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取 usrInfo
        UserInfo userInfos = new UserInfo();
        // onSuccess reads the UserInfo instance passed as the last argument, not the response.
        // Only the portrait is applied here; the name and id come from the ViewModel observer
        // below.
        OkHttp3Utils.doGet(getActivity(), "/user/" + netUserCache.getUserCache().getStAccount(), new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    SLog.d("ss_update", "userInfo == " + userInfos);
                    if (userInfos != null) {
                        ImageLoaderUtils.displayUserPortraitImage(userInfos.getPortraitUri(), iv_left_header);
                    }

                } catch (Exception e) {
                    Log.e("MyAccountActivityNew", "userInfo observer error: ", e);
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, userInfos);
        //获取数据
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // Asks the ViewModel to load only when a current id exists and the Rong cache has no entry
        // for it. Otherwise the LiveData below is observed without a new request.
        if (!TextUtils.isEmpty(IMManager.getInstance().getCurrentId())) {
            io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(IMManager.getInstance().getCurrentId());
            if (userInfo == null) {
                userInfoViewModel.requestUserInfo(IMManager.getInstance().getCurrentId());
            }
        }
        // The observer is bound to the fragment's lifecycle; the previous one is removed first.
        userInfoViewModel.getUserInfo().removeObservers(this);
        // Without the removal above, each resume would add another observer, and onChanged would
        // run once per resume so far.
        userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> resource) {
                // A resource with no data leaves the name, id, badge and rank image as they were.
                if (resource.data != null) {
                    tv_name.setText(resource.data.getName());
                    tv_id.setText("门铃号：" + resource.data.getStAccount());
                    // Only the user type "common" hides the official label. Any other type, or a
                    // null type, shows it.
                    if (resource.data.getUserType() != null && resource.data.getUserType().equals("common")) {
                        tv_official.setVisibility(View.GONE);
                        // "male" and "female" pick their rank images. Any other or missing gender
                        // keeps whatever image is already set.
                        if (resource.data.getGender() != null && !resource.data.getGender().equals("") && resource.data.getGender().equals("male")) {
                            siv_me_rank.setImageResource(R.drawable.shiming);
                        } else if (resource.data.getGender() != null && !resource.data.getGender().equals("") && resource.data.getGender().equals("female")) {
                            siv_me_rank.setImageResource(R.drawable.female_me);
                        }

                    } else {
                        tv_official.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        //余额、风铃、能量
        OkHttp3Utils.doGet(getContext(), "/user/balance?id=" + IMManager.getInstance().getCurrentId(), new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("searchMoney", "");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Reads dmkUserM, the object handed to doGet, rather than the response. Null,
                // empty or "0.00" shows "0". Above 100000 shows "10W+" with a title that includes
                // the unit. Otherwise it shows the parsed double, so "2500.5" gives "￥2500.5" and
                // "100" gives "￥100.0".
                if (dmkUserM.getMoney() != null && !dmkUserM.getMoney().equals("") && !dmkUserM.getMoney().equals("0.00")) {
                    if (Double.parseDouble(dmkUserM.getMoney().toString()) > 100000) {
                        tv_my_yue.setText("10W+");
                        // Changing a title's text triggers the shared layout listener, which
                        // matches the three title sizes again.
                        tv_yue.setText("余额(￥)");
                    } else {
                        tv_my_yue.setText("￥" + Double.parseDouble(dmkUserM.getMoney().toString()));
                        tv_yue.setText("余额");
                    }
                } else {
                    tv_my_yue.setText("0");
                }
                // Follows the same rules as the balance. For example, "150000" shows "10W+" and
                // "12" shows "12.0".
                if (dmkUserM.getWindChime() != null && !dmkUserM.getWindChime().toString().equals("") && !dmkUserM.getWindChime().toString().equals("0.00")) {
                    if (Double.parseDouble(dmkUserM.getWindChime().toString()) > 100000) {
                        tv_my_ht.setText("10W+");
                        tv_fl.setText("风铃(个)");
                    } else {
                        tv_my_ht.setText("" + Double.parseDouble(dmkUserM.getWindChime().toString()));
                        tv_fl.setText("风铃(个)");
                    }
                } else {
                    tv_my_ht.setText("0");
                }

                // Unlike the balance and wind chime, "0.00" is not treated as zero here. It parses
                // to 0.0 and is shown as "0.0".
                if (dmkUserM.getEnergy() != null && !dmkUserM.getEnergy().equals("")) {
                    if (Double.parseDouble(dmkUserM.getEnergy().toString()) > 100000) {
                        tv_my_energy.setText("10W+");
                        tv_my_energy_title.setText("能量(J)");
                    } else {
                        tv_my_energy.setText("" + Double.parseDouble(dmkUserM.getEnergy().toString()));
                        tv_my_energy_title.setText("能量(J)");
                    }
                } else {
                    tv_my_energy.setText("0");
                }
            }
        }, dmkUserM);
        // A fresh bean on every resume, so earlier values are not reused. Until this request
        // completes, the membership extras in onClick read this empty bean.
        energyCountBean = new EnergyCountBean.ResultBean();
        //查询能量会员信息
        OkHttp3Utils.doGet(getActivity(), "/energyVip/sel_energy_vip", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    //能量余额
                    if (energyCountBean.getEnergyCount() != null && !energyCountBean.getEnergyCount().equals("") && !energyCountBean.getEnergyCount().equals("null")) {
                        energyCount = energyCountBean.getEnergyCount();
                    } else {
                        energyCount = "0";
                    }
                    // Unboxing a null isEnergyVip throws. The outer catch then logs it, and the
                    // header keeps the styling from the previous resume.
                    isVip = energyCountBean.getIsEnergyVip();
                    if (isVip == 1) {
                        ll_userinfo.setBackgroundResource(R.drawable.user_detail_back);
                    } else {
                        ll_userinfo.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    whether = energyCountBean.getEndTime() + "";
                    // This uses != 0 while the background above uses == 1. A value such as 2
                    // therefore gets the VIP portrait frame and red name on a white header.
                    if (energyCountBean.getIsEnergyVip() != 0) {
                        view_profile_iv_detail_user_portrait.setBackgroundResource(R.drawable.vip_tx_back_5dp);

                        tv_nldz.setVisibility(View.VISIBLE);
                        tv_nldz.setText(energyCount + "能量已到账");
                        tv_energy_look.setText("去查看");
                        tv_name.setTextColor(Color.parseColor("#F91919"));
                        //查询是否已领取风铃
                        OkHttp3Utils.doGetString(getActivity(), "/energyVip/is_receive_wind_chime", new OkHttp3Utils.StringResultCallback() {
                            @Override
                            public void onSuccess(Call call, BaseString baseString) throws IOException {
                                try {
                                    // A null message makes this line throw. The catch only logs,
                                    // so both entries keep their previous visibility.
                                    if (baseString.getMessage().toString().equals("未领取")) {
                                        ll_shoucan_value.setVisibility(View.VISIBLE);
                                        ll_shoucan_value_tips.setVisibility(View.GONE);
                                    } else {
                                        //已领取 或者让他不显示任何
                                        ll_shoucan_value.setVisibility(View.GONE);
                                        ll_shoucan_value_tips.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    Log.d("inviteUserId      :", "11111");
                                }
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });
                    } else {
                        // Non-members see the tips entry instead of the claim entry, and the name
                        // and portrait frame return to plain colours.
                        ll_shoucan_value.setVisibility(View.GONE);
                        ll_shoucan_value_tips.setVisibility(View.VISIBLE);
                        tv_name.setTextColor(Color.parseColor("#000000"));
                        view_profile_iv_detail_user_portrait.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_nldz.setVisibility(View.GONE);
                        tv_energy_look.setText("去开启");
                    }
                    // The end time is logged here and not shown in the UI.
                    Log.d("inviteUserId      :", "" + whether);
                } catch (Exception e) {
                    Log.d("inviteUserId      :", "11111" + e.getMessage());
                }

            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, energyCountBean);

    }
}
