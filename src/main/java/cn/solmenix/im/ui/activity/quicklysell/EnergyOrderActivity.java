/*
 * Shows one energy-paid order, chosen by the orderNum intent extra, and drives the buyer and
 * seller actions on it: pay, cancel, ask for or withdraw a refund, confirm receipt, agree to a
 * refund. initMethod posts /energy/order_info, takes status from the order's state or else its
 * status, and recolours the bars. It then fetches the delivery address, and only after both
 * requests succeed does it run init for button texts and visibility and bindView or bindView_S to
 * fill the normal or refund-side views. bindViewG wires the two bottom buttons with a switch on
 * status read at click time, opening the OrderBottom reason popup, the OrderBottomPay payment
 * popup, a confirm dialog or a refund screen. On success the cancel, refund, revoke and receipt
 * requests either finish the screen or reload through initMethod, and the payment broadcasts and
 * the refund screens started with codes 1001 and 3014 also lead back to initMethod.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DTO.KdniaoResponseDTO;
import cn.solmenix.im.model.DmkAreaList;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.LogisticsCode;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.Traces;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.model.param.LogisticsParam;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.ImageOrderAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SendGoodsDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//能量订单
public class EnergyOrderActivity extends BaseActivity {
    /**
     * Tag for the Message that the Alipay worker thread in OrderBottomPay posts to mHandler;
     * handleMessage acts only on this value and ignores any other what.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private View view_back;
    private TextView goods_money_tv,goods_money_tv_s;


    /**
     * Carries only the order number, set in onCreate, and is the body of /energy/order_info,
     * /energy/agree_receive and /quickly_sell/apply_refund. The similar orderParam below also
     * gains the pay password, pay type, goods id, address id and count in the pay popup, and those
     * fields do not reach these three requests because they post this separate object.
     */
    private OrderParam orderParams=new OrderParam();
    private PopupWindow popupWindow;
    /**
     * Logistics companies: passed to doGetList in initMethod together with LogisticsCode.class,
     * then read in its success callback, and handed to every SendGoodsDialog built on this screen.
     */
    private List<LogisticsCode> wList = new ArrayList<>();
    private RecyclerView rc_wuliu_list;
    private TextView tv_money;
    /**
     * Stays null until /logistics/list succeeds; the send-goods clicks in bindViewG test it for
     * null and then build a fresh dialog with the current order and status before showing it.
     */
    private SendGoodsDialog sendGoodsDialog;
    private ImageView order_bar, order_num_status_copy, img_handler_time;
    private TextView btn_left;
    private TextView tv_oc_user_name, tv_oc_goods_name, tv_oc_goods_p_m,
            tv_oc_goods_p_m_t, tv_order_time, tv_order_pay_time, tv_order_pay_type, tv_oc_add, tv_oc_phone, tv_send_addr, tv_copy,
            tv_refund_apply, tv_refund_time, tv_oc_goods_num, tv_djs, tv_oc_xadd,
            tv_order_num, tv_order_num_copy, tv_state_sh_address_copy;
    private TextView tv_copy_wuliu, tv_wuliu_name, tv_wuliu_num, tv_more_more, tv_title_tui_kuan, tv_title_tui_kuan2;
    private TextView tv_oc_user_name_s, tv_oc_goods_name_s,
            tv_oc_goods_p_x_s, tv_oc_goods_p_m_s, tv_refund_apply_s, tv_oc_goods_num_s, tv_order_num_s,
            tv_order_time_s, tv_order_pay_type_s, tv_order_pay_time_s, status6_buy_pro,
            status6_buy_pross, tv_money2, tv_tuikuan_order_num;
    private LinearLayout li_tuikuan_order_num, li_pro_order_num, li_psdz, li_fksj, li_state1,
            li_title_tui_kuan, li_state_sq_time, ll_tv_reason_jt,
            li_state_sh_address, li_state_buy_name, li_tv_order_pay_time_s, li_tv_order_time_s_left;
    private TextView tv_oc_goods_p_x;
    private SelectableRoundedImageView siv_oc_user_img, siv_oc_goods_img, siv_oc_user_img_s, siv_oc_goods_img_s;
    private LinearLayout ll_oc_add, ll_refund_apply_time, ll_refund, ll_refund_bottom, ll_logistics, ll_refund_s;
    private LinearLayout li_tkyy, white_ly;
    private TextView tv_reason, tv_reason_jt;
    private Button bt_oc_pay, bt_oc_refund;
    private RelativeLayout re_order_bar, re_handler, re_order_state1, re_order_state2, ll_root, ll_root_s, rl_circle_title;
    private TextView tv_circle_title_name, white_tk_money, white_tk_ly;

    /**
     * The order belongs to this screen, so opening a second order screen does not change what
     * this screen's popups act on; OrderBottomPay and OrderBottom are inner classes to read it.
     * Only the balance holder dmkUserM stays shared.
     */
    private QuicklyOrder quicklyOrder;
    /**
     * Body of /quickly_sell/pay_order. onCreate sets its order number; payConfirm and the
     * PayDialog password callback add the remaining fields just before the request, so it holds
     * the values of the latest pay attempt.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * Delivery address. It starts empty, is passed to /address/info in initMethod and is replaced
     * in onActivityResult when the user picks another address. toBuy refuses to pay while its uaId
     * is empty, and init, bindLogistics and the copy handlers read its name, phone and address.
     */
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    /**
     * Read by toBuy, which compares getMoney for pay type 0 and getWindChime for pay type 1 with
     * the order price before asking for the password; getMyMoney passes it to the balance request.
     */
    private static DmkUserM dmkUserM = new DmkUserM();

    /**
     * Order status behind ColorTop, setOrder_bar, init, initXs and the button switches. It starts
     * as the intent's status extra, -1 when absent, and is replaced once order_info succeeds. The
     * switches unbox it, so it must be non-null whenever they run.
     */
    private Integer status;
    /**
     * The intent's state extra, -1 when absent; read only in onCreate, where a 0 here or in status
     * fetches the balance that the pay popup needs.
     */
    private int state;
    /**
     * Per screen like quicklyOrder: the popups post it as the order key. onCreate sets it from
     * the launching intent.
     */
    private String orderNum;
    private static final int REQUEST_CODE_REFUND = 1;
    private OptionsPickerView pvOptions;
    private RecyclerView order_rec;
    private int num = 0;

    private TextView tv_state_sq_time, tv_state_sh_address, tv_state_buy_name, tv_gone_in,
            tv_state_sq_time_left, tv_order_time_s_left, tv_order_pay_type_s_left, tv_order_pay_time_s_left;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_detailed);
        initView();
        orderNum = getIntent().getStringExtra("orderNum");
        status = getIntent().getIntExtra("status", -1);
        state = getIntent().getIntExtra("state", -1);

        // Without an order number there is nothing to load, so the screen is asked to close.
        if (StringUtil.isEmpty(orderNum)) {
            finish();
        }
        initWuliuMap();
        // Both request bodies carry the same order number: orderParam for the pay request and
        // orderParams for the order, receipt and refund requests.
        orderParam.setOrderNum(orderNum);
        orderParams.setOrderNum(orderNum);
        // The balance is requested only when the intent marks the order as unpaid (state or status
        // 0), the status whose pay button opens OrderBottomPay, which reads dmkUserM in toBuy.
        if (state == 0 || status == 0) {
            getMyMoney();
        }
        // One receiver for the four payment-result actions, two for WeChat and two for Alipay;
        // OrderBottomPay itself sends the Alipay ones. Any of them reloads the order, so the
        // screen shows the new status whichever way a payment ends. onDestroy unregisters the
        // receiver.
        registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("支付宝成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("支付宝失败广播标识"));
        // initMethod only starts its requests, so this first colouring uses the intent's status;
        // the order_info callback calls ColorTop again with the server's value.
        initMethod();
        ColorTop();
    }

    /**
     * Colours the status bar and title bar from status. Statuses 0–3 and 8, which use the normal
     * panel, get a light grey bar and no title background. Statuses 4–7, 9 and 10, which use the
     * refund-side panel, get a yellow bar with the same yellow behind the title. Any other value,
     * such as -1 from a missing extra, leaves the colours as they were. Dark status-bar icons are
     * requested through WindowInsetsController from Android R, and through the light-status-bar
     * flag on M to Q.
     */
    private void ColorTop() {
        Window window = getWindow();
        // Clears only the fullscreen flag and keeps the other system UI flags, so the status bar
        // coloured below is shown.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            // The switch unboxes status, so it must not be null here.
            switch (status) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 8:
                    window.setStatusBarColor(Color.parseColor("#F8F8F8"));
                    rl_circle_title.setBackground(null);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                    int color = Color.parseColor("#FFCA2B");
                    window.setStatusBarColor(color); // #FFCA2B 颜色
                    rl_circle_title.setBackgroundColor(color);
                    break;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController = window.getInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Requests the balance of netUser, a field this class inherits, and passes the shared dmkUserM
     * with the request; the callbacks add nothing, and toBuy later reads the balance from
     * dmkUserM.
     */
    private void getMyMoney() {
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserM);
    }


    /**
     * Display labels for the action code of each tracking step, read by MyAdapter. The keys are
     * strings, so only a string action code such as "202" matches; a code missing from the map
     * gives null, and the row's status text ends up empty.
     */
    private HashMap<String, String> wuliuMap = new HashMap<>();

    /**
     * Filled once from onCreate, before initMethod starts any request, so the labels are in place
     * before any tracking row can be bound.
     */
    private void initWuliuMap() {
        wuliuMap.put("0", "暂无轨迹信息");
        wuliuMap.put("1", "已揽收");
        wuliuMap.put("2", "在途中");
        wuliuMap.put("201", "到达派件城市");
        wuliuMap.put("202", "派件中");
        wuliuMap.put("211", "已放入快递柜或驿站");
        wuliuMap.put("3", "已签收");
        wuliuMap.put("301", "正常签收");
        wuliuMap.put("302", "派件异常后最终签收");
        wuliuMap.put("304", "代收签收");
        wuliuMap.put("311", "快递柜或驿站签收");
        wuliuMap.put("4", "问题件");
        wuliuMap.put("401", "发货无信息");
        wuliuMap.put("402", "超时未签收");
        wuliuMap.put("403", "超时未更新");
        wuliuMap.put("404", "拒收(退件)");
        wuliuMap.put("405", "派件异常");
        wuliuMap.put("406", "退货签收");
        wuliuMap.put("407", "退货未签收");
        wuliuMap.put("412", "快递柜或驿站超时未取");
        wuliuMap.put("10", "待揽件");
    }

    private LogisticsCode selectLog;


    List<String> wStringList = new ArrayList<>();

    /**
     * Loads or reloads the whole screen. A fresh QuicklyOrder replaces the field and
     * /energy/order_info is posted; its success callback posts /address/info, and only that second
     * success binds the views. A failure at either step therefore only hides the loading dialog
     * and leaves the earlier views untouched. The logistics list is requested right away rather
     * than after the order arrives. Called from onCreate and again after a revoke, a successful
     * refund screen and any payment broadcast.
     */
    private void initMethod() {
        // A new object for each load, passed to order_info below; the inner popups read this field
        // when they act, so they use whichever order it holds at that moment.
        quicklyOrder = new QuicklyOrder();

        // Closed by either failure callback or by the address success, so a load that fails at
        // either step still removes it.
        showLoadingDialog("加载中");
        OkHttp3Utils.doPostJsonT(this, "/energy/order_info", orderParams, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The order's state wins over its status, which is used only when state is null.
                if (quicklyOrder.getState() != null) {
                    status = quicklyOrder.getState();
                } else {
                    status = quicklyOrder.getStatus();
                }

                // Bar colours and the progress image depend only on status, so they are redone
                // here, before the address request.
                ColorTop();
                setOrder_bar();
                tv_more_more.setVisibility(View.GONE);
                HashMap<String, Object> params = new HashMap<>();
                // The address id comes from the order just loaded, which is why this request is
                // nested in the order_info success callback.
                params.put("addressId", quicklyOrder.getAddressId());
                OkHttp3Utils.doPostJsonT(EnergyOrderActivity.this, "/address/info", params, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        // init sets texts and visibility for the status. The refund-side statuses
                        // 4–7, 9 and 10 then go to bindView_S and the rest to bindView, the same
                        // split init uses when it chooses between ll_root_s and ll_root.
                        init();
                        if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9 || status == 10) {
                            bindView_S();
                        } else {
                            bindView();
                        }
                    }
                }, dmkUserAddr);

            }
        }, quicklyOrder);
        // Requested alongside the order rather than after it; its callback runs with quicklyOrder
        // and status as they stand then, which may still be the empty order and the intent's
        // status.
        OkHttp3Utils.doGetList(this, "/logistics/list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // On this screen the field is read only by the null tests in bindViewG, which then
                // replace it with a dialog built from the order and status current at click time.
                sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivity.this, wList, quicklyOrder, status, "energy");

                // Names are copied in wList order.
                for (LogisticsCode logisticsCode : wList) {
                    wStringList.add(logisticsCode.getName());
                }

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, wList, LogisticsCode.class);


    }

    /**
     * Progress image for the current status: statuses 1, 2 or 8, and 3 each have a seller image
     * and a buyer image, and any other status hides the bar. The buyer branch also shows
     * re_order_state1 for status 1 or re_order_state2 for 2 and 8; this method does not hide them
     * again.
     */
    private void setOrder_bar() {
        if (isSeller()) {
            switch (status) {
                case 1://待发货
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar1);
                    break;
                case 2://已发货待收货
                case 8:
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar2);
                    break;
                case 3://交易完成
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar3);
                    break;
                default:
                    order_bar.setVisibility(View.GONE);
            }
        } else {
            switch (status) {
                case 1://待发货
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar1);
                    re_order_state1.setVisibility(View.VISIBLE);
                    break;
                case 2://已发货待收货
                case 8:
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar2);
                    re_order_state2.setVisibility(View.VISIBLE);
                    break;
                case 3://交易完成
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar3);
                    break;
                default:
                    order_bar.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Fills the normal-panel views for statuses 0–3 and 8 from quicklyOrder and dmkUserAddr. The
     * order must have a seller, as its avatar and name are read first. When goods is null the
     * method returns right after the seller, so prices, times, logistics and the button listeners
     * from bindViewG stay unset for that load.
     */
    private void bindView() {
        if (status == 0) {
            // Only an unpaid order fills the address picker row here. Province, city and district
            // must all be non-null; updateAddr, by contrast, substitutes a blank district.
            tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " +
                    dmkUserAddr.getDistrict().getAdName());
            tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
            tv_oc_phone.setText(dmkUserAddr.getUaName() + dmkUserAddr.getUaTel());
        }

        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img);
        tv_oc_user_name.setText(quicklyOrder.getSeller().getNickname());
        if (quicklyOrder.getGoods() == null) {
            return;
        }
        // The image field may join several URLs with commas; only the first is shown, so
        // "a.jpg,b.jpg" loads "a.jpg", while a value without a comma is passed as it is.
        if (quicklyOrder.getGoods().getImage() != null && !quicklyOrder.getGoods().getImage().equals("") && quicklyOrder.getGoods().getImage().contains(",")) {
            ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage().split(",")[0], siv_oc_goods_img);
        } else {
            ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage(), siv_oc_goods_img);
        }

        tv_oc_goods_name.setText(quicklyOrder.getGoods().getName());
        tv_oc_goods_p_x.setVisibility(View.GONE);
        // Both price texts format getZfPrice through NumberTransfer.numChange2 after turning it
        // into a string.
        tv_oc_goods_p_m.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        tv_order_num.setText(orderNum);
        tv_order_time.setText(quicklyOrder.getCreateTime());
        // Pay time is set to the creation time here; for status 0 the init call below overwrites
        // it with the unpaid text.
        tv_order_pay_time.setText(quicklyOrder.getCreateTime());
        tv_order_pay_type.setText("能量支付");
        tv_send_addr.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel()
                + "" + " " + dmkUserAddr.getAddress());
        tv_oc_goods_p_m_t.setText(NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        tv_money.setText("");
        // The count is turned into text by concatenation, because setText with an int would be
        // read as a string resource id.
        tv_oc_goods_num.setText(quicklyOrder.getNum() + "");

        // Second init call of this load, made after the texts above, so its status-0 pay-time text
        // is the one that stays.
        init();
        // The refund block hides when both refund times are empty; otherwise it shows
        // getRefundTime and getApplyRefundTime, and the apply-time row hides again when
        // getRefundTime alone is empty.
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime()) && StringUtil.isEmpty(quicklyOrder.getApplyRefundTime())) {
            ll_refund.setVisibility(View.GONE);
        } else {
            tv_refund_apply.setText(quicklyOrder.getRefundTime());
            tv_refund_time.setText(quicklyOrder.getApplyRefundTime());
        }
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime())) {
            ll_refund_apply_time.setVisibility(View.GONE);
        }

        // bindViewG sets the listeners again on every load; setOnClickListener replaces the
        // previous listener, so clicks never stack.
        bindLogistics();
        bindViewG();
    }

    /**
     * 只负责初始化页面
     */
    void init() {
        // Lays out buttons and sections for the status and role, with one case for each status
        // from 0 to 10, 2 and 8 sharing one. A view that a case does not touch keeps what an
        // earlier load set, because reloads reuse the same views. Any other status only hides
        // white_ly, the refusal box, which case 9 alone shows again.
        white_ly.setVisibility(View.GONE);
        switch (status) {
            // Unpaid: the buyer gets the cancel-payment and pay buttons plus tv_djs, while the
            // seller gets no bottom bar. The address picker row and li_state1 show, the
            // delivery-address row and progress bar hide, and the pay time reads as unpaid.
            case 0:
                if (!isSeller()) {
                    ll_refund_bottom.setVisibility(View.VISIBLE);
                    tv_djs.setVisibility(View.VISIBLE);
                    bt_oc_refund.setText("取消支付");
                    bt_oc_pay.setText("去支付");
                } else {
                    ll_refund_bottom.setVisibility(View.GONE);
                    tv_djs.setVisibility(View.GONE);
                }

                ll_oc_add.setVisibility(View.VISIBLE);
                li_psdz.setVisibility(View.GONE);
                li_state1.setVisibility(View.VISIBLE);
                tv_order_pay_time.setText("未支付");
                re_order_bar.setVisibility(View.GONE);
                tv_circle_title_name.setText("订单待支付");
                tv_circle_title_name.setVisibility(View.VISIBLE);
                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Paid but not shipped: the buyer's pay button is hidden, leaving the refund request;
            // the seller gets refund and ship buttons.
            case 1://已付款
                tv_djs.setVisibility(View.GONE);
                re_order_bar.setVisibility(View.VISIBLE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    bt_oc_refund.setText("申请退款");
                    bt_oc_pay.setVisibility(View.GONE);
                } else {
                    bt_oc_refund.setText("主动退款");
                    bt_oc_pay.setText("发货");
                }
                tv_circle_title_name.setText("订单未发货");

                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Both buttons are made visible first, which undoes a button hidden by an earlier
            // load. The buyer then loses the refund button, leaving confirm receipt; the seller
            // gets change-tracking-number and refund.
            case 2://已发货
            case 8:
                tv_djs.setVisibility(View.GONE);
                re_order_bar.setVisibility(View.VISIBLE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                bt_oc_refund.setVisibility(View.VISIBLE);
                bt_oc_pay.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    bt_oc_refund.setVisibility(View.GONE);
                    bt_oc_pay.setText("确认收货");
                    tv_money.setVisibility(View.VISIBLE);
                    tv_money2.setVisibility(View.VISIBLE);
                    tv_oc_goods_p_m_t.setVisibility(View.VISIBLE);
                } else {
                    bt_oc_refund.setText("修改订单号");
                    bt_oc_pay.setText("主动退款");
                }
                tv_circle_title_name.setText("订单已发货");

                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Completed: the buyer's bottom bar hides, and the seller keeps a refund button alone.
            case 3://交易完成
                tv_djs.setVisibility(View.GONE);
                re_order_bar.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    ll_refund_bottom.setVisibility(View.GONE);
                } else {
                    bt_oc_refund.setText("退款");
                    bt_oc_pay.setVisibility(View.GONE);
                }
                tv_circle_title_name.setText("交易完成");

                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Refund requested. The buyer's right button becomes withdraw, and the handler image
            // shows submitted when there is no handle time, done when there is also a refund time,
            // and processing when the order is handled but not refunded. The seller gets refuse
            // and agree buttons, plus the apply time, address and name rows when those values are
            // present.
            case 4://退款申请中
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    bt_oc_refund.setVisibility(View.GONE);
                    bt_oc_pay.setText("撤销申请");
                    re_handler.setVisibility(View.VISIBLE);
                    img_handler_time.setImageResource(R.drawable.order_sele_tj);
                    if (quicklyOrder.getHandleTime() == null || quicklyOrder.getHandleTime() == "") {
                        img_handler_time.setImageResource(R.drawable.order_sele_tj);
                    } else if (quicklyOrder.getHandleTime() != null || quicklyOrder.getHandleTime() != "") {
                        if (quicklyOrder.getRefundTime() != null && quicklyOrder.getRefundTime() != "") {
                            img_handler_time.setImageResource(R.drawable.order_sele_wc);
                        } else {
                            if (quicklyOrder.getRefundTime() == null || quicklyOrder.getRefundTime() == "") {
                                img_handler_time.setImageResource(R.drawable.order_sele_cl);
                            }
                        }
                    }
                    initXs();
                    li_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setVisibility(View.GONE);
                    tv_circle_title_name.setText("退款申请提交");
                } else {
                    bt_oc_refund.setText("拒绝退款");
                    bt_oc_pay.setText("同意退款");
                    re_handler.setVisibility(View.GONE);
                    initXs();
                    tv_circle_title_name.setText("买家申请退款中");
                    if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                        li_state_sq_time.setVisibility(View.VISIBLE);
                        tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                        li_state_sh_address.setVisibility(View.VISIBLE);
                        tv_state_sh_address.setText(dmkUserAddr.getUaName() + "" + "   " + dmkUserAddr.getAddress());
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                        li_state_buy_name.setVisibility(View.VISIBLE);
                        tv_state_buy_name.setText(dmkUserAddr.getUaName());
                    }

                }
                // For both roles the money lines and the bottom price hide in this state.
                tv_money2.setVisibility(View.GONE);
                tv_money.setVisibility(View.GONE);
                tv_oc_goods_p_m_t.setVisibility(View.GONE);

                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;
            // Cancelled with a fast refund, with no bottom buttons. The buyer sees a fixed title
            // about a refund before shipping and no order-number row. The seller sees the
            // cancelled title, the paid price, and the progress link when a progress record
            // exists.
            case 5:
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);
                if (!isSeller()) {
                    li_title_tui_kuan.setVisibility(View.GONE);
                    tv_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan.setText("尚未发货，极速退款");
                    initXs();
                    tv_circle_title_name.setText("");
                    li_pro_order_num.setVisibility(View.GONE);
                } else {
                    tv_circle_title_name.setText("用户交易已取消");
                    li_title_tui_kuan.setVisibility(View.GONE);

                    re_handler.setVisibility(View.GONE);
                    white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setText("客户主动取消了订单");
                    if (quicklyOrder.getRefundProgress() != null) {
                        status6_buy_pross.setVisibility(View.VISIBLE);
                    } else {
                        status6_buy_pross.setVisibility(View.GONE);
                    }
                    li_tuikuan_order_num.setVisibility(View.GONE);
                    initXs();


                }
                // The refund-time row shows for both roles when the order has a refund time.
                if (quicklyOrder.getRefundTime() != null && quicklyOrder.getRefundTime() != "") {
                    li_state_sq_time.setVisibility(View.VISIBLE);
                    tv_state_sq_time.setText(quicklyOrder.getRefundTime());
                }

                re_handler.setVisibility(View.GONE);

                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;
            // Refund done, with no bottom buttons. The buyer's handler image shows done when a
            // refund time exists and processing otherwise.
            case 6:
                //退款成功
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);

                if (!isSeller()) {
                    li_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_circle_title_name.setText("退款申请成功");
                    re_handler.setVisibility(View.VISIBLE);
                    if (quicklyOrder.getRefundTime() != null) {
                        img_handler_time.setImageResource(R.drawable.order_sele_wc);
                    } else {
                        img_handler_time.setImageResource(R.drawable.order_sele_cl);
                    }
                    // The progress link shows only when the order has a refund-progress record,
                    // because OrderProCenter reads its three steps.
                    status6_buy_pro.setVisibility(quicklyOrder.getRefundProgress() != null ? View.VISIBLE : View.GONE);
                    initXs();
                } else {
                    tv_circle_title_name.setText("订单已退款");
                    initXs();
                }
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                li_tuikuan_order_num.setVisibility(View.GONE);
                break;
            // Refunded by the seller. The reason block hides, the paid price shows as the refund
            // amount, and the trade-number row shows only when a trade number exists.
            case 7://主动退款
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                if (isSeller()) {
                    tv_circle_title_name.setText("已主动退款，已关闭");
                } else {
                    tv_circle_title_name.setText("卖家主动退款，原路返回");
                }

                li_tkyy.setVisibility(View.GONE);
                li_pro_order_num.setVisibility(View.VISIBLE);
                white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
                if (StringUtil.isEmpty(quicklyOrder.getTradeNum())) {

                    li_tuikuan_order_num.setVisibility(View.GONE);
                } else {
                    tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
                }

                if (quicklyOrder.getRefundProgress() != null) {
                    status6_buy_pross.setVisibility(View.VISIBLE);
                } else {
                    status6_buy_pross.setVisibility(View.GONE);
                }

                // The seller's agree reason, when present, becomes the refund title.
                if (quicklyOrder.getAgreeReason() != null && !quicklyOrder.getAgreeReason().equals("")) {
                    tv_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan.setText(quicklyOrder.getAgreeReason());
                } else {
                    tv_title_tui_kuan.setVisibility(View.GONE);
                }
                break;
            // Refund refused. The buyer gets withdraw and modify buttons, and the seller's bottom
            // bar is hidden. The refusal box below shows for both roles.
            case 9://退款被拒绝
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    bt_oc_refund.setText("撤销申请");
                    bt_oc_pay.setText("修改申请");
                    re_handler.setVisibility(View.GONE);
                    initXs();
                    li_title_tui_kuan.setVisibility(View.GONE);
                    tv_money2.setVisibility(View.GONE);
                    tv_title_tui_kuan2.setVisibility(View.GONE);
                    tv_circle_title_name.setText("商家退款申请拒绝");
                } else {
                    ll_refund_bottom.setVisibility(View.GONE);
                    bt_oc_refund.setText("拒绝退款");
                    bt_oc_pay.setText("同意退款");
                    re_handler.setVisibility(View.GONE);
                    initXs();
                    tv_circle_title_name.setText("退款已拒绝");
                    if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                        li_state_sq_time.setVisibility(View.VISIBLE);
                        tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
                        tv_state_sq_time_left.setText("拒绝时间:");
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                        li_state_sh_address.setVisibility(View.VISIBLE);
                        tv_state_sh_address.setText(dmkUserAddr.getUaName() + "" + "   " + dmkUserAddr.getAddress());
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                        li_state_buy_name.setVisibility(View.VISIBLE);
                        tv_state_buy_name.setText(dmkUserAddr.getUaName());
                    }
                }
                white_ly.setVisibility(View.VISIBLE);
                // The refusal box falls back to a fixed merchant-disagrees text when the order has
                // no refuse reason.
                if (quicklyOrder.getRefuseReason() != null && !quicklyOrder.getRefuseReason().equals("")) {
                    white_tk_ly.setText(quicklyOrder.getRefuseReason() + "");
                } else {
                    white_tk_ly.setText("商家不同意");
                }
                tv_oc_goods_p_m_t.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);

                break;
            // Cancelled by the user, with no bottom buttons. The buyer sees a yellow header and a
            // fixed closed-order title; the seller sees the customer-cancelled text, the progress
            // link and the order-number row.
            case 10://用户取消订单
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);
                if (!isSeller()) {
                    li_title_tui_kuan.setVisibility(View.GONE);
                    re_handler.setVisibility(View.GONE);
                    initXs();
                    tv_circle_title_name.setText("");
                    li_pro_order_num.setVisibility(View.GONE);
                    view_back.setBackgroundColor(Color.parseColor("#FFCA2B"));
                    tv_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan.setText("已取消订单，交易关闭");
                } else {
                    tv_circle_title_name.setText("用户交易已取消");

                    re_handler.setVisibility(View.GONE);
                    tv_title_tui_kuan.setVisibility(View.GONE);
                    status6_buy_pross.setVisibility(View.VISIBLE);
                    li_pro_order_num.setVisibility(View.VISIBLE);
                    li_tuikuan_order_num.setVisibility(View.GONE);
                    status6_buy_pross.setVisibility(View.VISIBLE);

                    initXs();
                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setText("客户主动取消了订单");


                }
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Fills the refund-reason block li_tkyy and the refund amount white_tk_money from getReason. A
     * reason containing "refundMount" is parsed as JSON into ApplyForARefundBean, and substring
     * tests for its keys decide which parts show; any other reason string is shown as it stands. A
     * null reason hides the block and shows the whole paid price. tv_title_tui_kuan2 is hidden
     * first, and the status switches may show it again.
     */
    private void initXs() {
        tv_title_tui_kuan2.setVisibility(View.GONE);
        // Set when a description or images are shown for statuses 4, 6 or 9; tv_gone_in then
        // becomes INVISIBLE, keeping its space, instead of GONE.
        boolean isGoneIn = false; // 控制底部textView 是否显示
        if (quicklyOrder.getReason() != null) {
            li_tkyy.setVisibility(View.VISIBLE);
            if (quicklyOrder.getReason().contains("refundMount")) {

                // Gson matches JSON keys to the bean's field names; a reason that contains
                // "refundMount" but is not valid JSON makes fromJson throw.
                ApplyForARefundBean applyForARefundBean = new Gson().fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
                // A missing or zero refund amount falls back to the paid price:
                // {"refundMount":0.0} shows getZfPrice, while a refundMount of 12.5 shows 12.5
                // after numChange2.
                if (applyForARefundBean.refundMount != null && applyForARefundBean.refundMount != 0.0) {
                    white_tk_money.setText("能量:" + NumberTransfer.numChange2(applyForARefundBean.refundMount + ""));
                } else {
                    white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
                }

                // "reasonDesc" and "reasonImgUrl" also contain "reason", so this test is true
                // whenever either of those keys is in the string.
                if (quicklyOrder.getReason().contains("reason")) {
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);
                    if (applyForARefundBean.reason != null && !applyForARefundBean.reason.equals("")) {
                        // The parsed reason mostly goes to tv_reason. For a seller in 4 and 6 it
                        // goes to the title instead, and tv_reason gets a fixed customer-cancelled
                        // text. The buyer's block hides in 6 and 9.
                        switch (status) {
                            case 4: //退款申请中
                                if (isSeller()) { // 是卖家
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText(applyForARefundBean.getReason() + "");
                                    tv_reason.setText("客户主动取消了订单。");
                                } else { // 不是卖家(买家)
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                }
                                break;
                            case 5:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                } else {// 不是卖家(买家)
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                }
                                break;
                            case 6: //退款成功
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText(applyForARefundBean.getReason() + "");
                                    tv_reason.setText("客户主动取消了订单。");
                                } else { // 不是卖家(买家)
                                    li_tkyy.setVisibility(View.GONE);
                                }
                                break;
                            case 7: //主动退款
                                if (isSeller()) { // 是卖家
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                }
                                break;
                            case 9: //退款被拒绝
                                if (isSeller()) { // 是卖家
                                    tv_reason.setText("客户主动取消了订单。");
                                } else { // 不是卖家(买家)
                                    li_tkyy.setVisibility(View.GONE);
                                }
                                break;
                            case 10://用户主动取消订单
                                if (isSeller()) { // 是卖家
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText("客户主动取消了订单。");
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                } else { // 不是卖家(买家)
                                    tv_reason.setText(applyForARefundBean.getReason() + "");
                                }
                                break;
                        }
                    } else {
                        li_tkyy.setVisibility(View.GONE);
                    }
                } else {
                    li_tkyy.setVisibility(View.GONE);
                }
                if (quicklyOrder.getReason().contains("reasonDesc")) {
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);
                    tv_reason_jt.setVisibility(View.VISIBLE);
                    if (applyForARefundBean.reasonDesc != null && !applyForARefundBean.reasonDesc.equals("")) {
                        // A description shows only for statuses 4, 6 and 9; for any other status,
                        // or an empty description, its row and text hide.
                        if (status == 4 || status == 6 || status == 9) {
                            isGoneIn = true;
                            tv_reason_jt.setText(applyForARefundBean.reasonDesc);
                        } else {
                            ll_tv_reason_jt.setVisibility(View.GONE);
                            tv_reason_jt.setVisibility(View.GONE);
                        }
                    } else {
                        ll_tv_reason_jt.setVisibility(View.GONE);
                        tv_reason_jt.setVisibility(View.GONE);
                    }
                } else {
                    ll_tv_reason_jt.setVisibility(View.GONE);
                    tv_reason_jt.setVisibility(View.GONE);
                }
                if (quicklyOrder.getReason().contains("reasonImgUrl")) {
                    order_rec.setVisibility(View.VISIBLE);
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);
                    if (applyForARefundBean.reasonImgUrl != null && !applyForARefundBean.reasonImgUrl.equals("")) {
                        if (status == 4 || status == 6 || status == 9) {
                            isGoneIn = true;
                            // Three-column grid of the reason images. reasonImgUrl is declared
                            // Object and cast to a raw List, which holds when the JSON has an
                            // array there, as Gson turns a JSON array in an Object field into a
                            // List.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                            order_rec.setLayoutManager(gridLayoutManager);
                            ImageOrderAdapter imageOrderAdapter = new ImageOrderAdapter(this, (List) applyForARefundBean.reasonImgUrl);
                            order_rec.setAdapter(imageOrderAdapter);
                        }
                    } else {
                        order_rec.setVisibility(View.GONE);
                    }
                } else {
                    order_rec.setVisibility(View.GONE);
                }
                if (isGoneIn) {
                    tv_gone_in.setVisibility(View.INVISIBLE);
                } else {
                    tv_gone_in.setVisibility(View.GONE);
                }


            } else {
                // Plain reason text, not JSON: the description row hides, and the same status and
                // role switch as above shows the raw string.
                ll_tv_reason_jt.setVisibility(View.GONE);
                switch (status) {
                    case 4: //退款申请中
                        if (isSeller()) { // 是卖家
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
                            tv_reason.setText("客户主动取消了订单。");
                        } else { // 不是卖家(买家)
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;
                    case 5:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        } else {// 不是卖家(买家)
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;
                    case 6: //退款成功
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
                            tv_reason.setText("客户主动取消了订单。");
                        } else { // 不是卖家(买家)
                            li_tkyy.setVisibility(View.GONE);
                        }
                        break;
                    case 7: //主动退款
                        if (isSeller()) { // 是卖家
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;
                    case 9: //退款被拒绝
                        if (isSeller()) { // 是卖家
                            tv_reason.setText("客户主动取消了订单。");
                        } else { // 不是卖家(买家)
                            li_tkyy.setVisibility(View.GONE);
                        }
                        break;
                    case 10://用户主动取消订单
                        if (isSeller()) { // 是卖家
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText("客户主动取消了订单。");
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        } else { // 不是卖家(买家)
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;

                }
            }

        } else {
            // No reason at all: the block hides and the refund amount is the whole paid price.
            li_tkyy.setVisibility(View.GONE);
            white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        }
    }

    /**
     * 物流部分
     */
    private KdniaoResponseDTO kdniaoResponseDTO = new KdniaoResponseDTO();

    /**
     * Runs only when the order has an express number; otherwise the logistics block hides. It
     * wires the copy button, shows the company and number, and posts the express number, shipper
     * code and last four characters of the receiver's phone to /logistics/track, passing
     * kdniaoResponseDTO. The list gets its adapter and layout manager only in the success
     * callback.
     */
    private void bindLogistics() {
        if (StringUtil.isNotEmpty(quicklyOrder.getExpressNum())) {

            tv_copy_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

//创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("物流单号", quicklyOrder.getExpressNum());

// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                }
            });
            LogisticsParam logisticsParam = new LogisticsParam();
            logisticsParam.setLogisticCode(quicklyOrder.getExpressNum());
            logisticsParam.setShipperCode(quicklyOrder.getExpressCode());
            // Takes the last four characters of the phone, so "5550123" gives "0123"; the phone
            // must be non-null and at least four characters long, or substring throws.
            logisticsParam.setCustomerName(dmkUserAddr.getUaTel().substring(dmkUserAddr.getUaTel().length() - 4));
            tv_wuliu_name.setText(quicklyOrder.getExpressName());
            tv_wuliu_num.setText(quicklyOrder.getExpressNum());

            OkHttp3Utils.doPostJsonT(this, "/logistics/track", logisticsParam, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // A new adapter for each success. MyAdapter reads the traces from
                    // kdniaoResponseDTO whenever rows are bound, so it shows what that object
                    // holds at that time.
                    myAdapter = new MyAdapter();
                    rc_wuliu_list.setAdapter(myAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyOrderActivity.this);
                    rc_wuliu_list.setLayoutManager(layoutManager);
                }

                @Override
                public void onFail(Call call, Exception e) {


                }
            }, kdniaoResponseDTO);
        } else {
            ll_logistics.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the click handlers of the two bottom buttons, whose texts init has chosen. Both switch
     * on the status field when clicked, not when bound, so a reload that changes status changes
     * the action without rebinding. Reason popups get the status as an int when they are built.
     */
    private void bindViewG() {
        bt_oc_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 1://待发货
                        if (isSeller()) {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            // Unboxes status into the int that OrderBottom takes; the popup keeps
                            // this copy, so a later reload does not change what its confirm button
                            // does.
                            Integer status1 = status;
                            int s1 = status1;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        } else {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            Integer status1 = status;
                            int s1 = status1;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        }

                        break;
                    case 2://已发货待收货
                    case 8:
                        if (!isSeller()) {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            int s1 = status;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        } else {
                            // The seller's ship or change-number dialog is built anew with the
                            // current wList, order and status before it shows.
                            if (sendGoodsDialog != null) {
                                sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivity.this, wList, quicklyOrder, status, "energy");
                                sendGoodsDialog.showDialog();
                            }
                        }
                        break;
                    case 3://交易完成
                        if (isSeller()) {

                        }
                        break;
                    case 0://待支付
                        if (!isSeller()) {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            Integer status1 = status;
                            int s1 = status1;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        } else {

                        }
                        break;
                    // The seller's refusal opens ApplyForARefundActivity with the refund amount
                    // from the JSON reason, or the paid price when the reason has no refundMount,
                    // plus the order number and a seller-refusal tag. A successful result with
                    // code 3014 reloads.
                    case 4://退款申请中
                        if (isSeller()) {//商家拒绝操作
                            Intent intent = new Intent(EnergyOrderActivity.this, ApplyForARefundActivity.class);
                            if (quicklyOrder.getReason() != null && quicklyOrder.getReason().contains("refundMount")) {
                                ApplyForARefundBean applyForARefundBean = new Gson().fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
                                intent.putExtra("price", applyForARefundBean.refundMount + "");
                            } else {
                                intent.putExtra("price", quicklyOrder.getZfPrice());
                            }
                            intent.putExtra("orderNum", orderNum);
                            intent.putExtra("jk", "卖家拒绝");
                            startActivityForResult(intent, 3014);
                        } else {
                        }
                        break;
                    case 9://退款被拒绝
                        // The buyer withdraws a refused refund through the same confirm dialog
                        // used in status 4.
                        if (!isSeller()) {// 撤销申请
                            showCancelRefundDialog();
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button ships, confirms receipt, pays, agrees to or withdraws a refund,
                // or modifies a refused refund, depending on status and role; statuses 3, 5, 6, 7
                // and 10 do nothing.
                switch (status) {
                    case 1://待发货
                        if (isSeller()) {
                            if (sendGoodsDialog != null) {
                                sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivity.this, wList, quicklyOrder, status, "energy");
                                sendGoodsDialog.showDialog();
                            }
                        } else {
                            showCommDialog();
                        }
                        break;
                    case 2://已发货待收货
                    case 8:
                        if (!isSeller()) {
                            showCommDialog();
                        } else {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            Integer status1 = status;
                            int s1 = status1;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        }
                        break;
                    case 3://交易完成
                        break;
                    // The unpaid buyer opens the payment popup, which reads the address and
                    // balance when the user confirms, not when it opens.
                    case 0://待支付
                        if (!isSeller()) {
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            builder.asCustom(new OrderBottomPay(EnergyOrderActivity.this))
                                    .show();
                        } else {

                        }
                        break;
                    case 4://退款申请中
                        if (isSeller()) { //退款同意
                            tuiKuan();
                        } else { // "撤销申请"
                            showCancelRefundDialog();
                        }
                        break;
                    case 5:
                        break;
                    case 6://退款成功
                        break;
                    case 7://卖家主动退款(订单已退款)
                        break;
                    case 10:
                        break;
                    // Modifying a refused refund reopens the reason popup with status 9, whose
                    // confirm button sends the buyer to the refund screen with the chosen reason.
                    case 9://拒绝退款
                        if (!isSeller()) {// 修改申请
                            XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                            Integer status1 = status;
                            int s1 = status1;
                            builder.asCustom(new OrderBottom(EnergyOrderActivity.this, s1))
                                    .show();
                        } else { //卖家

                        }
                        break;
                    default:
                        break;
                }

            }
        });

        // The buyer can change the delivery address: the picker starts with code 2222, and its
        // JSON result replaces dmkUserAddr in onActivityResult. A seller's tap does nothing.
        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeller()) {
                    return;
                }
                Intent intent = new Intent(EnergyOrderActivity.this, AddManageActivity.class);
                startActivityForResult(intent, 2222);
            }
        });
        // Copies name, phone and address joined by spaces, the same text that bindView puts in
        // tv_send_addr.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

