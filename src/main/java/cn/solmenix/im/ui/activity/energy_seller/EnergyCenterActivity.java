/*
 * Builds the energy-centre screen: it shows the user's energy balance, sign cards, energy tasks,
 * energy and card histories and a row of redeemable goods, and offers entry points to VIP, the
 * shop, the rules and a monthly plan. onCreate binds all views and click listeners in initView,
 * then initModel fires the network requests. Each request fills one of the shared model fields
 * below and updates its views or rebuilds its RecyclerView adapter from its success callback.
 * Toggling automatic energy collection calls the server and then reruns initModel, so the whole
 * screen reloads with the new state.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.EnergyInfoNew;
import cn.solmenix.im.model.EnergyList;
import cn.solmenix.im.model.EnergyNeedQ;
import cn.solmenix.im.model.EnergyNeedS;
import cn.solmenix.im.model.RatioBean;
import cn.solmenix.im.model.RedeemBeanParam;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.BuyMouthActivity;
import cn.solmenix.im.ui.activity.YsWebViewActivity;
import cn.solmenix.im.ui.activity.vip.VipChangeActivity;
import cn.solmenix.im.ui.adapter.EnergyCenterListAdapter;
import cn.solmenix.im.ui.adapter.EnergyNeedListAdapter;
import cn.solmenix.im.ui.adapter.EnergyNeedQListAdapter;
import cn.solmenix.im.ui.adapter.EnergyShopDAdapter;
import cn.solmenix.im.ui.dialog.Energy_DuiHuan_Dialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.NonScrollRecyclerView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BottomPopupView;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class EnergyCenterActivity extends BaseActivity {
    private NestedScrollView scroll_layout;
    /**
     * Backing lists are handed to OkHttp3Utils as the result holders and to the adapters as their
     * data; initModel and getEneygyQian clear them before each request so a reload does not append
     * to old rows.
     */
    private ArrayList<EnergyList.ResultBean> energyList = new ArrayList<>();
    private ArrayList<EnergyNeedS.ResultBean> energyNeedList = new ArrayList<>();
    private ArrayList<EnergyNeedQ.ResultBean> energyNeedQList = new ArrayList<>();
    /**
     * Single shared instance read by the balance callback and later by EditorPopup to decide how
     * its auto-collect controls are shown; it is the object handed to the info request, so the
     * popup sees whatever that request last left in it.
     */
    private EnergyInfoNew.ResultBean energyInfo = new EnergyInfoNew.ResultBean();
    private ArrayList<RedeemGifts.ResultBean> EnergyShopList = new ArrayList<>();
    /**
     * Holder for the withdraw-ratio response; both exchange entry points reuse this one object and
     * pass it to Energy_DuiHuan_Dialog.
     */
    private RatioBean.ResultBean ratioBeans = new RatioBean.ResultBean();
    private RecyclerView rv_top_pic;
    private RecyclerView rv_energy_s;//能量赚取&消耗
    private RecyclerView rv_energy_q;//能量卡片赚取&消耗
    private NonScrollRecyclerView rv_energy;//能量任务
    private RelativeLayout rl_left_back,rl_open_vip,rl_qian,rl_duihuan;
    private ImageView iv_auto_energy;
    private ImageView iv_energy_mouth;
    private LottieAnimationView auto_receive;

    private TextView tv_energy_info, tv_q_num;
    private TextView tv_energy_info_tody, tv_q_num_energy;//能量展示
    private TextView tv_rule_energy;//规则
    private TextView tv_wind_d;//兑换
    private TextView tv_find_energy;
    private TextView tv_more_shops;//更多
    private TextView tv_to_vip;//去购买vip
    private TextView tv_vip_tips;//vip提示
    private LinearLayout li_prize_jump;//中奖跳转
    /**
     * Shared VIP status holder: read by the VIP callback in initModel, handed to
     * EnergyCenterListAdapter, and read again when rl_open_vip builds its Intent.
     */
    EnergyCountBean.ResultBean energyCountBean =new EnergyCountBean.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_center);
        // initView must run first because every initModel callback writes into views that initView
        // looks up; reversing the order would leave those fields null when a callback fires.
        initView();
        initModel();

    }

    /**
     * Issues five independent requests; only the energy-task request chains another one
     * (getEneygyQian), so the card list, goods row and balances can arrive in any order. Public
     * and re-entrant: autoReceiveEnergy calls it again after each toggle.
     */
    public void initModel(){
        // The callback reads energyCountBean, the same object passed as this request's last
        // argument, rather than parsing the Response itself.
        OkHttp3Utils.doGet(this, "/energyVip/sel_energy_vip", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Exactly 1 selects the renewal texts; any other value, for example 0, falls to
                // the branch that offers opening VIP.
                if(energyCountBean.getIsEnergyVip() ==1){
                    //已开通vip
                    tv_to_vip.setText("去续费");
                    tv_vip_tips.setText("VIP会员尊享更多能量和签收卡");
                }else {
                    //未开通vip
                    tv_to_vip.setText("去开通");
                    tv_vip_tips.setText("开通VIP，领更多能量和签收卡");
                }
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        },energyCountBean);
        //获取能量情况
        OkHttp3Utils.doGet(this, "/signCard/get_user_energy_info", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Concatenating with an empty string turns each value into a CharSequence, so
                // setText never treats a number as a string resource id; the figures come from
                // energyInfo, the holder passed to this request.
                tv_q_num_energy.setText(energyInfo.getEnergy()+"");
                tv_energy_info_tody.setText("今日已攒" + energyInfo.getTodayEnergyCount() + "能量");
                tv_q_num.setText("" + energyInfo.getSignCard());
                tv_wind_d.setText("可兑换风铃："+energyInfo.getWindChimeCanExchange());
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, energyInfo);
        //获取能量赚取任务列表
        energyList.clear();
        // energyList was cleared just above, so the adapter built on success shows only the rows
        // of this response.
        OkHttp3Utils.doGetList(this, "/signCard/get_energy_task", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A new adapter and layout manager are created on every load instead of updating
                // an existing adapter, so a reload after toggling replaces the whole list.
                EnergyCenterListAdapter energyNeedListAdapter = new EnergyCenterListAdapter(energyList, energyCountBean,EnergyCenterActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyCenterActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_energy.setLayoutManager(layoutManager);
                rv_energy.setAdapter(energyNeedListAdapter);
                energyNeedListAdapter.notifyDataSetChanged();
                // The energy earn/spend history is requested only after the task list succeeds; if
                // the task request fails, rv_energy_s is never filled on this load.
                getEneygyQian();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, energyList, EnergyList.ResultBean.class);

        // Request body for the sign-card list: page 0 with status 0, sent as JSON through
        // doPostJsonList.
        HashMap<String, Object> Qhashes = new HashMap<>();
        Qhashes.put("page", 0);
        Qhashes.put("status", 0);

        energyNeedQList.clear();
        OkHttp3Utils.doPostJsonList(this, "/signCard/get_sign_card", Qhashes, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                EnergyNeedQListAdapter energyNeedQListAdapter = new EnergyNeedQListAdapter(energyNeedQList,EnergyCenterActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyCenterActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_energy_q.setLayoutManager(layoutManager);
                rv_energy_q.setAdapter(energyNeedQListAdapter);
                energyNeedQListAdapter.notifyDataSetChanged();
            }
        }, energyNeedQList, EnergyNeedQ.ResultBean.class);

        // Asks for the first page (page count 0) of at most 20 goods for the top picture row.
        RedeemBeanParam time = new RedeemBeanParam();
        time.setPageSize(20);
        time.setCurrentPageCount(0);
        EnergyShopList.clear();
        OkHttp3Utils.doPostJsonList(this, "/energy/sel_energy_goods", time, new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                Log.d("","");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                EnergyShopDAdapter energyNeedQListAdapter = new EnergyShopDAdapter(EnergyShopList, EnergyCenterActivity.this);
                // Horizontal layout, unlike the other three lists, because rv_top_pic is a
                // sideways scrolling strip of goods.
                LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyCenterActivity.this, LinearLayoutManager.HORIZONTAL, false);
                rv_top_pic.setLayoutManager(layoutManager);
                rv_top_pic.setAdapter(energyNeedQListAdapter);
                energyNeedQListAdapter.notifyDataSetChanged();
            }
        }, EnergyShopList, RedeemGifts.ResultBean.class);

    }

    /**
     * Loads the energy earn/spend history into rv_energy_s; called only from the task-list success
     * callback, so it runs again on every initModel reload.
     */
    private void getEneygyQian() {
        HashMap<String, Object> hashes = new HashMap<>();
        hashes.put("page", 0);
        // Cleared before the request for the same reason as the other lists: reloads must not
        // duplicate rows.
        energyNeedList.clear();
        OkHttp3Utils.doPostJsonList(this, "/signCard/get_energy_list", hashes, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // As with the other lists, the adapter is rebuilt on every successful load and
                // bound to the freshly cleared and refilled energyNeedList.
                EnergyNeedListAdapter energyNeedListAdapter = new EnergyNeedListAdapter(energyNeedList, EnergyCenterActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyCenterActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_energy_s.setLayoutManager(layoutManager);
                rv_energy_s.setAdapter(energyNeedListAdapter);
                energyNeedListAdapter.notifyDataSetChanged();

            }
        }, energyNeedList, EnergyNeedS.ResultBean.class);
    }

    /**
     * Looks up every view and attaches all click handlers; it must run before initModel, whose
     * callbacks write into these views.
     */
    private void initView() {
        getWindow();
        //全屏显示
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        // Every findViewById target below must exist in activity_energy_center, otherwise the
        // later setOnClickListener or setText calls hit a null field.
        rv_energy = findViewById(R.id.rv_energy);
        iv_auto_energy=findViewById(R.id.iv_auto_energy);
        iv_energy_mouth = findViewById(R.id.iv_energy_mouth);
        auto_receive = findViewById(R.id.auto_receive);
        tv_energy_info = findViewById(R.id.tv_energy_info);
        tv_q_num = findViewById(R.id.tv_q_num);
        tv_rule_energy = findViewById(R.id.tv_rule_energy);
        tv_wind_d = findViewById(R.id.tv_wind_d);
        tv_find_energy = findViewById(R.id.tv_find_energy);
        tv_more_shops = findViewById(R.id.tv_more_shops);
        tv_to_vip = findViewById(R.id.tv_to_vip);
        tv_vip_tips = findViewById(R.id.tv_vip_tips);
        rv_energy_s = findViewById(R.id.rv_energy_s);
        tv_energy_info_tody = findViewById(R.id.tv_energy_info_tody);
        tv_q_num_energy = findViewById(R.id.tv_q_num_energy);
        rv_energy_q = findViewById(R.id.rv_energy_q);
        rv_top_pic = findViewById(R.id.rv_top_pic);
        rl_left_back=findViewById(R.id.rl_left_back);
        rl_open_vip = findViewById(R.id.rl_open_vip);
        rl_qian=findViewById(R.id.rl_qian);
        rl_duihuan=findViewById(R.id.rl_duihuan);

        tv_wind_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ratio is fetched fresh on each tap and the dialog opens only after success;
                // on failure nothing is shown.
                OkHttp3Utils.doGet(EnergyCenterActivity.this, "/energy/energy_withdraw_ratio", new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {

                        // The dialog receives ratioBeans, the holder just passed to the ratio
                        // request, together with the constants 5 and null exactly as written.
                        new Energy_DuiHuan_Dialog(EnergyCenterActivity.this, 5, null, ratioBeans).show(getSupportFragmentManager(), "Energy_DuiHuan_Dialog");

                    }

                    @Override
                    public void onFail(Call call, Exception e) {

                    }
                }, ratioBeans);

            }
        });
        tv_more_shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyCenterActivity.this, EnergyShopActivity.class);
                startActivity(intent);
            }
        });

        // The icon and the Lottie view below both call autoReceiveEnergy, so tapping either
        // toggles the same server setting.
        iv_auto_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoReceiveEnergy();
                }
        });

        // The builder is created once and anchored to tv_rule_energy through watchView; each tap
        // reuses it with a new EditorPopup, so the popup attaches beside the rules text.
        XPopup.Builder builder = new XPopup.Builder(this)
                .watchView(tv_rule_energy);

        tv_rule_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh EditorPopup is built on every tap, so its switch and labels read
                // energyInfo as it is at that moment.
                builder.asCustom(new EditorPopup(EnergyCenterActivity.this)).show();


            }
        });

        auto_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                autoReceiveEnergy();

            }
        });
        rl_qian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(EnergyCenterActivity.this,EnergyQianCardActivity.class));

            }
        });

        iv_energy_mouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monthly-plan sheet closes on an outside touch or the back key; tv_mouth
                // inside EditorPopup opens the same sheet.
                new XPopup.Builder(EnergyCenterActivity.this)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(new MouthPopup(EnergyCenterActivity.this))
                        .show();

            }
        });

        // Tapping the energy balance opens the energy detail screen.
        tv_q_num_energy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(EnergyCenterActivity.this,EnergyDetailActivity.class));

            }
        });

        rl_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EnergyCenterActivity.this.finish();

            }
        });

        rl_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read by VipChangeActivity; endTime is turned into a String by
                // concatenation, so the receiver must read "whether" as a String extra.
                Intent intent = new Intent(new Intent(EnergyCenterActivity.this, VipChangeActivity.class));
                intent.putExtra("isEnergyVip", energyCountBean.getIsEnergyVip());
                intent.putExtra("whether", energyCountBean.getEndTime()+"");
                startActivity(intent);
            }
        });

    }

    /*关闭和开启开关*/
    private void autoReceiveEnergy() {

        // The server endpoint flips the automatic collection state; the client sends no desired
        // value, so every call inverts whatever the server currently holds.
        OkHttp3Utils.doGetString(EnergyCenterActivity.this, "/signCard/open_sign_energy", new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {

                // Reloads all data so energyInfo, the lists and the VIP texts reflect the new
                // collection state; failures are ignored and leave the screen unchanged.
                initModel();

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });

    }

    //跳转更多点击事件
    public class EditorPopup extends AttachPopupView {
        /**
         * Attach-style menu shown beside the rules text offering rules, customer service,
         * exchange, shop, the monthly plan and an auto-collect switch; its layout is mouth_menu
         * and its state comes from the activity's energyInfo.
         */
        private Context context;
        public EditorPopup(Context context) {
            super(context);
            this.context=context;
        }

        @Override
        protected void initPopupContent() {
            // The library inflates getImplLayoutId first, so the findViewById calls below search
            // the mouth_menu layout, not the activity's.
            super.initPopupContent();

            TextView tv_rule=(TextView)findViewById(R.id.tv_rule);
            TextView tv_system_kefu=(TextView)findViewById(R.id.tv_system_kefu);
            TextView tv_dui=(TextView)findViewById(R.id.tv_dui);
            TextView tv_shop=(TextView)findViewById(R.id.tv_shop);
            TextView tv_mouth=(TextView)findViewById(R.id.tv_mouth);
            SettingItemView siv_detail_mouth=(SettingItemView)findViewById(R.id.siv_detail_mouth);
            ImageView iv_al_op=(ImageView)findViewById(R.id.iv_al_op);

            tv_system_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty("系统客服")) {
                        // Opens a RongIM private chat with a fixed account, shown under the label
                        // 系统客服.
                        RongIM.getInstance().startPrivateChat(EnergyCenterActivity.this, "NxgwO7nJm", "系统客服");
                    } else {
                        RongIM.getInstance().startPrivateChat(EnergyCenterActivity.this, "NxgwO7nJm", "系统客服");
                    }
                }
            });

            tv_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the in-app web view with a page title and address passed as extras.
                    Intent intent = new Intent(context, YsWebViewActivity.class);
                    intent.putExtra("title", "能量签到规则");
                    intent.putExtra("url", "https://d.chatapp.example/app-rules.html");
                    startActivity(intent);

                }
            });
            tv_dui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same flow as tv_wind_d in initView: fetch the ratio into ratioBeans, then
                    // show the exchange dialog on success.
                    OkHttp3Utils.doGet(EnergyCenterActivity.this, "/energy/energy_withdraw_ratio", new OkHttp3Utils.Cb() {
                        @Override
                        public void onSuccess(Call call, Response response) throws IOException {

                            new Energy_DuiHuan_Dialog(EnergyCenterActivity.this, 5, null, ratioBeans).show(getSupportFragmentManager(), "Energy_DuiHuan_Dialog");

                        }

                        @Override
                        public void onFail(Call call, Exception e) {

                        }
                    }, ratioBeans);
                }
            });

            tv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(EnergyCenterActivity.this, EnergyShopActivity.class);
                    startActivity(intent);
                }
            });

            tv_mouth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the monthly sheet is shown so the two popups
                    // are not stacked.
                    dismiss();
                    new XPopup.Builder(EnergyCenterActivity.this)
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .asCustom(new MouthPopup(EnergyCenterActivity.this))
                            .show();
                }
            });

            // When IsOpenSignEnergy is 1 the offer to open the plan is hidden and the already-open
            // marker shown; any other value does the reverse.
            if(energyInfo.getIsOpenSignEnergy()==1){
                //已开通
                tv_mouth.setVisibility(View.GONE);
                iv_al_op.setVisibility(View.VISIBLE);

            }else {
                //未开通
                tv_mouth.setVisibility(View.VISIBLE);
                iv_al_op.setVisibility(View.GONE);
            }

            // The initial checked state is set before the listener is attached, so restoring it
            // never triggers a server toggle.
            siv_detail_mouth.setChecked(energyInfo.getIsOpenSignEnergy() == 1 ? true : false);
            // Any change, either way, calls autoReceiveEnergy, which inverts the server state and
            // reloads the activity; the switch and the server stay in step only while each change
            // produces exactly one successful call.
            siv_detail_mouth.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    autoReceiveEnergy();

                }
            });

        }

        /**
         * These three overrides return the library defaults unchanged.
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
            // Layout inflated into this popup; every view id looked up in initPopupContent must
            // exist in it.
            return R.layout.mouth_menu;
        }
    }

    //购买包月的弹窗
    public class MouthPopup extends BottomPopupView {
        private InputEditReportDialog inputEditDialog;
        private Context context;
        /**
         * Bottom sheet for buying the monthly plan, built from mouth_bottom_popup; it gates the
         * purchase screen behind the agreement checkbox.
         */
        public MouthPopup(Context context) {
            super(context);
            this.context=context;
        }

        @Override
        protected void initPopupContent() {
            // Runs after the library inflates mouth_bottom_popup, so the lookups below resolve
            // inside the sheet.
            super.initPopupContent();

            TextView tv_to_start=(TextView)findViewById(R.id.tv_to_start);
            TextView login_privacy=(TextView)findViewById(R.id.login_privacy);
            TextView login_rule=(TextView)findViewById(R.id.login_rule);
            // The agreement checkbox is read only when tv_to_start is tapped; it is never stored.
            CheckBox cb_xieyi=(CheckBox)findViewById(R.id.cb_xieyi);

            login_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both agreement links open YsWebViewActivity with the same title extra and
                    // different addresses.
                    Intent intent = new Intent(context, YsWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://www.chatapp.example/VIPhighway?mengID=");
                    startActivity(intent);
                }
            });
            login_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EnergyCenterActivity.this, YsWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://www.chatapp.example/service");
                    startActivity(intent);
                }
            });

            tv_to_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the agreement box is unchecked the user only sees a toast and the sheet
                    // stays open.
                    if (!cb_xieyi.isChecked()){
                        ToastUtils.showToast("请先阅读并同意相关协议");
                    }else {
                        // The purchase screen starts before the sheet is dismissed; declining the
                        // agreement never reaches this branch.
                        startActivity(new Intent(EnergyCenterActivity.this,BuyMouthActivity.class));
                        dismiss();
                    }
                }
            });

        }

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
            // Layout inflated for the sheet; the ids read in initPopupContent must exist in it.
            return R.layout.mouth_bottom_popup;
        }
    }

}