//创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("地址", dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel()
                        + "" + " " + dmkUserAddr.getAddress());

// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        });
    }

    /**
     * Asks before agreeing to a refund; only the confirm button calls agreeRefund, and the cancel
     * listener does nothing.
     */
    private void tuiKuan() {

        new XPopup.Builder(EnergyOrderActivity.this)
                .asConfirm("", "是否确认退款\n退款后将对订单进入完成状态", "否", "是",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                agreeRefund();
                            }
                        }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false, R.layout.confirm_cancel
        ).show();
    }

    // 订单同意退款
    private void agreeRefund() {
        // Posts the order number to /quickly_sell/agree_refund and closes the screen on success; a
        // failure leaves the screen as it is, with no message.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        OkHttp3Utils.doPostString(this, "/quickly_sell/agree_refund", map, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                showToast("同意退款");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    /**
     * 新取消退款的弹出框
     */
    private void showCancelRefundDialog() {
        // Confirms before withdrawing a refund; only the confirm button sends the request.
        new XPopup.Builder(this)
                .asConfirm("", "是否确认撤销退款\n撤销后将对订单进入待收货状态", "否", "是",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                cancelRefundRequest();
                            }
                        }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false, R.layout.confirm_cancel
        ).show();
    }

    /**
     * 负责调取撤销退款的请求
     */
    private void cancelRefundRequest() {
        // Posts only the order number to /energy/revoke_order, while the popup's revoke also sends
        // a reason. On success it reloads instead of finishing, so the screen shows the order's
        // new status.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        OkHttp3Utils.doPostJsonT(this, "/energy/revoke_order", map
                , new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        showToast("撤销申请成功");
                        initMethod();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                    }
                }, new Object());
    }


    /**
     * 退款相关状态的订单
     */
    private void bindView_S() {
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img_s);
        tv_oc_user_name_s.setText(quicklyOrder.getSeller().getNickname());
        // A missing goods leaves the goods image and name unset; the rest is still bound.
        if (quicklyOrder.getGoods() != null) {
            if (quicklyOrder.getGoods().getImage() != null && quicklyOrder.getGoods().getImage().contains(",")) {
                ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage().split(",")[0], siv_oc_goods_img_s);
            } else {
                ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage(), siv_oc_goods_img_s);
            }

            tv_oc_goods_name_s.setText(quicklyOrder.getGoods().getName());
        }
        tv_oc_goods_p_x_s.setVisibility(View.GONE);
        tv_oc_goods_p_m_s.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        // The trade-number row hides when there is no trade number; otherwise it shows the number
        // that the copy icon copies.
        if (StringUtil.isEmpty(quicklyOrder.getTradeNum())) {

            li_tuikuan_order_num.setVisibility(View.GONE);
        } else {
            tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
        }
        tv_order_num_s.setText(orderNum);

        // Seller-refunded orders show the creation time in both time rows, energy as the method,
        // and the apply time, address and name rows when present.
        if (status == 7) {
            if (quicklyOrder.getCreateTime() != null) {
                tv_order_pay_time_s.setText(quicklyOrder.getCreateTime());
                tv_order_time_s.setText(quicklyOrder.getCreateTime());
            } else {
                li_tv_order_pay_time_s.setVisibility(View.GONE);
            }
            if (status == 10) {
                tv_order_pay_type_s.setText("未支付");
            } else {
                tv_order_pay_type_s.setText("能量支付");
            }
            if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                li_state_sq_time.setVisibility(View.VISIBLE);
                tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
            }
            if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                li_state_sh_address.setVisibility(View.VISIBLE);
                tv_state_sh_address.setText(dmkUserAddr.getUaName() + "" + "   " + dmkUserAddr.getAddress());
            }
            if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                li_state_buy_name.setVisibility(View.VISIBLE);
                tv_state_buy_name.setText(dmkUserAddr.getUaName());
            }
        } else if (status == 6) {
            // For the buyer, the pay-type row is reused for the apply time and the pay-time row
            // for the handle time, with their labels changed; the order-time row hides, and the
            // extra row shows the refund time.
            if (!isSeller()) {

                li_tv_order_time_s_left.setVisibility(View.GONE);
                tv_order_pay_type_s.setText(quicklyOrder.getApplyRefundTime());
                tv_order_pay_type_s_left.setText("申请时间:");
                tv_order_pay_time_s.setText(quicklyOrder.getHandleTime()+"");
                tv_order_pay_time_s_left.setText("处理时间:");
                li_state_sq_time.setVisibility(View.VISIBLE);
                tv_state_sq_time.setText(quicklyOrder.getRefundTime()+"");
                tv_state_sq_time_left.setText("退款时间:");

            } else {
                if (quicklyOrder.getCreateTime() != null) {
                    tv_order_pay_time_s.setText(quicklyOrder.getCreateTime());
                } else {
                    li_tv_order_pay_time_s.setVisibility(View.GONE);
                }
                tv_order_time_s.setText(quicklyOrder.getCreateTime());
                tv_order_pay_type_s.setText("能量支付");
                if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                    li_state_sq_time.setVisibility(View.VISIBLE);
                    tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
                }
                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                    li_state_sh_address.setVisibility(View.VISIBLE);
                    tv_state_sh_address.setText(dmkUserAddr.getUaName() + "" + "   " + dmkUserAddr.getAddress());
                }
                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                    li_state_buy_name.setVisibility(View.VISIBLE);
                    tv_state_buy_name.setText(dmkUserAddr.getUaName());
                }
            }
        } else {
            // Statuses 4, 5, 9 and 10 show the creation time as both order and pay time, or hide
            // the pay-time row when it is missing, and name energy as the method.
            if (quicklyOrder.getCreateTime() != null) {
                tv_order_pay_time_s.setText(quicklyOrder.getCreateTime());
            } else {
                li_tv_order_pay_time_s.setVisibility(View.GONE);
            }
            tv_order_time_s.setText(quicklyOrder.getCreateTime());
            tv_order_pay_type_s.setText("能量支付");
        }

        tv_oc_goods_num_s.setText(quicklyOrder.getNum() + "");
        bindView_SCL();
        bindViewG();
    }

    /**
     * Copy handlers for the refund-side panel, plus the progress link. A copy with nothing to copy
     * returns without a toast.
     */
    private void bindView_SCL() {
        status6_buy_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true);
                // Opens the three-step refund progress for the current order; the popup reads
                // getRefundProgress, which must be non-null.
                builder.asCustom(new OrderProCenter(EnergyOrderActivity.this, quicklyOrder))
                        .show();
            }
        });
        order_num_status_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quicklyOrder.getTradeNum() == null || quicklyOrder.getTradeNum() == "") {

                    return;
                } else {

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

//创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("复制内容", quicklyOrder.getTradeNum());

// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                }


            }
        });
        tv_order_num_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderNum == null || orderNum == "") {

                    return;
                } else {

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

//创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("复制内容", orderNum);

// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                }


            }
        });
        tv_state_sh_address_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

//创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("复制内容", dmkUserAddr.getUaName() + "" + "   " + dmkUserAddr.getAddress());

// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                } else {

                    return;
                }


            }
        });
    }

    /**
     * 待支付订单的支付弹窗
     */
    public class OrderBottomPay extends BottomPopupView {
        /**
         * Payment popup for an unpaid order. Rows choose a method, and the success button runs
         * toBuy, which checks the address and the balance and opens PayDialog for the two balance
         * types. The password callback and the Alipay and WeChat choices go on to payConfirm,
         * which posts /quickly_sell/pay_order. Balance payments and the Alipay result are reported
         * by broadcasting actions that the activity's receiver reloads on. context is the
         * activity, used for dialogs, toasts and broadcasts.
         */
        private EnergyOrderActivity context;
        private RelativeLayout ll_oc_pay_yue, ll_oc_pay_ht, ll_oc_pay_wxpay, ll_oc_pay_alpay;
        /**
         * Selected method: 0 is the balance (the default), 1 the balance read through
         * getWindChime, 2 Alipay and 3 WeChat, matching the four rows; payConfirm sends it as the
         * pay type.
         */
        private Integer payType = 0;//默认余额支付
        private ImageView iv_oc_yue_pay_icon, iv_oc_ht_pay_icon, iv_oc_wxpay_pay_icon, iv_oc_alpay_pay_icon;
        private int payNum = 1;
        private PayDialog payDialog;

        public OrderBottomPay(EnergyOrderActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView success, error;
            success = (TextView) findViewById(R.id.success);
            error = (TextView) findViewById(R.id.error);
            ll_oc_pay_yue = (RelativeLayout) findViewById(R.id.ll_oc_pay_yue);
            ll_oc_pay_ht = (RelativeLayout) findViewById(R.id.ll_oc_pay_ht);
            ll_oc_pay_wxpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_wxpay);
            ll_oc_pay_alpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_alpay);

            iv_oc_yue_pay_icon = (ImageView) findViewById(R.id.iv_oc_yue_pay_icon);
            iv_oc_ht_pay_icon = (ImageView) findViewById(R.id.iv_oc_ht_pay_icon);
            iv_oc_wxpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_wxpay_pay_icon);
            iv_oc_alpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_alpay_pay_icon);
            tv_money = (TextView) findViewById(R.id.tv_money);
            // Uses the popup's own tv_money, declared further down, which hides the activity's
            // field of that name. The paid price is shown with its fraction dropped, so 12.9 shows
            // as 12.
            tv_money.setText(String.valueOf(quicklyOrder.getZfPrice().intValue()));

            // Marks the default balance row before any click.
            setSelectMoneyType();
            payDialog = new PayDialog(context);
            // Once the password entry is complete, the password goes into orderParam, the dialog
            // closes and the payment is posted.
            payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    orderParam.setPayPass(str);

                    payDialog.dismiss();
                    payConfirm();
                }
            });

            success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toBuy();
                }
            });
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            ll_oc_pay_yue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 0;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_ht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 1;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_alpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 2;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_wxpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 3;
                    setSelectMoneyType();
                }
            });

        }

        public void toBuy() {
            // Paying needs a chosen address; the check reads the uaId of the current dmkUserAddr,
            // which an address pick replaces.
            if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
                ToastUtils.showToast("请选择收获地址");
                return;
            }
            // Any value outside 1–3, including the default 0, checks the main balance, and 1
            // checks the getWindChime balance. A lower balance stops with a toast and an equal one
            // passes, so a balance of 100 against a price of 100 proceeds while a price of 100.01
            // stops.
            if (payType != 1 && payType != 2 && payType != 3) {
                // dmkUserM must hold a balance by now, from getMyMoney in onCreate.
                BigDecimal moneyBD = new BigDecimal(dmkUserM.getMoney());
                if (moneyBD.compareTo(new BigDecimal(quicklyOrder.getPrice())) < 0) {
                    ToastUtils.showToast("余额不足");
                    return;
                }
            } else if (payType == 1) {

                BigDecimal moneyBD = dmkUserM.getWindChime();
                if (moneyBD.compareTo(new BigDecimal(quicklyOrder.getPrice())) < 0) {
                    ToastUtils.showToast("风铃余额不足");
                    return;
                }

            } else {
                // 支付宝、微信支付不需要输入支付密码
                payConfirm();
                return;
            }
            // The balance types continue only through the password dialog, whose finish callback
            // calls payConfirm.
            payDialog.show();

        }

        private void payConfirm() {
            if (quicklyOrder.getPayType() == payType) {
                payType = quicklyOrder.getPayType();
            }
            // Pay type, goods id, address id and count are written into orderParam just before
            // each request, so a changed address or method is picked up.
            orderParam.setPayType(payType);
            orderParam.setGoodsId(String.valueOf(quicklyOrder.getId()));
            orderParam.setAddressId(dmkUserAddr.getUaId());

            orderParam.setPayNum(quicklyOrder.getNum() + "");
            // WeChat needs the app to be installed; without it the request is not sent.
            if (payType == 3) {
                boolean isInstalled = isWeChatInstalled();
                if (!isInstalled) {
                    ToastUtils.showToast("微信未安装");
                    return;
                }
            }
            context.showLoadingDialog("支付中");
            // The body also carries the password that PayDialog set for the balance types.
            OkHttp3Utils.doPostString(context, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    context.hideInputKeyboard();
                    String info = baseString.getResult();
                    // Balance payments end here, with a toast and the same broadcast as an Alipay
                    // success, which makes the activity reload.
                    if (payType == 0 || payType == 1) {
                        context.showToast("支付成功");
                        context.dismissLoadingDialog();
                        context.sendBroadcast(new Intent("支付宝成功广播标识"));
                    } else if (payType == 2) {
                        // For Alipay the result string is handed to the SDK on a separate thread,
                        // and the loading dialog stays until mHandler gets the outcome.
                        Thread payThread = getThread(info);
                        payThread.start();
                    } else if (payType == 3) {
                        // For WeChat the result is parsed as a WXPayModel and passed to WXManager,
                        // after the installed check runs again.
                        WXPayModel weChatModel = new Gson().fromJson(baseString.getResult(), WXPayModel.class);

                        boolean isInstalled = isWeChatInstalled();
                        if (isInstalled) {
                            wxPay(weChatModel);
                        } else {
                            ToastUtils.showToast("微信未安装");
                        }

                        context.dismissLoadingDialog();

                    }
                    // The popup closes after any successful post, while an Alipay payment may
                    // still be running on its thread.
                    dismiss();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // On failure the popup stays open, and only the loading dialog and keyboard
                    // are dismissed.
                    context.dismissLoadingDialog();
                    context.hideInputKeyboard();
                }
            });
        }

        /**
         * 检测微信是否安装
         *
         * @return boolean
         */
        private boolean isWeChatInstalled() {
            // Looks up the WeChat package by name with GET_ACTIVITIES; NameNotFoundException means
            // it is not installed.
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            try {
                packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private TextView tv_money;

        /**
         * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result
         * map goes to mHandler as an SDK_PAY_FLAG message. The true argument asks the SDK to show
         * its own loading view.
         */
        private Thread getThread(final String info) {
            return new Thread(() -> {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            });
        }

        /**
         * Built with the no-argument Handler constructor, so it uses the looper of the thread that
         * creates the popup, and handleMessage runs there. PayResult parses the map, and its
         * status picks between the success and failure broadcasts, both of which reload the order.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();


                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.showToast("付款成功");
                            context.dismissLoadingDialog();
                            context.sendBroadcast(new Intent("支付宝成功广播标识"));
                        } else {
                            ToastUtils.showToast("付款失败:" + payResult.getMemo());
                            context.dismissLoadingDialog();
                            context.sendBroadcast(new Intent("支付宝失败广播标识"));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };


        /**
         * 调起微信支付
         *
         * @param wxPay
         */
        private void wxPay(WXPayModel wxPay) {
            WXManager.getInstance().wxPay(wxPay);
        }

        /**
         * Selects one method icon and clears the others; any payType outside 1–3 selects the
         * balance icon.
         */
        private void setSelectMoneyType() {
            switch (payType) {
                case 1:
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_ht_pay_icon.setSelected(true);
                    break;
                case 2:
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(true);

                    break;
                case 3:
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(true);
                    break;
                default:
                    iv_oc_yue_pay_icon.setSelected(true);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_ht_pay_icon.setSelected(false);

                    iv_oc_wxpay_pay_icon.setSelected(false);
            }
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
            return R.layout.order_bottom_popup_pay;
        }

    }

    /**
     * 取消/退款原因选择弹窗
     */
    public class OrderBottom extends BottomPopupView {
        /**
         * Reason popup built by the bottom buttons with the status at that moment. refreshOptions
         * shows the rows that have a text for that status and sets selectedText. The confirm
         * button then acts on statue: 0 cancels the unpaid order, 1 revokes for the buyer or
         * refunds for the seller, and 2, 8 and 9 send the buyer to the refund screen or refund for
         * the seller.
         */
        private BaseActivity context;

        /**
         * Index of the chosen reason row, 0 by default, not a payment type; setSelectMoneyType
         * uses it to pick the icon and the text.
         */
        private Integer payType = 0;
        private Integer statue = payType;

        private ImageView iv_oc0, iv_oc1, iv_oc2, iv_oc3, iv_oc4, iv_oc5, iv_oc6, iv_oc7;
        private RelativeLayout ll_oc0, ll_oc1, ll_oc2, ll_oc3, ll_oc4, ll_oc5, ll_oc6, ll_oc7;
        private TextView tv_oc0, tv_oc1, tv_oc2, tv_oc3, tv_oc4, tv_oc5, tv_oc6, tv_oc7;

        /**
         * Reason texts: five for cancelling an unpaid order, one for the buyer's revoke in status
         * 1, one for a seller refund, and one for the buyer's refund in 2, 8 and 9. The index from
         * payType must fit the array in use, and the rows left visible keep it in range; status 0,
         * for example, shows rows 0–4 for its five texts.
         */
        String[] options_status = {"价格有点贵", "规格/款式/数量拍错", "收货地址写错了", "暂时不需要了", "其他"};
        String[] options_status1 = {"我不想兑换了"};
        String[] options_sell_status1 = {"商品库存不足/缺货"};// 商家退款
        String[] options_status2 = {"商品有破损/损坏"};
        private TextView success, error;
        /**
         * Text of the chosen reason, null until refreshOptions has run for a handled status. It is
         * sent as the cancel or revoke reason or the seller's agree reason, or passed on to the
         * refund screen.
         */
        private String selectedText;

        /**
         * Takes the status as an int, so callers unbox status before building the popup.
         */
        public OrderBottom(BaseActivity context, int statue) {
            super(context);
            this.context = context;
            this.statue = statue;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            success = (TextView) findViewById(R.id.success);
            error = (TextView) findViewById(R.id.error);
            ll_oc0 = (RelativeLayout) findViewById(R.id.ll_oc0);
            ll_oc1 = (RelativeLayout) findViewById(R.id.ll_oc1);
            ll_oc2 = (RelativeLayout) findViewById(R.id.ll_oc2);
            ll_oc3 = (RelativeLayout) findViewById(R.id.ll_oc3);
            ll_oc4 = (RelativeLayout) findViewById(R.id.ll_oc4);
            ll_oc5 = (RelativeLayout) findViewById(R.id.ll_oc5);
            ll_oc6 = (RelativeLayout) findViewById(R.id.ll_oc6);
            ll_oc7 = (RelativeLayout) findViewById(R.id.ll_oc7);

            iv_oc0 = (ImageView) findViewById(R.id.iv_oc0);
            iv_oc1 = (ImageView) findViewById(R.id.iv_oc1);
            iv_oc2 = (ImageView) findViewById(R.id.iv_oc2);
            iv_oc3 = (ImageView) findViewById(R.id.iv_oc3);
            iv_oc4 = (ImageView) findViewById(R.id.iv_oc4);
            iv_oc5 = (ImageView) findViewById(R.id.iv_oc5);
            iv_oc6 = (ImageView) findViewById(R.id.iv_oc6);
            iv_oc7 = (ImageView) findViewById(R.id.iv_oc7);

            tv_oc0 = (TextView) findViewById(R.id.tv_oc0);
            tv_oc1 = (TextView) findViewById(R.id.tv_oc1);
            tv_oc2 = (TextView) findViewById(R.id.tv_oc2);
            tv_oc3 = (TextView) findViewById(R.id.tv_oc3);
            tv_oc4 = (TextView) findViewById(R.id.tv_oc4);
            tv_oc5 = (TextView) findViewById(R.id.tv_oc5);
            tv_oc6 = (TextView) findViewById(R.id.tv_oc6);
            tv_oc7 = (TextView) findViewById(R.id.tv_oc7);


            // Runs before the listeners are set, so the default row 0 is selected and selectedText
            // filled before the user can confirm.
            refreshOptions();
            onClick();
        }

        private void onClick() {
            success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // statue is the status given at construction, so the action matches the
                    // buttons the user saw when opening the popup.
                    if (statue == 0) {//待支付

                        Quickly_sell_cancel_order();
                    } else if (statue == 1) {//未发货

                        if (((EnergyOrderActivity) context).isSeller()) {// 是卖家
                            Sell_cancel();//退款
                        } else {
                            QUICKLY_SELL_REVOKE_ORDER();
                        }

                    } else if (statue == 2 || statue == 8 || statue == 9) {

                        // Status 9 is included, so modifying a refused refund takes the buyer
                        // through the refund screen again.
                        if (((EnergyOrderActivity) context).isSeller()) {// 是卖家
                            Sell_cancel();
                        } else {
                            // 发起退款申请
                            jumpIntent();
                        }
                    }

                }
            });
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            ll_oc0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 0;
                    refreshOptions();
                }
            });
            ll_oc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 1;
                    refreshOptions();
                }
            });
            ll_oc2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 2;
                    refreshOptions();
                }
            });
            ll_oc3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 3;
                    refreshOptions();
                }
            });
            ll_oc4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 4;
                    refreshOptions();
                }
            });
            ll_oc5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 5;
                    refreshOptions();
                }
            });
            ll_oc6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 6;
                    refreshOptions();
                }
            });
            ll_oc7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payType = 7;
                    refreshOptions();
                }
            });
        }

        //刷新选项的状态
        private void refreshOptions() {
            // Hides the rows that have no text for this status, marks the chosen row and writes
            // the row labels. Status 1, and 2, 8 and 9, use one row with a role-specific text;
            // status 0 uses five rows with the cancel reasons.
            switch (statue) {
                case 1:
                    if (((EnergyOrderActivity) context).isSeller()) {
                        ll_oc1.setVisibility(View.GONE);
                        ll_oc2.setVisibility(View.GONE);
                        ll_oc3.setVisibility(View.GONE);
                        ll_oc4.setVisibility(View.GONE);
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_sell_status1);
                        tv_oc0.setText(options_sell_status1[0] + "");
                    } else {
                        ll_oc1.setVisibility(View.GONE);
                        ll_oc2.setVisibility(View.GONE);
                        ll_oc3.setVisibility(View.GONE);
                        ll_oc4.setVisibility(View.GONE);
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_status1);
                        tv_oc0.setText(options_status1[0] + "");
                    }
                    break;
                case 2:
                case 8:
                case 9:
                    if (((EnergyOrderActivity) context).isSeller()) {
                        ll_oc1.setVisibility(View.GONE);
                        ll_oc2.setVisibility(View.GONE);
                        ll_oc3.setVisibility(View.GONE);
                        ll_oc4.setVisibility(View.GONE);
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_sell_status1);
                        tv_oc0.setText(options_sell_status1[0] + "");
                    } else {
                        ll_oc1.setVisibility(View.GONE);
                        ll_oc2.setVisibility(View.GONE);
                        ll_oc3.setVisibility(View.GONE);
                        ll_oc4.setVisibility(View.GONE);
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_status2);
                        tv_oc0.setText(options_status2[0] + "");
                    }
                    break;
                case 0:
                    ll_oc5.setVisibility(View.GONE);
                    ll_oc6.setVisibility(View.GONE);
                    ll_oc7.setVisibility(View.GONE);
                    setSelectMoneyType(options_status);
                    tv_oc0.setText(options_status[0] + "");
                    tv_oc1.setText(options_status[1] + "");
                    tv_oc2.setText(options_status[2] + "");
                    tv_oc3.setText(options_status[3] + "");
                    tv_oc4.setText(options_status[4] + "");

                    break;
            }
        }

        /**
         * Marks icon payType as selected, clears the rest and takes options_status[payType] as
         * selectedText; for example, status 0 with row 3 chosen gives the fourth cancel reason.
         * The log line prints the choice.
         */
        private void setSelectMoneyType(String[] options_status) {
            switch (payType) {
                case 0:

                    iv_oc0.setSelected(true);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[0];
                    break;
                case 1:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(true);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[1];
                    break;
                case 2:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(true);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[2];
                    break;
                case 3:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(true);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[3];
                    break;
                case 4:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(true);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[4];
                    break;
                case 5:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(true);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[5];
                    break;
                case 6:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(true);
                    iv_oc7.setSelected(false);
                    selectedText = options_status[6];
                    break;
                case 7:
                    iv_oc0.setSelected(false);
                    iv_oc1.setSelected(false);
                    iv_oc2.setSelected(false);
                    iv_oc3.setSelected(false);
                    iv_oc4.setSelected(false);
                    iv_oc5.setSelected(false);
                    iv_oc6.setSelected(false);
                    iv_oc7.setSelected(true);
                    selectedText = options_status[7];
                    break;
            }
            Log.e("aaaaaaaaaaa", "" + selectedText);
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
            return R.layout.order_bottom_popup;
        }

        /**
         * 待支付订单取消的接口
         */
        private void Quickly_sell_cancel_order() {
            // Cancels an unpaid order with the chosen reason and closes the screen on success; a
            // failure is silent, and the popup stays.
            HashMap<String, String> map = new HashMap<>();
            map.put("orderNum", orderNum);
            map.put("reason", selectedText);
            OkHttp3Utils.doPostString(context, "/quickly_sell/cancel_order", map, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    context.showToast("成功取消");
                    context.finish();
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });
        }
        /**
         * 商家主动退款的接口
         */
        private void Sell_cancel() {
            // Seller refund of the whole paid price, sent as refundMoney, with the chosen reason
            // as agreeReason; closes the screen on success.
            HashMap<String, String> map = new HashMap<>();
            map.put("orderNum", orderNum);
            map.put("refundMoney", quicklyOrder.getZfPrice() + "");
            map.put("agreeReason", selectedText + "");
            OkHttp3Utils.doPostString(context, "/energy/merchant_refund", map, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    ToastUtils.showToast("退款成功");
                    context.finish();
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            });
        }
        /**
         * 撤销订单的接口
         */
        private void QUICKLY_SELL_REVOKE_ORDER() {
            // Buyer's revoke with the chosen reason; on success the popup closes and the activity
            // reloads rather than finishing.
            HashMap<String, String> map = new HashMap<>();
            map.put("orderNum", orderNum);
            map.put("reason", selectedText);
            OkHttp3Utils.doPostJsonT(context, "/energy/revoke_order", map, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    dismiss();
                    ((EnergyOrderActivity) context).initMethod();

                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            }, new Object());
        }

        /**
         * 跳到 申请退款页面
         */
        private void jumpIntent() {

            // Closes the popup first, then opens the refund screen with the order number, the
            // chosen reason and the paid price; code 1001 reloads the order when that screen
            // reports success.
            dismiss();
            Intent intent = new Intent(context, EnergyApplyForARefundActivity.class);
            intent.putExtra("jk", "买家申请退款");
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("reason", selectedText);
            intent.putExtra("price", "" + quicklyOrder.getZfPrice());
            ((EnergyOrderActivity) context).startActivityForResult(intent, 1001);

        }

    }

    /**
     * Centre popup listing the three steps of the order's refund progress with their titles and
     * times. It is static and gets the order through its constructor, so it keeps that object even
     * if the activity reloads. highlighted is set true in the constructor, so all three titles
     * take the highlight colour.
     */
    public static class OrderProCenter extends CenterPopupView {
        private LinearLayout li1, li2, li3;
        private TextView tv_name_li1, tv_name_li2, tv_name_li3, tv_time_li1, tv_time_li2, tv_time_li3;
        private QuicklyOrder quicklyOrder;
        boolean highlighted;

        public OrderProCenter(Context context, QuicklyOrder quicklyOrder) {
            super(context);
            this.highlighted = true;
            this.quicklyOrder = quicklyOrder;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            li1 = (LinearLayout) findViewById(R.id.li1);
            tv_name_li1 = (TextView) findViewById(R.id.tv_name_li1);
            tv_time_li1 = (TextView) findViewById(R.id.tv_time_li1);

            li2 = (LinearLayout) findViewById(R.id.li2);
            tv_name_li2 = (TextView) findViewById(R.id.tv_name_li2);
            tv_time_li2 = (TextView) findViewById(R.id.tv_time_li2);

            li3 = (LinearLayout) findViewById(R.id.li3);
            tv_name_li3 = (TextView) findViewById(R.id.tv_name_li3);
            tv_time_li3 = (TextView) findViewById(R.id.tv_time_li3);


            initViews();

        }

        /**
         * Needs getRefundProgress and each of its three steps to be non-null.
         */
        private void initViews() {
            if (highlighted) {
                tv_name_li1.setTextColor(Color.parseColor("#C19030"));
            } else {
                tv_name_li1.setTextColor(Color.parseColor("#D9000000"));
            }
            if (highlighted) {
                tv_name_li2.setTextColor(Color.parseColor("#C19030"));
            } else {
                tv_name_li2.setTextColor(Color.parseColor("#D9000000"));
            }
            if (highlighted) {
                tv_name_li3.setTextColor(Color.parseColor("#C19030"));
            } else {
                tv_name_li3.setTextColor(Color.parseColor("#40000000"));
                tv_time_li3.setTextColor(Color.parseColor("#40000000"));
            }
            tv_name_li1.setText(quicklyOrder.getRefundProgress().getStep_noe().getTitle() + "");

            tv_time_li1.setText(quicklyOrder.getRefundProgress().getStep_noe().getTime() + "");
            tv_name_li2.setText(quicklyOrder.getRefundProgress().getStep_two().getTitle() + "");
            tv_time_li2.setText(quicklyOrder.getRefundProgress().getStep_two().getTime() + "");
            tv_name_li3.setText(quicklyOrder.getRefundProgress().getStep_three().getTitle() + "");

            tv_time_li3.setText(quicklyOrder.getRefundProgress().getStep_three().getTime() + "");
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
            return R.layout.order_pro_center_popup;
        }
    }

    /**
     * Tracking rows from kdniaoResponseDTO, one per trace, each showing the label for its action
     * code, the time and the station text.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(EnergyOrderActivity.this, R.layout.item_wuliu, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Elements are cast to Traces, so the list must hold Traces objects.
            Traces traces = (Traces) kdniaoResponseDTO.getTraces().get(position);
            holder.tv_wuliu_states.setText(wuliuMap.get(traces.getAction()));
            holder.tv_wuliu_time.setText(traces.getAcceptTime());
            holder.tv_wuli_content.setText(traces.getAcceptStation());
        }

        @Override
        public int getItemCount() {
            // A missing DTO or trace list gives zero rows instead of an exception.
            return kdniaoResponseDTO == null || kdniaoResponseDTO.getTraces() == null ? 0 : kdniaoResponseDTO.getTraces().size();
        }
    }

    /**
     * Holds the three text views of one tracking row.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_wuliu_states;
        TextView tv_wuliu_time;
        TextView tv_wuli_content;

        public MyHolder(View itemView) {
            super(itemView);
            tv_wuliu_states = (TextView) itemView.findViewById(R.id.tv_wuliu_states);
            tv_wuliu_time = (TextView) itemView.findViewById(R.id.tv_wuliu_time);
            tv_wuli_content = (TextView) itemView.findViewById(R.id.tv_wuli_content);
            // View.inflate with a null parent gives the item no layout params, so the holder sets
            // full width and wrapping height itself.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

        }
    }

    private MyAdapter myAdapter;

    /**
     * 确认收货/退款对话框
     */
    public void showCommDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        // Reads getStatus on the order itself, not the status field, which may have come from
        // getState; the status field is used only when the order has no status. Statuses 1, 2
        // and 8 ask to confirm receipt; anything else asks to refund. The
        // same test picks the action for the positive button.
        final Integer orderStatus = quicklyOrder.getStatus() != null ? quicklyOrder.getStatus() : status;
        builder.setContentMessage(!orderStatus.equals(2) && !orderStatus.equals(8) && !orderStatus.equals(1) ? "确认退款" : "确认收货后，货款将支付给商家！\n确定要确认收货吗？");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle bundle) {
                if (!orderStatus.equals(2) && !orderStatus.equals(8) && !orderStatus.equals(1)) {
                    refund();
                } else {
                    receive();
                }
            }

            @Override
            public void onNegativeClick(View view, Bundle bundle) {
            }
        });
        final CommonDialog commonDialog = builder.build();
        commonDialog.show(getSupportFragmentManager(), "account_delete_dialog");
    }

    // 确认收货
    private void receive() {
        // Posts orderParams to /energy/agree_receive and closes the screen on success; a failure
        // only hides the loading dialog.
        showLoadingDialog("确认收货中");
        OkHttp3Utils.doPostString(this, "/energy/agree_receive", orderParams, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                dismissLoadingDialog();
                showToast("收货成功");
                finish();
            }
        });
    }

    private void refund() {
        // Posts orderParams to /quickly_sell/apply_refund and closes the screen on success; a
        // failure only hides the loading dialog.
        showLoadingDialog("退款中");
        OkHttp3Utils.doPostString(this, "/quickly_sell/apply_refund", orderParams, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                dismissLoadingDialog();
                showToast("退款成功");
                finish();
            }
        });
    }

    /**
     * Binds the activity's view fields to its layout. onCreate runs it right after setContentView
     * and before anything reads a view; the popups bind their own views separately.
     */
    private void initView() {
        tv_oc_add = (TextView) findViewById(R.id.tv_oc_add);
        tv_oc_xadd = (TextView) findViewById(R.id.tv_oc_xadd);
        tv_oc_phone = (TextView) findViewById(R.id.tv_oc_phone);
        siv_oc_user_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_user_img);
        tv_oc_user_name = (TextView) findViewById(R.id.tv_oc_user_name);
        siv_oc_goods_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_goods_img);
        tv_oc_goods_name = (TextView) findViewById(R.id.tv_oc_goods_name);
        tv_oc_goods_p_m = (TextView) findViewById(R.id.tv_oc_goods_p_m);
        tv_oc_goods_p_x = (TextView) findViewById(R.id.tv_oc_goods_p_x);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
        tv_order_pay_time = (TextView) findViewById(R.id.tv_order_pay_time);
        tv_send_addr = (TextView) findViewById(R.id.tv_send_addr);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_oc_goods_p_m_t = (TextView) findViewById(R.id.tv_oc_goods_p_m_t);

        bt_oc_pay = (Button) findViewById(R.id.bt_oc_pay);
        tv_refund_apply = (TextView) findViewById(R.id.tv_refund_apply);
        tv_refund_time = (TextView) findViewById(R.id.tv_refund_time);
        ll_refund_bottom = (LinearLayout) findViewById(R.id.ll_refund_bottom);
        ll_refund = (LinearLayout) findViewById(R.id.ll_refund);
        ll_refund_apply_time = (LinearLayout) findViewById(R.id.ll_refund_apply_time);
        ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics);
        tv_copy_wuliu = (TextView) findViewById(R.id.tv_copy_wuliu);
        tv_wuliu_name = (TextView) findViewById(R.id.tv_wuliu_name);
        tv_wuliu_num = (TextView) findViewById(R.id.tv_wuliu_num);
        rc_wuliu_list = (RecyclerView) findViewById(R.id.rc_wuliu_list);
        bt_oc_refund = (Button) findViewById(R.id.bt_oc_refund);

        order_bar = (ImageView) findViewById(R.id.order_bar);
        tv_oc_goods_num = (TextView) findViewById(R.id.tv_oc_goods_num);
        tv_djs = (TextView) findViewById(R.id.tv_djs);

        ll_oc_add = (LinearLayout) findViewById(R.id.ll_oc_add);
        li_psdz = (LinearLayout) findViewById(R.id.li_psdz);
        li_fksj = (LinearLayout) findViewById(R.id.li_fksj);
        li_state1 = (LinearLayout) findViewById(R.id.li_state1);
        re_order_bar = (RelativeLayout) findViewById(R.id.re_order_bar);

        ll_refund_s = (LinearLayout) findViewById(R.id.ll_refund_s);
        tv_refund_apply_s = (TextView) findViewById(R.id.tv_refund_apply_s);
        re_order_state1 = (RelativeLayout) findViewById(R.id.re_order_state1);
        re_order_state2 = (RelativeLayout) findViewById(R.id.re_order_state2);
        ll_root = (RelativeLayout) findViewById(R.id.ll_root);
        ll_root_s = (RelativeLayout) findViewById(R.id.ll_root_s);
        rl_circle_title = (RelativeLayout) findViewById(R.id.rl_circle_title);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_circle_title_name = (TextView) findViewById(R.id.tv_circle_title_name);

        siv_oc_user_img_s = (SelectableRoundedImageView) findViewById(R.id.siv_oc_user_img_s);
        tv_oc_user_name_s = (TextView) findViewById(R.id.tv_oc_user_name_s);
        siv_oc_goods_img_s = (SelectableRoundedImageView) findViewById(R.id.siv_oc_goods_img_s);
        tv_oc_goods_name_s = (TextView) findViewById(R.id.tv_oc_goods_name_s);
        tv_oc_goods_p_m_s = (TextView) findViewById(R.id.tv_oc_goods_p_m_s);
        tv_oc_goods_p_x_s = (TextView) findViewById(R.id.tv_oc_goods_p_x_s);
        tv_oc_goods_num_s = (TextView) findViewById(R.id.tv_oc_goods_num_s);
        li_tv_order_time_s_left = (LinearLayout) findViewById(R.id.li_tv_order_time_s_left);
        tv_order_num_s = (TextView) findViewById(R.id.tv_order_num_s);
        tv_order_time_s = (TextView) findViewById(R.id.tv_order_time_s);
        tv_order_pay_type_s = (TextView) findViewById(R.id.tv_order_pay_type_s);
        tv_order_pay_time_s = (TextView) findViewById(R.id.tv_order_pay_time_s);
        li_tv_order_pay_time_s = (LinearLayout) findViewById(R.id.li_tv_order_pay_time_s);
        tv_more_more = (TextView) findViewById(R.id.tv_more_more);
        status6_buy_pro = (TextView) findViewById(R.id.status6_buy_pro);
        re_handler = (RelativeLayout) findViewById(R.id.re_handler);
        img_handler_time = (ImageView) findViewById(R.id.img_handler_time);

        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        tv_money = (TextView) findViewById(R.id.tv_money);
        li_pro_order_num = (LinearLayout) findViewById(R.id.li_pro_order_num);
        li_tuikuan_order_num = (LinearLayout) findViewById(R.id.li_tuikuan_order_num);
        tv_tuikuan_order_num = (TextView) findViewById(R.id.tv_tuikuan_order_num);
        order_num_status_copy = (ImageView) findViewById(R.id.order_num_status_copy);

        li_title_tui_kuan = (LinearLayout) findViewById(R.id.li_title_tui_kuan);
        tv_title_tui_kuan = (TextView) findViewById(R.id.tv_title_tui_kuan);
        tv_title_tui_kuan2 = (TextView) findViewById(R.id.tv_title_tui_kuan2);
        li_tkyy = (LinearLayout) findViewById(R.id.li_tkyy);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        white_tk_money = (TextView) findViewById(R.id.white_tk_money);
        status6_buy_pross = (TextView) findViewById(R.id.status6_buy_pross);
        view_back = findViewById(R.id.view_back);

        li_state_sq_time = (LinearLayout) findViewById(R.id.li_state_sq_time);
        li_state_sh_address = (LinearLayout) findViewById(R.id.li_state_sh_address);
        li_state_buy_name = (LinearLayout) findViewById(R.id.li_state_buy_name);

        tv_state_sq_time = (TextView) findViewById(R.id.tv_state_sq_time);
        tv_state_sh_address = (TextView) findViewById(R.id.tv_state_sh_address);
        tv_state_buy_name = (TextView) findViewById(R.id.tv_state_buy_name);
        tv_state_sq_time_left = (TextView) findViewById(R.id.tv_state_sq_time_left);
        tv_order_time_s_left = (TextView) findViewById(R.id.tv_order_time_s_left);

        tv_order_pay_type_s_left = (TextView) findViewById(R.id.tv_order_pay_type_s_left);
        tv_order_pay_time_s_left = (TextView) findViewById(R.id.tv_order_pay_time_s_left);
        white_ly = (LinearLayout) findViewById(R.id.white_ly);

        tv_reason_jt = (TextView) findViewById(R.id.tv_reason_jt);
        ll_tv_reason_jt = (LinearLayout) findViewById(R.id.ll_tv_reason_jt);

        tv_order_num_copy = (TextView) findViewById(R.id.tv_order_num_copy);
        tv_state_sh_address_copy = (TextView) findViewById(R.id.tv_state_sh_address_copy);

        tv_gone_in = (TextView) findViewById(R.id.tv_gone_in);
        order_rec = (RecyclerView) findViewById(R.id.order_rec);
        white_tk_ly = (TextView) findViewById(R.id.white_tk_ly);
        goods_money_tv = (TextView) findViewById(R.id.goods_money_tv);
        goods_money_tv_s = (TextView) findViewById(R.id.goods_money_tv_s);

        // The back control only closes the screen.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2222 is the address picker started from ll_oc_add.
        if (requestCode == 2222) {//选择收货地址返回
            if (resultCode == RESULT_OK && data != null) {
                String json = data.getStringExtra("addr");
                // The picker returns the address as JSON. It replaces this screen's dmkUserAddr,
                // which the pay popup reads.
                dmkUserAddr = new Gson().fromJson(json, DmkUserAddr.class);
                updateAddr();
            }
        } else if (requestCode == 1001) {
            // Code 1001 comes from the refund screen opened by jumpIntent. The order reloads only
            // when the result carries isSuccess true, so a cancelled screen leaves the order as
            // shown.
            if (resultCode == RESULT_OK && data != null) {
                boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    initMethod();
                }
            }
        } else if (requestCode == 3014) {
            // Code 3014 comes from the seller-refusal screen and follows the same isSuccess rule.
            if (resultCode == RESULT_OK && data != null) {
                boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    initMethod();
                }
            }
        }


    }

    /**
     * Shows the chosen address in the picker row. An empty uaId shows a prompt and hides the area
     * and phone lines. Otherwise a null district is replaced by one with an empty name so the area
     * line still builds, for example "P C " with a trailing space; province and city must be
     * non-null.
     */
    private void updateAddr() {
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
        } else {
            if (dmkUserAddr.getDistrict() == null) {
                DmkAreaList district = new DmkAreaList();
                district.setAdName("");
                dmkUserAddr.setDistrict(district);
            }
            tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " +
                    dmkUserAddr.getDistrict().getAdName());
            tv_oc_add.setVisibility(View.VISIBLE);
            tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
            tv_oc_xadd.setVisibility(View.VISIBLE);
            tv_oc_phone.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel());
            tv_oc_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Role test used throughout the screen; it returns false, so every isSeller() check takes its
     * buyer branch.
     */
    private boolean isSeller() {
        return false;
    }

    /**
     * The four actions are treated alike: any payment outcome, success or failure, reloads the
     * order so the status and buttons match the server.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("微信支付成功广播标识".equals(intent.getAction())) {
                initMethod();
            } else if ("微信支付失败广播标识".equals(intent.getAction())) {
                initMethod();
            } else if ("支付宝成功广播标识".equals(intent.getAction())) {
                initMethod();
            } else if ("支付宝失败广播标识".equals(intent.getAction())) {
                initMethod();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    /**
     * Shape of the JSON refund reason that initXs and the status-4 refusal click parse. Gson sets
     * the fields by name, and the outer class reads them directly, which Java allows for a nested
     * class's private members.
     */
    class ApplyForARefundBean {
        private String orderNum;
        private String reason;
        private String reasonDesc;
        /**
         * Refund amount; null or 0.0 makes initXs show the paid price instead.
         */
        private Double refundMount;
        private Object reasonImgUrl;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonDesc() {
            return reasonDesc;
        }

        public void setReasonDesc(String reasonDesc) {
            this.reasonDesc = reasonDesc;
        }

        public Double getRefundMount() {
            return refundMount;
        }

        public void setRefundMount(Double refundMount) {
            this.refundMount = refundMount;
        }

        public Object getReasonImgUrl() {
            return reasonImgUrl;
        }

        public void setReasonImgUrl(Object reasonImgUrl) {
            this.reasonImgUrl = reasonImgUrl;
        }
    }
}
