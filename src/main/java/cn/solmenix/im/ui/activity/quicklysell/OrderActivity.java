/*
 * Shows one quick-sell order to its seller or its buyer and offers the payment, shipping, receipt
 * and refund actions that the current status allows. onCreate reads the order number and status
 * from the intent. initMethod then loads the order and its address over HTTP and passes them to
 * init, which sets the title, the buttons and whether ll_root or ll_root_s is visible, and to
 * bindView or bindView_S, which fill that layout and attach the click handlers. The status field
 * is read again at each click, so the button handlers follow the latest load. The bottom popups
 * collect a reason or a payment method and post to /quickly_sell endpoints. Payment results come
 * back as broadcasts that reload the order, and the other actions either reload through initMethod
 * or close the screen.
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
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;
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

/**
 * 订单详情页面
 */
public class OrderActivity extends BaseActivity {

    private final static int REQUEST_CODE_REFUND = 1;

    /**
     * The order, its number, the request bodies and the address belong to this screen, so a second
     * OrderActivity does not change them; the popups OrderBottom and OrderBottomPay are inner
     * classes to read them. Only the balance stays shared.
     */
    private QuicklyOrder quicklyOrder;//线上点卖的订单
    /**
     * Order number from the intent extra orderNum. The requests that act on the order identify it
     * by this value, and the copy button on tv_order_num_copy copies it.
     */
    private String orderNum;
    /**
     * Request body for /quickly_sell/pay_order. payConfirm fills its pay type, goods id, address
     * id and quantity, and the password dialog adds the pay password, so these values stay set
     * between payment attempts on the same screen.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * Carries only the order number, set in onCreate, and is sent to order_info, agree_receive and
     * apply_refund. It is a separate object from orderParam, so the payment fields and password
     * set there never reach these requests.
     */
    private OrderParam orderParams = new OrderParam();
    /**
     * Filled by /address/info on each load and replaced by the address picker's result. Its uaId
     * is the address sent on payment, its name and address feed the copy and display rows, and its
     * phone supplies the logistics customer name.
     */
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    /**
     * Filled by getMyMoney. toBuy reads its money and windChime values for the balance checks that
     * run before the password dialog opens.
     */
    private static DmkUserM dmkUserM = new DmkUserM();
    private TextView tv_oc_add, tv_oc_xadd, tv_oc_phone, tv_send_addr, tv_copy, btn_left, tv_refund_apply, tv_refund_time, tv_more_more, tv_refund_apply_s, tv_reason, white_tk_ly, white_tk_money, status6_buy_pross, tv_wind_use, tv_state_sq_time, tv_state_sh_address, tv_state_buy_name, tv_state_sq_time_left, tv_reason_jt;
    private TextView tv_oc_goods_name, tv_oc_goods_p_m, tv_oc_goods_p_x, tv_oc_user_name, tv_order_num, tv_order_time, tv_order_pay_type, tv_order_pay_time, tv_oc_goods_p_m_t, tv_oc_goods_num;
    private SelectableRoundedImageView siv_oc_user_img, siv_oc_goods_img;
    private Button bt_oc_pay, bt_oc_refund;
    private LinearLayout ll_oc_add, li_psdz, li_fksj, li_state1, ll_refund_bottom, ll_refund, ll_refund_apply_time, ll_logistics,
            li_state_sq_time, li_state_sh_address, li_state_buy_name, white_ly, ll_tv_reason_jt, li_tuikuan_order_num,
            li_buy_user, li_buy_user_s, li_tv_order_pay_time_s;
    private TextView tv_copy_wuliu, tv_wuliu_name, tv_wuliu_num, tv_djs, tv_order_buy_user, tv_order_buy_user_s, tv_gone_in, tv_oc_store, tv_oc_store_s;
    private RecyclerView rc_wuliu_list, order_rec;
    private RelativeLayout ll_root, ll_root_s, re_order_bar;
    private LinearLayout ll_refund_s;
    private ImageView order_bar, img_handler_time, order_num_status_copy;
    private RelativeLayout re_order_state1, re_order_state2;
    /**
     * Carriers from /logistics/list. The list is handed to each SendGoodsDialog that is built to
     * ship the order or change its tracking number.
     */
    private List<LogisticsCode> wList = new ArrayList<>();
    /**
     * Carrier names collected from wList each time the list response arrives.
     */
    List<String> wStringList = new ArrayList<>();
    /**
     * Filled by /logistics/track. MyAdapter reads its traces directly rather than from a copy, so
     * the list shows whatever the last track response held.
     */
    private KdniaoResponseDTO kdniaoResponseDTO = new KdniaoResponseDTO();
    /**
     * Trace action code to label, filled once by initWuliuMap and read by MyAdapter for each row's
     * status text.
     */
    private HashMap<String, String> wuliuMap = new HashMap<>();
    private int num = 0;
    private SelectableRoundedImageView siv_oc_user_img_s, siv_oc_goods_img_s;
    private TextView tv_oc_user_name_s, tv_oc_goods_name_s, tv_oc_goods_p_m_s, tv_oc_goods_p_x_s, tv_oc_goods_num_s, tv_order_num_s, tv_order_time_s, tv_order_pay_type_s, tv_order_pay_time_s, tv_order_time_s_left, tv_order_pay_type_s_left, tv_order_pay_time_s_left;
    private RelativeLayout rl_circle_title;
    private TextView tv_circle_title_name, tv_order_num_copy, tv_state_sh_address_copy;

    private TextView status6_buy_pro;
    private RelativeLayout re_handler;
    private View view_back;
    private LinearLayout ll_more, li_pro_order_num;
    private TextView tv_money, tv_money2, tv_tuikuan_order_num, tv_title_tui_kuan, tv_title_tui_kuan2;
    private LinearLayout li_title_tui_kuan, li_tkyy;

    private PopupWindow popupWindow;
    private SendGoodsDialog sendGoodsDialog;
    /**
     * Intent extra state, or -1 when it is absent. It is read only in onCreate, to decide whether
     * the balance is fetched.
     */
    private int state;
    private LogisticsCode selectLog;
    /**
     * Starts as the intent extra status, or -1 when it is absent. Each order load then replaces it
     * with the order's state or, when that is null, the order's status. init, the bind methods,
     * ColorTop, setOrder_bar and both bottom-button handlers switch on it.
     */
    private Integer status;
    /**
     * The message what used for the Alipay result that the payment thread posts to
     * OrderBottomPay's mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private OptionsPickerView pvOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detailed);
        // Binds every view field first. ColorTop and the load callbacks write to these views, so
        // nothing that touches them may run before this call.
        initView();
        orderNum = getIntent().getStringExtra("orderNum");
        // getIntExtra returns -1 when the extra is missing. With -1, ColorTop matches no case and
        // leaves the bar color unchanged until a load sets a real status.
        status = getIntent().getIntExtra("status", -1);
        state = getIntent().getIntExtra("state", -1);

        // finish() only schedules the close and does not return, so the rest of onCreate still
        // runs, including the receiver registration that onDestroy undoes.
        if (StringUtil.isEmpty(orderNum)) {
            finish();
        }
        initWuliuMap();
        // Both bodies start with the same order number. Only orderParam later receives the payment
        // fields.
        orderParam.setOrderNum(orderNum);
        orderParams.setOrderNum(orderNum);
        //状态为0时需要查询余额
        if (state == 0 || status == 0) {
            // The balance is fetched only when the intent marks the order as status or state 0.
            // toBuy, the only reader of the balance, is reached from the status-0 pay button.
            getMyMoney();
        }
        // The same receiver is registered once for each action. The single unregisterReceiver call
        // in onDestroy removes all four filters.
        registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("支付宝成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("支付宝失败广播标识"));
        // Starts the first load. ColorTop then colors the bar from the intent's status, and the
        // load callback calls it again with the loaded status.
        initMethod();
        ColorTop();
        initListener();

    }

    /**
     * All four actions lead to the same reload, so after any payment attempt the screen shows the
     * server's status, whether the payment succeeded or failed. OrderBottomPay sends the Alipay
     * success action for payType 0, 1 and 2, and the failure action for failed Alipay payments.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            //支付结果返回后刷新订单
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

    /**
     * Clears LAYOUT_FULLSCREEN so the content starts below the status bar, then colors the bar by
     * status. Statuses 0-3 and 8 get #F8F8F8 and a title bar with no background. Statuses 4-7, 9
     * and 10 get #FFCA2B on both the bar and rl_circle_title. Any other value, such as the default
     * -1, changes neither. From API 30 the insets controller requests dark status-bar icons; on
     * API 23-29 the light-status-bar flag does the same.
     */
    private void ColorTop() {
        Window window = getWindow();
        //清除全屏布局标志，内容不延伸到状态栏之下
        int uiVisibility = window.getDecorView().getSystemUiVisibility();
        uiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.TRANSPARENT);

            // The switch unboxes status, so a loaded order whose state and status are both null
            // makes this throw NullPointerException.
            switch (status) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 8:
                    int color = Color.parseColor("#F8F8F8");
                    window.setStatusBarColor(color);
                    rl_circle_title.setBackground(null);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                    int color1 = Color.parseColor("#FFCA2B");
                    window.setStatusBarColor(color1);
                    rl_circle_title.setBackgroundColor(color1);
                    break;
            }

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                //设置状态栏文字颜色为黑色
                controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);//设置字体颜色
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置字体颜色
        }
    }

    /**
     * Sends GET /user/balance with the logged-in user's id. Both callbacks are empty; toBuy later
     * reads dmkUserM, the object passed last, for its balance checks.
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
     * Maps the trace action codes from the track response to the labels that MyAdapter shows. For
     * example, action 202 shows 派件中. A code not listed here gives null, so that row's status text
     * is empty.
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

    /**
     * Loads the order through two chained requests and, alongside them, the carrier list. The
     * order_info callback derives status, fills the payment text and recolors the bar, then
     * requests /address/info for the order's address. Only the second success closes the loading
     * dialog and draws the screen, so the views are always built from an order together with its
     * own address. A failure at either step only closes the dialog and leaves the previous views
     * in place.
     */
    private void initMethod() {
        // A fresh object is created so no field from the previous load survives a reload. The
        // popups read this field, so they see the new object from now on.
        quicklyOrder = new QuicklyOrder();
        showLoadingDialog("加载中");//loading 加载
        OkHttp3Utils.doPostJsonT(OrderActivity.this, "/quickly_sell/order_info", orderParams, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A non-null state takes precedence. For example, state 4 with status 1 gives 4,
                // and state null with status 1 gives 1.
                if (quicklyOrder.getState() != null) {
                    status = quicklyOrder.getState();
                } else {
                    status = quicklyOrder.getStatus();
                }
                // When an offset is present, the text names both parts. For example, an offset of
                // 5.00 and a payMoney of 20.00 give 风铃抵扣5.00，余额支付20.00元. A null offset hides the
                // line.
                if (quicklyOrder.getWindChimeOffset() != null) {
                    // This is an exact text comparison, so only 0.00 counts as no deduction. A
                    // value written as 0 or 0.0 still shows the deduction wording.
                    if (!quicklyOrder.getWindChimeOffset().equals("0.00")) {
                        tv_wind_use.setText("风铃抵扣" + quicklyOrder.getWindChimeOffset() + "，余额支付" + quicklyOrder.getPayMoney() + "元");
                    } else {
                        tv_wind_use.setText("余额支付" + quicklyOrder.getPayMoney() + "元");
                    }
                    tv_wind_use.setVisibility(View.VISIBLE);
                } else {
                    tv_wind_use.setVisibility(View.GONE);
                }
                // Recolors the bar with the loaded status; at onCreate only the intent's value was
                // known.
                ColorTop();
                setOrder_bar();
                tv_more_more.setVisibility(View.GONE);
                HashMap map = new HashMap();
                // The address id comes from the order that was just loaded, so this request has to
                // wait for order_info.
                map.put("addressId", quicklyOrder.getAddressId());
                OkHttp3Utils.doPostJsonT(OrderActivity.this, "/address/info", map, new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        // init runs only after both the order and its address have arrived,
                        // because several of its cases, such as 4 and 9 for sellers, read
                        // dmkUserAddr.
                        init();
                        // Statuses 4, 5, 6, 7, 9 and 10 use the ll_root_s layout, filled by
                        // bindView_S. Every other value, for example 0-3 and 8, uses bindView and
                        // ll_root.
                        if (!(status == 4 || status == 5 || status == 6 || status == 7 || status == 9 || status == 10)) {
                            bindView();
                            ll_more.setVisibility(View.VISIBLE);
                        } else {
                            bindView_S();
                            ll_more.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                    }
                }, dmkUserAddr);
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();

            }
        }, quicklyOrder);
        // Started right after order_info without waiting for it. The dialog built here therefore
        // gets the status value current when the list arrives, plus the shared quicklyOrder
        // object. The click handlers build a fresh dialog before showing one, so they use the
        // status of the latest load.
        OkHttp3Utils.doGetList(OrderActivity.this, "/logistics/list", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                sendGoodsDialog = new SendGoodsDialog(OrderActivity.this, wList, quicklyOrder, status, "quick");
                for (LogisticsCode w : wList) {
                    wStringList.add(w.getName());
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, wList, LogisticsCode.class);


    }

    /**
     * Picks the progress image by role and status. Sellers get selebar1, selebar2 or selebar3 and
     * buyers get shopbar1, shopbar2 or shopbar3, for status 1, for status 2 or 8, and for status
     * 3. Any other status hides the image. For buyers, status 1 also shows re_order_state1, and
     * status 2 or 8 shows re_order_state2.
     */
    private void setOrder_bar() {
        if (isSeller()) {//商家
            switch (status) {
                case 3:
                    //显示交易完成图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar3);
                    break;
                case 2:
                case 8:
                    //显示已发货图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar2);
                    break;
                case 1:
                    //显示待发货图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.selebar1);
                    break;
                default:
                    order_bar.setVisibility(View.GONE);
                    break;
            }
        } else {//买家
            switch (status) {
                case 3:
                    //显示交易完成图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar3);
                    break;
                case 2:
                case 8:
                    //显示已发货图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar2);
                    re_order_state2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //显示待发货图
                    order_bar.setVisibility(View.VISIBLE);
                    order_bar.setImageResource(R.drawable.shopbar1);
                    re_order_state1.setVisibility(View.VISIBLE);
                    break;
                default:
                    order_bar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Fills the ll_root layout from quicklyOrder and dmkUserAddr for statuses outside 4-7, 9 and
     * 10. It then shows the refund times, starts the logistics request and attaches the
     * bottom-button handlers. The seller, img and goods objects are dereferenced without checks,
     * so the order must include them.
     */
    private void bindView() {
        // The address header is filled here only for an unpaid order. This path needs province,
        // city and district to be non-null; updateAddr, by contrast, supplies an empty district
        // when one is missing.
        if (status == 0) {
            tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
            tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
            tv_oc_phone.setText(dmkUserAddr.getUaName() + dmkUserAddr.getUaTel());
        }
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img);
        tv_oc_user_name.setText(quicklyOrder.getSeller().getNickname());
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getImg().getUrl(), siv_oc_goods_img);
        tv_oc_goods_name.setText(quicklyOrder.getGoods().getLinkTitle());
        // The unit price is the total price divided by the quantity, rounded half up to two
        // places. For example, a price of 20 with payNum 3 gives 6.67, shown as 6 and .67. A
        // quantity of zero makes divide throw ArithmeticException.
        BigDecimal price = new BigDecimal(quicklyOrder.getPrice()).divide(new BigDecimal(quicklyOrder.getPayNum()), 2, BigDecimal.ROUND_HALF_UP);
        // The scale of 2 gives text with a decimal point, so the split returns the whole and
        // fractional parts. For example, 12.50 becomes 12 and .50, shown in two differently styled
        // views.
        if (price.toString().contains(".")) {
            String[] split1 = price.toString().split("\\.");
            tv_oc_goods_p_m.setText(split1[0]);
            tv_oc_goods_p_x.setText("." + split1[1]);
        } else {
            tv_oc_goods_p_m.setText(price.toString());
            tv_oc_goods_p_x.setText(".00");
        }
        tv_order_num.setText(orderNum);
        tv_order_time.setText(quicklyOrder.getCreateTime());
        tv_order_pay_time.setText(quicklyOrder.getPayTime());
        // Each pay type code maps to a label. Codes 4, 5 and any value not listed leave the text
        // that was there before.
        if (quicklyOrder.getPayType() == 0) {
            tv_order_pay_type.setText("余额支付");
        } else if (quicklyOrder.getPayType() == 1) {
            tv_order_pay_type.setText("风铃支付");
        } else if (quicklyOrder.getPayType() == 2) {
            tv_order_pay_type.setText("支付宝支付");
        } else if (quicklyOrder.getPayType() == 3) {
            tv_order_pay_type.setText("微信支付");
        } else if (quicklyOrder.getPayType() == 6) {
            tv_order_pay_type.setText("到门口余额");
        } else if (quicklyOrder.getPayType() == 7) {
            tv_order_pay_type.setText("宏图");
        } else if (quicklyOrder.getPayType() == 8) {
            tv_order_pay_type.setText("华标");
        } else if (quicklyOrder.getPayType() == 9) {
            tv_order_pay_type.setText("助花");
        } else if (quicklyOrder.getPayType() == 10) {
            tv_order_pay_type.setText("竹花");
        }
        // The delivery line joins name, phone and full address with spaces. The tv_copy handler in
        // bindViewG copies the same text.
        tv_send_addr.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress());
        tv_oc_goods_p_m_t.setText(quicklyOrder.getPrice());
        tv_oc_goods_num.setText(quicklyOrder.getPayNum() + "");
        // The buyer line appears only for non-sellers, and only when the buyer, the nickname and
        // the id are all present. For example, the nickname nick with id 7 shows nick(7).
        if (!isSeller() && quicklyOrder.getBuyUser() != null && quicklyOrder.getBuyUser().getNickname() != null && quicklyOrder.getBuyUser().getId() != null) {
            li_buy_user.setVisibility(View.VISIBLE);
            tv_order_buy_user.setText(quicklyOrder.getBuyUser().getNickname() + "(" + quicklyOrder.getBuyUser().getId() + ")");
        } else {
            li_buy_user.setVisibility(View.GONE);
        }
        // The store labels on both layouts follow isSellerId, which compares the embedded seller's
        // id with the order's sellerId.
        if (isSellerId()) {
            tv_oc_store.setVisibility(View.VISIBLE);
            tv_oc_store_s.setVisibility(View.VISIBLE);
        } else {
            tv_oc_store.setVisibility(View.GONE);
            tv_oc_store_s.setVisibility(View.GONE);
        }
        // Called again after tv_order_pay_time received the pay time, so for status 0 init
        // replaces that text with 未支付. It also repeats the title and button setup that the load
        // callback already ran.
        init();
        //退款时间
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime()) && StringUtil.isEmpty(quicklyOrder.getApplyRefundTime())) {
            ll_refund.setVisibility(View.GONE);
        } else {
            tv_refund_apply.setText(quicklyOrder.getRefundTime());
            tv_refund_time.setText(quicklyOrder.getApplyRefundTime());
        }
        if (StringUtil.isEmpty(quicklyOrder.getRefundTime())) {
            ll_refund_apply_time.setVisibility(View.GONE);
        }

        // loadLogistics reads dmkUserAddr's phone, which the address callback has filled before
        // bindView runs.
        loadLogistics();
        bindViewG();
    }

    /**
     * Sets the title, the two bottom buttons and which of ll_root and ll_root_s is visible, based
     * on status and on whether the user is the seller. Each case sets only the views it cares
     * about, so a view shown for one status keeps its state after a reload unless the new case
     * touches it. white_ly is reset first, which leaves it visible only for status 9. A status
     * with no case, such as -1, changes nothing beyond that reset.
     */
    void init() {

        white_ly.setVisibility(View.GONE);
        switch (status) {


            // Unpaid order. The buyer gets 取消支付 and 去支付 plus the countdown view, and the seller
            // gets no bottom bar. The address picker row is shown, and the pay time reads 未支付.
            case 0://待支付 买家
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
                //修改标题
                tv_circle_title_name.setText("订单待支付");
                tv_circle_title_name.setVisibility(View.VISIBLE);
                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);

                break;

            // Awaiting shipment. The buyer sees only 申请退款, because bt_oc_pay is hidden. The seller
            // sees 主动退款 and 发货, which bindViewG routes to OrderBottom and SendGoodsDialog.
            case 1://待发货 买家 卖家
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
                //修改标题
                tv_circle_title_name.setText("订单未发货");
                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Status 2 falls through to 8. Both buttons are made visible first, so a reload from
            // another status restores them. The buyer then keeps only 确认收货, and the seller gets
            // 修改订单号 and 主动退款.
            case 2://已发货 买家 卖家

            case 8://已发货 买家 卖家
                tv_djs.setVisibility(View.GONE);
                re_order_bar.setVisibility(View.VISIBLE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                bt_oc_refund.setVisibility(View.VISIBLE);
                bt_oc_pay.setVisibility(View.VISIBLE);

                if (!isSeller()) {

                    bt_oc_refund.setVisibility(View.GONE);
                    bt_oc_pay.setText("确认收货");
                } else {
                    bt_oc_refund.setText("修改订单号");
                    bt_oc_pay.setText("主动退款");
                }
                //修改标题
                tv_circle_title_name.setText("订单已发货");
                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;
            // Completed trade. The buyer's bottom bar is hidden. The seller sees the refund button
            // labelled 退款, and bt_oc_pay is hidden.
            case 3://交易完成
                tv_djs.setVisibility(View.GONE);
                re_order_bar.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    ll_refund_bottom.setVisibility(View.GONE);
                } else {
                    bt_oc_refund.setText("退款");
                    bt_oc_pay.setVisibility(View.GONE);

                }
                //修改标题
                tv_circle_title_name.setText("交易完成");
                ll_root.setVisibility(View.VISIBLE);
                ll_root_s.setVisibility(View.GONE);
                break;

            // Refund requested. The buyer sees 撤销申请 on bt_oc_pay and a progress icon. The seller
            // sees 拒绝退款 and 同意退款, plus the apply-time, address and name rows when those values
            // exist. Both roles use ll_root_s, with the money and price texts hidden.
            case 4://申请退款
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                if (!isSeller()) {
                    bt_oc_refund.setVisibility(View.GONE);
                    bt_oc_pay.setText("撤销申请");
                    re_handler.setVisibility(View.VISIBLE);
                    img_handler_time.setImageResource(R.drawable.order_sele_tj);
                    // The icon follows the handle time and the refund time. With no handle time it
                    // is order_sele_tj. With a handle time, it is order_sele_wc when a refund time
                    // exists and order_sele_cl when none does.
                    if (quicklyOrder.getHandleTime() != null && quicklyOrder.getHandleTime() != "") {
                        if (quicklyOrder.getHandleTime() != null || quicklyOrder.getHandleTime() != "") {

                            if (!TextUtils.isEmpty(quicklyOrder.getRefundTime())) {
                                img_handler_time.setImageResource(R.drawable.order_sele_wc);
                            } else {
                                img_handler_time.setImageResource(R.drawable.order_sele_cl);
                            }
                        }
                    } else {
                        img_handler_time.setImageResource(R.drawable.order_sele_tj);
                    }


                    // initXs fills the refund amount and reason area, then the buyer's title row
                    // and title text are set after it.
                    initXs();
                    li_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setVisibility(View.GONE);
                    //修改标题
                    tv_circle_title_name.setText("退款申请提交");
                } else {
                    bt_oc_refund.setText("拒绝退款");
                    bt_oc_pay.setText("同意退款");
                    re_handler.setVisibility(View.GONE);
                    initXs();
                    //修改标题
                    tv_circle_title_name.setText("买家申请退款中");
                    // Each optional seller row appears only when its value exists. These rows are
                    // never hidden here, so they keep whatever state earlier loads left them in.
                    if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                        li_state_sq_time.setVisibility(View.VISIBLE);
                        tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                        li_state_sh_address.setVisibility(View.VISIBLE);
                        tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
                    }
                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                        li_state_buy_name.setVisibility(View.VISIBLE);
                        tv_state_buy_name.setText(dmkUserAddr.getUaName());

                    }

                }
                tv_money2.setVisibility(View.GONE);
                tv_money.setVisibility(View.GONE);
                tv_oc_goods_p_m_t.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;
            // Refund succeeded. There is no bottom bar. The buyer sees an empty title with the
            // subtitle 尚未发货，极速退款, and the seller sees 用户交易已取消 with the refund amount and the
            // progress link when progress exists. Both roles show the refund time when it is set.
            case 5: //退款成功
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
                    //修改标题
                    tv_circle_title_name.setText("用户交易已取消");
                    li_title_tui_kuan.setVisibility(View.GONE);
                    re_handler.setVisibility(View.GONE);
                    white_tk_money.setText("￥" + quicklyOrder.getPrice());
                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setText("客户主动取消了订单");
                    // status6_buy_pross is shown only when the order carries refund progress data.
                    if (quicklyOrder.getRefundProgress() != null) {
                        status6_buy_pross.setVisibility(View.VISIBLE);
                    } else {
                        status6_buy_pross.setVisibility(View.GONE);
                    }
                    li_tuikuan_order_num.setVisibility(View.GONE);

                    // initXs runs after tv_title_tui_kuan2 was set above and starts by hiding that
                    // view. The subtitle set here therefore shows only if initXs turns it back on
                    // for status 5.
                    initXs();
                }

                if (quicklyOrder.getRefundTime() != null && quicklyOrder.getRefundTime() != "") {
                    li_state_sq_time.setVisibility(View.VISIBLE);
                    tv_state_sq_time.setText(quicklyOrder.getRefundTime());
                }
                re_handler.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;

            // Order refunded. The buyer sees 退款申请成功 and a progress icon, which is order_sele_wc
            // when a refund time exists and order_sele_cl otherwise. The seller sees 订单已退款.
            // Neither role has a bottom bar.
            case 6:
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
                    // status6_buy_pro opens OrderProCenter, which reads refundProgress, so it is
                    // shown only when that data exists.
                    status6_buy_pro.setVisibility(quicklyOrder.getRefundProgress() != null ? View.VISIBLE : View.GONE);

                    initXs();
                } else {
                    tv_circle_title_name.setText("订单已退款");
                    initXs();
                }

                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;

            // Cancelled trade. The buyer sees an empty title, a #FFCA2B header background and the
            // subtitle 已取消订单，交易关闭. The seller sees 用户交易已取消, the progress link and the order number
            // row, with the refund trade number row hidden.
            case 10://交易已取消
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);
                if (!isSeller()) {
                    li_title_tui_kuan.setVisibility(View.GONE);
                    re_handler.setVisibility(View.GONE);
                    // initXs runs before tv_title_tui_kuan is set, so the cancellation subtitle
                    // below is the last value written.
                    initXs();
                    tv_circle_title_name.setText("");
                    li_pro_order_num.setVisibility(View.GONE);
                    view_back.setBackgroundColor(Color.parseColor("#FFCA2B"));
                    tv_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan.setText("已取消订单，交易关闭");
                } else {
                    //修改标题
                    tv_circle_title_name.setText("用户交易已取消");
                    re_handler.setVisibility(View.GONE);
                    tv_title_tui_kuan.setVisibility(View.GONE);
                    status6_buy_pross.setVisibility(View.VISIBLE);
                    li_pro_order_num.setVisibility(View.VISIBLE);
                    li_tuikuan_order_num.setVisibility(View.GONE);

                    status6_buy_pross.setVisibility(View.VISIBLE);
                    // initXs runs before the subtitle is set here, so, unlike status 5, its reset
                    // of tv_title_tui_kuan2 does not hide 客户主动取消了订单.
                    initXs();

                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan2.setText("客户主动取消了订单");
                }

                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;

            // Refund started by the seller. There is no bottom bar, and the reason row is hidden.
            // The title depends on the role. The refund amount is the full order price.
            case 7: //卖家主动退款
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                if (isSeller()) {
                    //修改标题
                    tv_circle_title_name.setText("已主动退款，已关闭");

                } else {
                    //修改标题
                    tv_circle_title_name.setText("卖家主动退款，原路返回");
                }
                li_tkyy.setVisibility(View.GONE);
                li_pro_order_num.setVisibility(View.VISIBLE);
                white_tk_money.setText("￥" + quicklyOrder.getPrice());
                // The refund trade number row is shown only when a trade number exists; otherwise
                // the row is hidden.
                if (quicklyOrder.getTradeNum() != null && quicklyOrder.getTradeNum() != "") {
                    tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
                } else {
                    li_tuikuan_order_num.setVisibility(View.GONE);
                }
                if (quicklyOrder.getRefundProgress() != null) {
                    status6_buy_pross.setVisibility(View.VISIBLE);
                } else {
                    status6_buy_pross.setVisibility(View.GONE);
                }

                // A non-empty agree reason becomes the subtitle. An empty or missing reason hides
                // it.
                if (quicklyOrder.getAgreeReason() != null && !quicklyOrder.getAgreeReason().equals("")) {
                    tv_title_tui_kuan.setVisibility(View.VISIBLE);
                    tv_title_tui_kuan.setText(quicklyOrder.getAgreeReason());
                } else {
                    tv_title_tui_kuan.setVisibility(View.GONE);
                }

                break;

            // Refund refused. The buyer gets 撤销申请 and 修改申请. For the seller the bottom bar is
            // hidden even though the button texts are set, and the time label changes to 拒绝时间:.
            case 9: //拒绝退款
                tv_djs.setVisibility(View.GONE);
                ll_refund_bottom.setVisibility(View.VISIBLE);
                if (!isSeller()) {

                    bt_oc_refund.setText("撤销申请");
                    bt_oc_pay.setText("修改申请");
                    re_handler.setVisibility(View.GONE);
                    tv_money.setText(quicklyOrder.getPrice() + "");
                    initXs();
                    li_title_tui_kuan.setVisibility(View.GONE);
                    tv_title_tui_kuan2.setVisibility(View.GONE);
                    //修改标题
                    tv_circle_title_name.setText("商家退款申请拒绝");
                } else {

                    //修改标题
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
                        tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
                    }

                    if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                        li_state_buy_name.setVisibility(View.VISIBLE);
                        tv_state_buy_name.setText(dmkUserAddr.getUaName());
                    }

                }
                // white_ly, hidden at the top of init for every other status, shows the refuse
                // reason. When the reason is empty or missing it shows 商家不同意.
                white_ly.setVisibility(View.VISIBLE);
                if (quicklyOrder.getRefuseReason() != null && !quicklyOrder.getRefuseReason().equals("")) {
                    white_tk_ly.setText(quicklyOrder.getRefuseReason() + "");
                } else {
                    white_tk_ly.setText("商家不同意");
                }
                tv_oc_goods_p_m_t.setVisibility(View.GONE);
                ll_root.setVisibility(View.GONE);
                ll_root_s.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills the refund amount and reason views from quicklyOrder.getReason(), which holds either
     * JSON from the refund form or plain text. Text that contains refundMount is parsed into
     * ApplyForARefundBean, and a substring test for each key decides which parts appear. Any other
     * text is shown as a plain reason, placed according to status and role. tv_title_tui_kuan2 is
     * hidden first, so each branch that wants it turns it back on.
     */
    private void initXs() {
        tv_title_tui_kuan2.setVisibility(View.GONE);
        // With no reason, the amount is the full order price and the reason row is hidden.
        if (quicklyOrder.getReason() == null) {
            li_tkyy.setVisibility(View.GONE);
            white_tk_money.setText("￥" + quicklyOrder.getPrice());


        } else {
            li_tkyy.setVisibility(View.VISIBLE);


            // The substring test decides the format. A reason containing refundMount anywhere is
            // parsed as JSON, so Gson throws JsonSyntaxException if that text is not valid JSON
            // for the bean.
            if (quicklyOrder.getReason().contains("refundMount")) {
                Gson gson = new Gson();
                ApplyForARefundBean person = gson.fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
                // The amount prints as Double text. For example, refundMount 12.5 shows ￥12.5 and
                // 10.0 shows ￥10.0. A null or zero value falls back to the order price.
                if (person.refundMount != null && person.refundMount != 0) {
                    white_tk_money.setText("￥" + String.valueOf(person.refundMount));
                } else {
                    white_tk_money.setText("￥" + quicklyOrder.getPrice());
                }
                // 有补充说明或图片展示时为 true
                boolean tuidian = false;
                // The keys reasonDesc and reasonImgUrl also contain the text reason, so JSON with
                // only those keys passes this test. person.reason is then null, and the reason row
                // is hidden.
                if (quicklyOrder.getReason().contains("reason")) {
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);

                    if (person.reason != null && !person.reason.equals("")) {
                        // The status decides where the reason goes. For sellers in statuses 4 and
                        // 6 it moves into tv_title_tui_kuan2, and tv_reason gets a fixed line.
                        // Buyers in statuses 6 and 9 have the row hidden.
                        switch (status) {
                            case 10:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText("客户主动取消了订单。");
                                    tv_reason.setText(person.getReason() + "");

                                } else {
                                    tv_reason.setText(person.getReason() + "");
                                }
                                break;
                            case 9:
                                if (isSeller()) {
                                    tv_reason.setText("客户主动取消了订单。");

                                } else {
                                    li_tkyy.setVisibility(View.GONE);
                                }
                                break;
                            case 7:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(person.getReason() + "");

                                }
                                break;
                            case 6:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText(person.getReason() + "");
                                    tv_reason.setText("客户主动取消了订单。");
                                } else {
                                    li_tkyy.setVisibility(View.GONE);
                                }
                                break;
                            case 5:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(person.getReason() + "");

                                } else {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_reason.setText(person.getReason() + "");
                                }
                                break;
                            case 4:
                                if (isSeller()) {
                                    tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                                    tv_title_tui_kuan2.setText(person.getReason() + "");
                                    tv_reason.setText("客户主动取消了订单。");

                                } else {
                                    tv_reason.setText(person.getReason() + "");
                                }
                                break;
                        }

                    } else {
                        li_tkyy.setVisibility(View.GONE);
                    }
                } else {
                    li_tkyy.setVisibility(View.GONE);
                }
                // The description is shown only for statuses 4, 6 and 9; for other statuses it is
                // hidden even when present. Setting tuidian records that the extra content area is
                // in use.
                if (quicklyOrder.getReason().contains("reasonDesc")) {
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);
                    tv_reason_jt.setVisibility(View.VISIBLE);
                    if (person.reasonDesc != null && !person.reasonDesc.equals("")) {
                        switch (status) {
                            case 4:
                                tuidian = true;
                                tv_reason_jt.setText(person.reasonDesc);
                                break;
                            case 6:
                                tuidian = true;
                                tv_reason_jt.setText(person.reasonDesc);
                                break;
                            case 9:
                                tuidian = true;
                                tv_reason_jt.setText(person.reasonDesc);
                                break;
                            default:
                                ll_tv_reason_jt.setVisibility(View.GONE);
                                tv_reason_jt.setVisibility(View.GONE);

                                break;
                        }
                    } else {
                        ll_tv_reason_jt.setVisibility(View.GONE);
                        tv_reason_jt.setVisibility(View.GONE);
                    }

                } else {
                    ll_tv_reason_jt.setVisibility(View.GONE);
                    tv_reason_jt.setVisibility(View.GONE);
                }
                // Gson stores a JSON array in the Object field as a List, and the raw cast passes
                // that list to ImageOrderAdapter on a three-column grid. Only statuses 4, 6 and 9
                // attach an adapter; an empty string hides the grid.
                if (quicklyOrder.getReason().contains("reasonImgUrl")) {
                    order_rec.setVisibility(View.VISIBLE);
                    ll_tv_reason_jt.setVisibility(View.VISIBLE);
                    if (person.reasonImgUrl != null && !person.reasonImgUrl.equals("")) {
                        switch (status) {
                            case 4:
                                tuidian = true;
                                order_rec.setLayoutManager(new GridLayoutManager(this, 3));
                                ImageOrderAdapter imageOrderAdapter = new ImageOrderAdapter(this, (List) person.reasonImgUrl);

                                order_rec.setAdapter(imageOrderAdapter);
                                break;
                            case 6:
                                tuidian = true;
                                order_rec.setLayoutManager(new GridLayoutManager(this, 3));
                                ImageOrderAdapter imageOrderAdapter6 = new ImageOrderAdapter(this, (List) person.reasonImgUrl);

                                order_rec.setAdapter(imageOrderAdapter6);
                                break;
                            case 9:
                                tuidian = true;
                                order_rec.setLayoutManager(new GridLayoutManager(this, 3));
                                ImageOrderAdapter imageOrderAdapter3 = new ImageOrderAdapter(this, (List) person.reasonImgUrl);

                                order_rec.setAdapter(imageOrderAdapter3);
                                break;
                            default:
                                break;
                        }
                    } else {
                        order_rec.setVisibility(View.GONE);
                    }
                } else {
                    order_rec.setVisibility(View.GONE);
                }
                // INVISIBLE keeps tv_gone_in's space when a description or images are shown. GONE
                // removes the space when neither is shown.
                if (tuidian == true) {

                    tv_gone_in.setVisibility(View.INVISIBLE);
                } else {
                    tv_gone_in.setVisibility(View.GONE);
                }
            } else {

                // Plain-text reason. The description area is hidden, and the whole text goes to
                // tv_reason or tv_title_tui_kuan2, following the same status and role rules as the
                // JSON branch.
                ll_tv_reason_jt.setVisibility(View.GONE);
                switch (status) {
                    case 10:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText("客户主动取消了订单。");
                            tv_reason.setText(quicklyOrder.getReason() + "");

                        } else {
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;
                    case 9:
                        if (isSeller()) {
                            tv_reason.setText("客户主动取消了订单。");

                        } else {
                            li_tkyy.setVisibility(View.GONE);
                        }
                        break;
                    case 7:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");

                        }
                        break;
                    case 6:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
                            tv_reason.setText("客户主动取消了订单。");
                        } else {
                            li_tkyy.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");

                        } else {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;
                    case 4:
                        if (isSeller()) {
                            tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                            tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
                            tv_reason.setText("客户主动取消了订单。");

                        } else {
                            tv_reason.setText(quicklyOrder.getReason() + "");
                        }
                        break;


                }
            }
        }
    }

    /**
     * Only an order with a tracking number shows the logistics block. In that case this method
     * wires the copy button, shows the carrier and number, and requests the trace list using
     * expressNum, expressCode and the last four characters of the recipient's phone. An order
     * without a tracking number hides the block.
     */
    private void loadLogistics() {
        if (StringUtil.isNotEmpty(quicklyOrder.getExpressNum())) {
            tv_copy_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the carrier name and the number with no separator, so ABC and 123
                    // give ABC123.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("物流单号", quicklyOrder.getExpressName() + quicklyOrder.getExpressNum()));
                    showToast("复制成功");
                }
            });
            LogisticsParam logisticsParam = new LogisticsParam();//根据物流单号查询
            logisticsParam.setLogisticCode(quicklyOrder.getExpressNum());
            logisticsParam.setShipperCode(quicklyOrder.getExpressCode());
            // The customer name is the last four characters of uaTel, so 0105678 gives 5678. A
            // phone shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException, and a null phone throws NullPointerException.
            logisticsParam.setCustomerName(dmkUserAddr.getUaTel().substring(dmkUserAddr.getUaTel().length() - 4));
            tv_wuliu_name.setText(quicklyOrder.getExpressName());
            tv_wuliu_num.setText(quicklyOrder.getExpressNum());
            OkHttp3Utils.doPostJsonT(OrderActivity.this, "/logistics/track", logisticsParam, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // Each response installs a new adapter and layout manager. The adapter reads
                    // kdniaoResponseDTO, which this request has just filled.
                    myAdapter = new MyAdapter();
                    rc_wuliu_list.setAdapter(myAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderActivity.this);
                    rc_wuliu_list.setLayoutManager(linearLayoutManager);
                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, kdniaoResponseDTO);
        } else {
            ll_logistics.setVisibility(View.GONE);
        }
    }

    private MyAdapter myAdapter;

    /**
     * Lists the entries of kdniaoResponseDTO's traces in their original order. Each row shows the
     * action label from wuliuMap, the accept time and the accept station.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(OrderActivity.this, R.layout.item_wuliu, null);
            MyHolder myHolder = new MyHolder(rootView);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // position indexes straight into the traces list, which getItemCount sized, so rows
            // and list stay in step until the next response.
            Traces traces = kdniaoResponseDTO.getTraces().get(position);
            holder.tv_wuliu_states.setText(wuliuMap.get(traces.getAction()));
            holder.tv_wuliu_time.setText(traces.getAcceptTime());
            holder.tv_wuli_content.setText(traces.getAcceptStation());
        }

        @Override
        public int getItemCount() {
            // Returns zero rows while the DTO or its traces are null, so the list stays empty
            // until a successful response with traces arrives.
            return kdniaoResponseDTO != null && kdniaoResponseDTO.getTraces() != null ? kdniaoResponseDTO.getTraces().size() : 0;
        }
    }

    /**
     * Holds the three text views of one trace row.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_wuliu_states;
        TextView tv_wuliu_time;
        TextView tv_wuli_content;

        public MyHolder(View itemView) {
            super(itemView);
            tv_wuliu_states = itemView.findViewById(R.id.tv_wuliu_states);
            tv_wuliu_time = itemView.findViewById(R.id.tv_wuliu_time);
            tv_wuli_content = itemView.findViewById(R.id.tv_wuli_content);
            // The row was inflated without a parent, so it has no layout params. Setting a
            // MATCH_PARENT width here makes each row span the list.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置子条目宽度占满屏幕
        }
    }

    /**
     * Attaches the click handlers for the two bottom buttons, the address row and the address copy
     * button. Both buttons switch on status at click time, so a later load changes what they do
     * without rebinding. Calling this method again only replaces the listeners.
     */
    private void bindViewG() {
        bt_oc_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0:
                        if (!isSeller()) {
                            // For status 0 and a buyer, OrderBottom with statue 0 offers cancel
                            // reasons and posts cancel_order.
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();
                        }
                        break;
                    case 1:
                        if (isSeller()) {
                            // For status 1, both roles open OrderBottom. Inside it, the seller's
                            // confirm posts merchant_refund, and the buyer's confirm posts
                            // revoke_order with the chosen reason.
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();
                        } else {//买家主动申请退款
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();


                        }
                        break;
                    case 2:
                    case 8:
                        if (!isSeller()) {//买家申请退款
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();
                        } else {//卖家修改订单号
                            // A dialog exists only after the carrier list has loaded. A fresh one
                            // is then built with the current order and status, so it reflects the
                            // latest load.
                            if (sendGoodsDialog != null) {
                                sendGoodsDialog = new SendGoodsDialog(OrderActivity.this, wList, quicklyOrder, status, "quick");
                                sendGoodsDialog.showDialog();

                            }
                        }
                        break;
                    case 3:
                        isSeller();

                        break;
                    case 4:
                        if (isSeller()) {
                            // The seller refuses through ApplyForARefundActivity. The form
                            // receives the amount the buyer asked for, taken from the reason
                            // JSON's refundMount, or the order price when the reason is not JSON.
                            // Its result returns on 3014 and reloads the screen.
                            Intent intent = new Intent(OrderActivity.this, ApplyForARefundActivity.class);
                            if (quicklyOrder.getReason() != null && quicklyOrder.getReason().contains("refundMount")) {
                                Gson gson = new Gson();
                                ApplyForARefundBean person = gson.fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
                                // String.valueOf of a null refundMount gives the text null.
                                intent.putExtra("price", "" + String.valueOf(person.refundMount));
                            } else {
                                intent.putExtra("price", quicklyOrder.getPrice());
                            }
                            intent.putExtra("orderNum", orderNum);
                            intent.putExtra("jk", "卖家拒绝");
                            startActivityForResult(intent, 3014);
                        }
                        break;
                    case 5://退款成功
                        break;
                    case 6:
                        break;
                    case 9:
                        if (!isSeller()) {
                            // A buyer whose refund was refused can withdraw it through the confirm
                            // dialog in cXTc.
                            cXTc();
                        }


                        break;
                }
            }

        });
        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0://去支付
                        if (!isSeller()) {
                            // For the buyer of an unpaid order, opens the payment sheet. Its
                            // result returns through the pay broadcasts.
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottomPay(OrderActivity.this)).show();

                        }
                        break;
                    case 1://发货
                        if (!isSeller()) {
                            // showCommDialog picks receipt for status 1 or refund for other
                            // statuses from the current status.
                            showCommDialog();


                        } else {
                            if (sendGoodsDialog != null) {
                                sendGoodsDialog = new SendGoodsDialog(OrderActivity.this, wList, quicklyOrder, status, "quick");
                                sendGoodsDialog.showDialog();

                            }
                        }
                        break;
                    case 2:
                    case 8://确认收货
                        if (!isSeller()) {
                            // A buyer confirming receipt: showCommDialog sees status 2 or 8 and
                            // posts agree_receive.
                            showCommDialog();


                        } else {
                            // A seller of a shipped order opens OrderBottom, whose confirm posts
                            // merchant_refund for the full price.
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();
                        }
                        break;
                    case 3:
                        break;
                    case 4://撤销申请
                        if (isSeller()) {
                            // For a refund request, the seller agrees through tuiKuan, and the
                            // buyer withdraws through cXTc.
                            tuiKuan();
                        } else {
                            cXTc();
                        }
                        break;
                    case 5://退款成功
                        break;
                    case 6:
                        break;
                    case 9:
                        if (!isSeller()) {
                            // OrderBottom with statue 9 shows the buyer's five refund reasons and,
                            // on confirm, opens the refund form.
                            new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderBottom(OrderActivity.this, status)).show();


                        }
                        break;
                }
            }
        });
        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSeller()) {
                    // Only buyers can change the address. The picker returns it on request 2222 as
                    // JSON under the extra addr.
                    Intent intent = new Intent(OrderActivity.this, AddManageActivity.class);//地址管理
                    startActivityForResult(intent, 2222);
                }

            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("地址", dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress()));
                showToast("复制成功");
            }
        });
    }

    /**
     * Asks the seller to confirm. A yes runs ty_tk; a no does nothing.
     */
    private void tuiKuan() {
        new XPopup.Builder(OrderActivity.this).asConfirm("", "是否确认退款\n退款后将对订单进入完成状态", "否", "是", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                ty_tk();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }, false, R.layout.confirm_cancel).show();

    }

    /**
     * Sends only the order number. On success the screen closes; on failure nothing changes.
     */
    private void ty_tk() {
        HashMap hashMap = new HashMap();
        hashMap.put("orderNum", orderNum);
        OkHttp3Utils.doPostString(OrderActivity.this, "/quickly_sell/agree_refund", hashMap, new OkHttp3Utils.CF() {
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
     * Asks the buyer to confirm before cx_tk withdraws the refund request.
     */
    private void cXTc() {
        new XPopup.Builder(OrderActivity.this).asConfirm("", "是否确认撤销退款\n撤销后将对订单进入待收货状态", "否", "是", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                cx_tk();
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }, false, R.layout.confirm_cancel).show();
    }

    /**
     * Withdraws the refund request without a reason and reloads in place. OrderBottom's withdrawal
     * sends its chosen reason to the same endpoint.
     */
    private void cx_tk() {
        HashMap hashMap = new HashMap();
        hashMap.put("orderNum", orderNum);
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/revoke_order", hashMap, new OkHttp3Utils.Cb() {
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
     * Fills the ll_root_s layout used for statuses 4-7, 9 and 10: the seller, the goods, the unit
     * price and the order number, then the time and payment rows, whose meaning depends on status
     * and role. It ends by wiring the copy buttons and, through bindViewG, the bottom buttons.
     */
    private void bindView_S() {

        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img_s);
        tv_oc_user_name_s.setText(quicklyOrder.getSeller().getNickname());
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getImg().getUrl(), siv_oc_goods_img_s);
        tv_oc_goods_name_s.setText(quicklyOrder.getGoods().getLinkTitle());
        // Uses the same unit-price rule as bindView. For example, 30 over 4 gives 7.50, shown as 7
        // and .50.
        BigDecimal price = new BigDecimal(quicklyOrder.getPrice()).divide(new BigDecimal(quicklyOrder.getPayNum()), 2, BigDecimal.ROUND_HALF_UP);
        if (price.toString().contains(".")) {
            String[] split1 = price.toString().split("\\.");
            tv_oc_goods_p_m_s.setText(split1[0]);
            tv_oc_goods_p_x_s.setText("." + split1[1]);
        } else {
            tv_oc_goods_p_m_s.setText(price.toString());
            tv_oc_goods_p_x_s.setText(".00");
        }
        // The refund trade number row is hidden when the order has no trade number.
        if (!TextUtils.isEmpty(quicklyOrder.getTradeNum())) {
            tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
        } else {
            li_tuikuan_order_num.setVisibility(View.GONE);
        }
        tv_order_num_s.setText(orderNum);

        // For status 7, the rows keep their normal meanings, and the apply-time, address and name
        // rows are added when those values exist.
        if (status == 7) {

            if (quicklyOrder.getPayTime() != null) {
                tv_order_pay_time_s.setText(quicklyOrder.getPayTime());
            } else {
                li_tv_order_pay_time_s.setVisibility(View.GONE);
            }
            tv_order_time_s.setText(quicklyOrder.getCreateTime());
            if (quicklyOrder.getPayType() == 0) {
                tv_order_pay_type_s.setText("余额支付");
            } else if (quicklyOrder.getPayType() == 1) {
                tv_order_pay_type_s.setText("风铃支付");
            } else if (quicklyOrder.getPayType() == 2) {
                tv_order_pay_type_s.setText("支付宝支付");
            } else if (quicklyOrder.getPayType() == 3) {
                tv_order_pay_type_s.setText("微信支付");
            } else if (quicklyOrder.getPayType() == 6) {
                tv_order_pay_type_s.setText("到门口余额");
            } else if (quicklyOrder.getPayType() == 7) {
                tv_order_pay_type_s.setText("宏图");
            } else if (quicklyOrder.getPayType() == 8) {
                tv_order_pay_type_s.setText("华标");
            } else if (quicklyOrder.getPayType() == 9) {
                tv_order_pay_type_s.setText("助花");
            } else if (quicklyOrder.getPayType() == 10) {
                tv_order_pay_type_s.setText("竹花");
            }
            if (status == 10) {
                tv_order_pay_type_s.setText("未支付");
            }

            if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                li_state_sq_time.setVisibility(View.VISIBLE);
                tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
            }
            if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                li_state_sh_address.setVisibility(View.VISIBLE);
                tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
            }

            if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                li_state_buy_name.setVisibility(View.VISIBLE);
                tv_state_buy_name.setText(dmkUserAddr.getUaName());
            }

        } else if (status == 6) {
            // For the buyer of a refunded order, the rows are relabelled. The order-time row shows
            // the refund trade number, the pay-type row shows the apply time, the pay-time row
            // shows the handle time, and the apply-time row shows the refund time. String
            // concatenation turns a null handle time or refund time into the text null.
            if (!isSeller()) {
                tv_order_time_s.setText(quicklyOrder.getTradeNum());
                tv_order_time_s_left.setText("退款编号:");

                tv_order_pay_type_s.setText(quicklyOrder.getApplyRefundTime());
                tv_order_pay_type_s_left.setText("申请时间:");

                tv_order_pay_time_s.setText("" + quicklyOrder.getHandleTime());
                tv_order_pay_time_s_left.setText("处理时间:");
                li_state_sq_time.setVisibility(View.VISIBLE);
                tv_state_sq_time.setText("" + quicklyOrder.getRefundTime());
                tv_state_sq_time_left.setText("退款时间:");


            } else {
                // The seller of a refunded order sees the normal order rows plus the apply time,
                // address and name when present.
                if (quicklyOrder.getPayTime() != null) {
                    tv_order_pay_time_s.setText(quicklyOrder.getPayTime());
                } else {
                    li_tv_order_pay_time_s.setVisibility(View.GONE);
                }
                tv_order_time_s.setText(quicklyOrder.getCreateTime());
                if (quicklyOrder.getPayType() == 0) {
                    tv_order_pay_type_s.setText("余额支付");
                } else if (quicklyOrder.getPayType() == 1) {
                    tv_order_pay_type_s.setText("风铃支付");
                } else if (quicklyOrder.getPayType() == 2) {
                    tv_order_pay_type_s.setText("支付宝支付");
                } else if (quicklyOrder.getPayType() == 3) {
                    tv_order_pay_type_s.setText("微信支付");
                } else if (quicklyOrder.getPayType() == 6) {
                    tv_order_pay_type_s.setText("到门口余额");
                } else if (quicklyOrder.getPayType() == 7) {
                    tv_order_pay_type_s.setText("宏图");
                } else if (quicklyOrder.getPayType() == 8) {
                    tv_order_pay_type_s.setText("华标");
                } else if (quicklyOrder.getPayType() == 9) {
                    tv_order_pay_type_s.setText("助花");
                } else if (quicklyOrder.getPayType() == 10) {
                    tv_order_pay_type_s.setText("竹花");
                }
                if (status == 10) {
                    tv_order_pay_type_s.setText("未支付");
                }
                if (quicklyOrder.getApplyRefundTime() != null && quicklyOrder.getApplyRefundTime() != "") {
                    li_state_sq_time.setVisibility(View.VISIBLE);
                    tv_state_sq_time.setText(quicklyOrder.getApplyRefundTime());
                }
                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                    li_state_sh_address.setVisibility(View.VISIBLE);
                    tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
                }

                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
                    li_state_buy_name.setVisibility(View.VISIBLE);
                    tv_state_buy_name.setText(dmkUserAddr.getUaName());
                }
            }


        } else {
            // Statuses 4, 5, 9 and 10 show the creation time, the pay time when present and the
            // pay-type label.
            if (quicklyOrder.getPayTime() != null) {
                tv_order_pay_time_s.setText(quicklyOrder.getPayTime());
            } else {
                li_tv_order_pay_time_s.setVisibility(View.GONE);
            }
            tv_order_time_s.setText(quicklyOrder.getCreateTime());
            if (quicklyOrder.getPayType() == 0) {
                tv_order_pay_type_s.setText("余额支付");
            } else if (quicklyOrder.getPayType() == 1) {
                tv_order_pay_type_s.setText("风铃支付");
            } else if (quicklyOrder.getPayType() == 2) {
                tv_order_pay_type_s.setText("支付宝支付");
            } else if (quicklyOrder.getPayType() == 3) {
                tv_order_pay_type_s.setText("微信支付");
            } else if (quicklyOrder.getPayType() == 6) {
                tv_order_pay_type_s.setText("到门口余额");
            } else if (quicklyOrder.getPayType() == 7) {
                tv_order_pay_type_s.setText("宏图");
            } else if (quicklyOrder.getPayType() == 8) {
                tv_order_pay_type_s.setText("华标");
            } else if (quicklyOrder.getPayType() == 9) {
                tv_order_pay_type_s.setText("助花");
            } else if (quicklyOrder.getPayType() == 10) {
                tv_order_pay_type_s.setText("竹花");
            }
            // Status 10 replaces the pay-type label with 未支付.
            if (status == 10) {
                tv_order_pay_type_s.setText("未支付");
            }

        }

        tv_oc_goods_num_s.setText(quicklyOrder.getPayNum() + "");

        // Uses the same buyer-line rule as bindView, applied to the ll_root_s copy of the row.
        if (!isSeller() && quicklyOrder.getBuyUser() != null && quicklyOrder.getBuyUser().getNickname() != null && quicklyOrder.getBuyUser().getId() != null) {
            li_buy_user_s.setVisibility(View.VISIBLE);
            tv_order_buy_user_s.setText(quicklyOrder.getBuyUser().getNickname() + "(" + quicklyOrder.getBuyUser().getId() + ")");
        } else {
            li_buy_user_s.setVisibility(View.GONE);
        }
        if (isSellerId()) {
            tv_oc_store.setVisibility(View.VISIBLE);
            tv_oc_store_s.setVisibility(View.VISIBLE);
        } else {
            tv_oc_store.setVisibility(View.GONE);
            tv_oc_store_s.setVisibility(View.GONE);
        }
        bindView_SCL();
        bindViewG();


    }

    /**
     * Wires the refund progress link and the three copy buttons of the ll_root_s layout. Each copy
     * button copies only when its value is present.
     */
    private void bindView_SCL() {
        status6_buy_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current quicklyOrder. init shows this link only when
                // refundProgress exists, which OrderProCenter needs.
                new XPopup.Builder(OrderActivity.this).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new OrderProCenter(OrderActivity.this, quicklyOrder)).show();

            }
        });
        order_num_status_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the refund trade number, and shows a toast only when one exists.
                if (quicklyOrder.getTradeNum() != null && quicklyOrder.getTradeNum() != "") {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("复制内容", quicklyOrder.getTradeNum()));
                    showToast("复制成功");
                }
            }
        });

        tv_order_num_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the order number from the intent.
                if (orderNum != null && orderNum != "") {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("复制内容", orderNum));
                    showToast("复制成功");
                }
            }
        });

        tv_state_sh_address_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the name and address in the same format that tv_state_sh_address shows.
                if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("复制内容", dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress()));
                    showToast("复制成功");
                }
            }
        });


    }

    /**
     * Handles three request codes: 2222 is the address picker, 1001 is the buyer's refund form
     * from OrderBottom.jumpIntent, and 3014 is the seller's refusal form from bindViewG. The two
     * forms trigger a reload only when they return RESULT_OK with isSuccess true. The address
     * result only redraws the header and does not reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK && data != null) {
                String addr = data.getStringExtra("addr");
                // The picked address replaces this screen's address, so OrderBottomPay.toBuy sends
                // its uaId.
                dmkUserAddr = new Gson().fromJson(addr, DmkUserAddr.class);
                // Only the header is redrawn, without a reload, so the new address stays in place
                // until payment.
                updateAddr();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    initMethod();
                }
            }
        } else if (requestCode == 3014) {
            if (resultCode == RESULT_OK && data != null) {
                boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    initMethod();
                }
            }
        }
    }

    /**
     * Redraws the address header from dmkUserAddr. An empty uaId shows the 请选择地址 prompt and hides
     * the other two lines. Otherwise the province, city, district, address, name and phone are
     * shown.
     */
    private void updateAddr() {
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
        } else {
            // A missing district is replaced by one with an empty name, so the joined text still
            // builds. For example, province P and city C give P C followed by a space.
            if (dmkUserAddr.getDistrict() == null) {
                DmkAreaList dmkAreaList = new DmkAreaList();
                dmkAreaList.setAdName("");
                dmkUserAddr.setDistrict(dmkAreaList);
            }
            tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
            tv_oc_add.setVisibility(View.VISIBLE);
            tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
            tv_oc_xadd.setVisibility(View.VISIBLE);
            tv_oc_phone.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel());
            tv_oc_phone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * True when the order's sellerId equals the logged-in user's stAccount parsed as an Integer.
     * stAccount must be numeric, or Integer.valueOf throws NumberFormatException, and sellerId
     * must be non-null.
     */
    private boolean isSeller() {
        return quicklyOrder.getSellerId().equals(Integer.valueOf(netUser.getStAccount()));
    }

    /**
     * True when the embedded seller's id matches the order's sellerId. It only decides whether the
     * tv_oc_store labels are shown.
     */
    private boolean isSellerId() {
        return quicklyOrder.getSeller().getId().equals(quicklyOrder.getSellerId());
    }

    /**
     * Removes every filter registered for payResultReceiver in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    /**
     * Reads status, which holds the order's state or, when that is null, its status. Values 1, 2
     * and 8 confirm receipt, and any other value requests a refund.
     */
    public void showCommDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage(!status.equals(2) && !status.equals(8) && !status.equals(1)
                ? "确认退款" : "确认收货后，货款将支付给商家！\n确定要确认收货吗？");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                // The same three-way test used for the message also picks the request, so the text
                // shown and the action taken always match.
                if (!status.equals(2) && !status.equals(8) && !status.equals(1)) {
                    refund();
                } else {
                    receive();
                }
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {

            }
        });
        builder.build().show(getSupportFragmentManager(), "account_delete_dialog");
    }

    /**
     * Posts agree_receive with the body that holds only the order number, and closes the screen on
     * success. A failure only removes the loading dialog.
     */
    private void receive() {
        showLoadingDialog("确认收货中");
        OkHttp3Utils.doPostString(OrderActivity.this, "/quickly_sell/agree_receive", orderParams, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                dismissLoadingDialog();
                showToast("收货成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts apply_refund with the same order-number-only body and no reason, then closes the
     * screen on success.
     */
    private void refund() {
        showLoadingDialog("退款中");
        OkHttp3Utils.doPostString(OrderActivity.this, "/quickly_sell/apply_refund", orderParams, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                dismissLoadingDialog();
                showToast("退款成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Bottom sheet for choosing a cancellation or refund reason from up to eight rows. statue is
     * the order status when the sheet opens. swi_tch picks the option list by statue and role and
     * marks the current choice, and the confirm button sends selectedText to the endpoint for that
     * statue and role. orderNum and quicklyOrder are read from the enclosing activity at send
     * time.
     */
    public class OrderBottom extends BottomPopupView {


        /**
         * Index of the selected reason row, 0 to 7. Starting at 0 preselects the first option.
         */
        private Integer payType = 0;
        private Integer statue = 0;
        /**
         * Every caller passes OrderActivity.this, which the casts to OrderActivity below rely on.
         */
        BaseActivity context;
        private TextView success, error;
        /**
         * Text of the chosen option, set by setSelectMoneyType. It is sent as reason or
         * agreeReason.
         */
        private String selectedText;
        private RelativeLayout ll_oc0;
        private ImageView iv_oc0;
        private RelativeLayout ll_oc1;
        private ImageView iv_oc1;
        private RelativeLayout ll_oc2;
        private ImageView iv_oc2;
        private RelativeLayout ll_oc3;
        private ImageView iv_oc3;
        private RelativeLayout ll_oc4;
        private ImageView iv_oc4;
        private RelativeLayout ll_oc5;
        private ImageView iv_oc5;
        private RelativeLayout ll_oc6;
        private ImageView iv_oc6;
        private RelativeLayout ll_oc7;
        private ImageView iv_oc7;
        private TextView tv_oc0, tv_oc1, tv_oc2, tv_oc3, tv_oc4, tv_oc5, tv_oc6, tv_oc7;


        public OrderBottom(BaseActivity context, int statue) {
            super(context);
            this.context = context;
            this.statue = statue;
        }


        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            success = findViewById(R.id.success);
            error = findViewById(R.id.error);
            ll_oc0 = findViewById(R.id.ll_oc0);
            ll_oc1 = findViewById(R.id.ll_oc1);
            ll_oc2 = findViewById(R.id.ll_oc2);
            ll_oc3 = findViewById(R.id.ll_oc3);
            ll_oc4 = findViewById(R.id.ll_oc4);
            ll_oc5 = findViewById(R.id.ll_oc5);
            ll_oc6 = findViewById(R.id.ll_oc6);
            ll_oc7 = findViewById(R.id.ll_oc7);
            iv_oc0 = findViewById(R.id.iv_oc0);
            iv_oc1 = findViewById(R.id.iv_oc1);
            iv_oc2 = findViewById(R.id.iv_oc2);
            iv_oc3 = findViewById(R.id.iv_oc3);
            iv_oc4 = findViewById(R.id.iv_oc4);
            iv_oc5 = findViewById(R.id.iv_oc5);
            iv_oc6 = findViewById(R.id.iv_oc6);
            iv_oc7 = findViewById(R.id.iv_oc7);
            tv_oc0 = findViewById(R.id.tv_oc0);
            tv_oc1 = findViewById(R.id.tv_oc1);
            tv_oc2 = findViewById(R.id.tv_oc2);
            tv_oc3 = findViewById(R.id.tv_oc3);
            tv_oc4 = findViewById(R.id.tv_oc4);
            tv_oc5 = findViewById(R.id.tv_oc5);
            tv_oc6 = findViewById(R.id.tv_oc6);
            tv_oc7 = findViewById(R.id.tv_oc7);
            // swi_tch runs once before any tap, so selectedText already holds the first option if
            // the user confirms without choosing.
            swi_tch();
            onClick();
        }

        private void onClick() {
            success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // statue 0 cancels the order; statue 1 withdraws for the buyer; statues 2, 8
                    // and 9 open the refund form for the buyer. For statues 1, 2, 8 and 9 the
                    // seller refunds directly. Any other statue does nothing on confirm.
                    if (statue == 0) {
                        Quickly_sell_cancel_order();
                    } else if (statue == 1) {
                        if (((OrderActivity) context).isSeller()) {

                            Sell_cancel();
                        } else {
                            QUICKLY_SELL_REVOKE_ORDER();
                        }
                    } else if (statue == 2 || statue == 8 || statue == 9) {
                        if (((OrderActivity) context).isSeller()) {

                            Sell_cancel();
                        } else {//申请退款
                            jumpIntent();//跳填写页面申请退款
                        }

                    }
                }
            });
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Each row sets its own index and reruns swi_tch, which moves the selection mark and
            // updates selectedText.
            ll_oc0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 0;
                    swi_tch();
                }
            });
            ll_oc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 1;
                    swi_tch();
                }
            });
            ll_oc2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 2;
                    swi_tch();
                }
            });
            ll_oc3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 3;
                    swi_tch();
                }
            });
            ll_oc4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 4;
                    swi_tch();
                }
            });
            ll_oc5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 5;
                    swi_tch();
                }
            });
            ll_oc6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 6;
                    swi_tch();
                }
            });
            ll_oc7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 7;
                    swi_tch();
                }
            });
        }

        /**
         * A buyer with statue 1 gets all eight options. Every other list has five options, so rows
         * 5-7 are hidden and a tap cannot pick an index past the end of the array. Any other
         * statue leaves the rows and texts as the layout defines them.
         */
        private void swi_tch() {
            switch (statue) {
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
                case 1:
                    if (((OrderActivity) context).isSeller()) {
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_sell_status1);
                        tv_oc0.setText(options_sell_status1[0] + "");
                        tv_oc1.setText(options_sell_status1[1] + "");
                        tv_oc2.setText(options_sell_status1[2] + "");
                        tv_oc3.setText(options_sell_status1[3] + "");
                        tv_oc4.setText(options_sell_status1[4] + "");
                    } else {
                        setSelectMoneyType(options_status1);
                        tv_oc0.setText(options_status1[0] + "");
                        tv_oc1.setText(options_status1[1] + "");
                        tv_oc2.setText(options_status1[2] + "");
                        tv_oc3.setText(options_status1[3] + "");
                        tv_oc4.setText(options_status1[4] + "");
                        tv_oc5.setText(options_status1[5] + "");
                        tv_oc6.setText(options_status1[6] + "");
                        tv_oc7.setText(options_status1[7] + "");

                    }
                    break;
                case 2:
                case 8:
                case 9:
                    if (((OrderActivity) context).isSeller()) {
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_sell_status1);
                        tv_oc0.setText(options_sell_status1[0] + "");
                        tv_oc1.setText(options_sell_status1[1] + "");
                        tv_oc2.setText(options_sell_status1[2] + "");
                        tv_oc3.setText(options_sell_status1[3] + "");
                        tv_oc4.setText(options_sell_status1[4] + "");
                    } else {
                        ll_oc5.setVisibility(View.GONE);
                        ll_oc6.setVisibility(View.GONE);
                        ll_oc7.setVisibility(View.GONE);
                        setSelectMoneyType(options_status2);
                        tv_oc0.setText(options_status2[0] + "");
                        tv_oc1.setText(options_status2[1] + "");
                        tv_oc2.setText(options_status2[2] + "");
                        tv_oc3.setText(options_status2[3] + "");
                        tv_oc4.setText(options_status2[4] + "");
                    }

                    break;
            }

        }

        /**
         * Instance initializers run before the constructor body, so these arrays exist by the time
         * initPopupContent calls swi_tch, even though they are declared below it.
         */
        String[] options_status = {"价格有点贵", "规格/款式/数量拍错", "收货地址写错了", "暂时不需要了", "其他"};
        String[] options_status1 = {"我不想要了", "商品缺货", "发货超时", "发错地址/物流信息异常", "购买信息填写错误", "因个人原因无法按时签收", "物流速度太慢，赶不上使用备份", "其他，具体填写"};
        String[] options_sell_status1 = {"商品库存不足/缺货", "物流/配送问题", "商品质量问题", "系统/操作错误", "客户服务补偿"};
        String[] options_status2 = {"商品有破损/损坏", "商品缺少配件", "不喜欢/不合适", "包裹严重破损", "自定义填写"};

        /**
         * Marks only the icon of row payType as selected and copies that option's text into
         * selectedText. For example, options_status2 with payType 3 selects 包裹严重破损. An index past
         * the end of the array would throw ArrayIndexOutOfBoundsException; hiding rows 5-7 for the
         * five-option lists keeps the index in range.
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
                    selectedText = options_status[0] + "";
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
                    selectedText = options_status[1] + "";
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
                    selectedText = options_status[2] + "";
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
                    selectedText = options_status[3] + "";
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
                    selectedText = options_status[4] + "";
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
                    selectedText = options_status[5] + "";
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
                    selectedText = options_status[6] + "";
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
                    selectedText = options_status[7] + "";
                    break;
            }
            Log.e("aaaaaaaaaaa", selectedText + "");

        }

        /**
         * Posts cancel_order with the chosen reason. Success shows a toast and closes the whole
         * activity rather than reloading.
         */
        private void Quickly_sell_cancel_order() {
            HashMap hashMap = new HashMap();
            hashMap.put("orderNum", orderNum);
            hashMap.put("reason", selectedText);
            OkHttp3Utils.doPostString(context, "/quickly_sell/cancel_order", hashMap, new OkHttp3Utils.CF() {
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
         * The seller's refund is always for the full order price, with the chosen reason sent as
         * agreeReason. Success closes the activity.
         */
        private void Sell_cancel() {
            HashMap hashMap = new HashMap();
            hashMap.put("orderNum", orderNum);
            hashMap.put("refundMoney", quicklyOrder.getPrice() + "");
            hashMap.put("agreeReason", selectedText + "");
            OkHttp3Utils.doPostString(context, "/quickly_sell/merchant_refund", hashMap, new OkHttp3Utils.CF() {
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
         * The buyer withdraws with the chosen reason. Success dismisses the sheet and reloads the
         * order in place.
         */
        private void QUICKLY_SELL_REVOKE_ORDER() {
            HashMap hashMap = new HashMap();
            hashMap.put("orderNum", orderNum);
            hashMap.put("reason", selectedText);
            OkHttp3Utils.doPostJsonT(context, "/quickly_sell/revoke_order", hashMap, new OkHttp3Utils.Cb() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    dismiss();
                    ((OrderActivity) context).initMethod();

                }

                @Override
                public void onFail(Call call, Exception e) {
                }
            }, new Object());
        }

        /**
         * Dismisses the sheet first, then opens the refund form with the reason and the full price
         * filled in. Its 1001 result reloads the screen when isSuccess is true.
         */
        private void jumpIntent() {
            dismiss();
            Intent intent = new Intent(context, ApplyForARefundActivity.class);
            intent.putExtra("jk", "买家申请退款");
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("reason", selectedText);
            intent.putExtra("price", quicklyOrder.getPrice() + "");
            ((OrderActivity) context).startActivityForResult(intent, 1001);
        }


        /**
         * These overrides return the base values unchanged; only getImplLayoutId chooses something
         * of its own, the sheet's layout.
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
            return R.layout.order_bottom_popup;
        }

    }

    /**
     * Bottom sheet for paying an unpaid order. The user picks payType 0-3 by row, and confirming
     * runs toBuy. toBuy checks the address and, for types 0 and 1, the balance before asking for
     * the password. payConfirm then posts pay_order and continues according to the type. Types 0
     * and 1 send the success broadcast directly, type 2 sends a broadcast after the Alipay result
     * arrives, and type 3 hands off to WXManager.
     */
    public class OrderBottomPay extends BottomPopupView {


        /**
         * 0 is balance, 1 is windChime (the ll_oc_pay_ht row), 2 is Alipay and 3 is WeChat. These
         * are the codes sent as payType in orderParam.
         */
        private Integer payType = 0;
        private int payNum = 1;
        private OrderActivity context;
        private PayDialog payDialog;
        private RelativeLayout ll_oc_pay_yue, ll_oc_pay_ht, ll_oc_pay_wxpay, ll_oc_pay_alpay;
        private TextView tv_money;
        private ImageView iv_oc_yue_pay_icon, iv_oc_ht_pay_icon, iv_oc_wxpay_pay_icon, iv_oc_alpay_pay_icon;


        /**
         * Created with the no-argument Handler constructor, so it delivers on the looper of the
         * thread that builds the popup, which here is a click handler's thread. The payment thread
         * posts the Alipay result here so that toasts and broadcasts run on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case SDK_PAY_FLAG: {//支付宝
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // Only resultStatus 9000 counts as paid. Any other value shows the memo
                        // and sends the failure action. Both outcomes close the loading dialog and
                        // lead to a reload.
                        if (TextUtils.equals(resultStatus, "9000")) {

                            ToastUtils.showToast("付款成功");
                            context.dismissLoadingDialog();
                            context.sendBroadcast(new Intent("支付宝成功广播标识"));
                        } else {
                            // resultStatus 非“9000”按支付失败处理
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
         * Takes the activity typed as OrderActivity, so its dialog, keyboard and broadcast helpers
         * are called without casts.
         */
        public OrderBottomPay(OrderActivity context) {
            super(context);
            this.context = context;

        }


        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView success = findViewById(R.id.success);
            TextView error = findViewById(R.id.error);
            ll_oc_pay_yue = (RelativeLayout) findViewById(R.id.ll_oc_pay_yue);
            ll_oc_pay_ht = (RelativeLayout) findViewById(R.id.ll_oc_pay_ht);
            ll_oc_pay_wxpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_wxpay);
            ll_oc_pay_alpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_alpay);

            iv_oc_yue_pay_icon = (ImageView) findViewById(R.id.iv_oc_yue_pay_icon);
            iv_oc_ht_pay_icon = (ImageView) findViewById(R.id.iv_oc_ht_pay_icon);
            iv_oc_wxpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_wxpay_pay_icon);
            iv_oc_alpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_alpay_pay_icon);
            tv_money = findViewById(R.id.tv_money);
            // The amount shown is the full order price, which is also the figure the balance
            // checks compare against.
            tv_money.setText(quicklyOrder.getPrice());
            // Applies the default payType 0, so the balance row starts selected.
            setSelectMoneyType();
            payDialog = new PayDialog(context);
            // The password dialog is built once per sheet. Completing the code stores it in
            // orderParam and goes straight to payConfirm.
            payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    // 输入完密码后的回调
                    orderParam.setPayPass(str);
                    payDialog.dismiss();
                    payConfirm();
                }
            });

            success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBuy();
                }
            });
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ll_oc_pay_yue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 0;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_ht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 1;
                    setSelectMoneyType();
                }
            });
            ll_oc_pay_alpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 2;
                    setSelectMoneyType();
                }
            });

            ll_oc_pay_wxpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payType = 3;
                    setSelectMoneyType();
                }
            });
        }

        /**
         * Runs when the user confirms. With no address id it stops with a toast. For windChime (1)
         * and balance (0), the amount must cover the price before the password dialog opens;
         * Alipay (2) and WeChat (3) skip both the check and the password. For example, a balance
         * of 30.00 against a price of 45.50 compares below, and 余额不足 is shown.
         */
        public void toBuy() {

            if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
                ToastUtils.showToast("请选择收获地址");
                return;
            }
            if (payType == 1) {
                // Needs dmkUserM filled by getMyMoney, which onCreate requests only when the
                // intent's state or status is 0.
                if (dmkUserM.getWindChime().compareTo(new BigDecimal(quicklyOrder.getPrice())) < 0) {
                    ToastUtils.showToast("风铃余额不足");
                    return;
                } else {
                    payDialog.show();
                }


            } else {
                if (payType == 2 || payType == 3) {

                    payConfirm();
                } else {
                    BigDecimal myMoneyX = new BigDecimal(dmkUserM.getMoney());
                    BigDecimal sumPriceX = new BigDecimal(quicklyOrder.getPrice());
                    if (myMoneyX.compareTo(sumPriceX) < 0) {
                        ToastUtils.showToast("余额不足");
                        return;
                    } else {
                        payDialog.show();
                    }

                }
            }


        }

        /**
         * Copies the chosen type, the goods id, the address id and the quantity into orderParam,
         * then posts pay_order. The result string is used according to the type: ignored for 0 and
         * 1, passed to PayTask.payV2 for 2, and parsed as WXPayModel JSON for 3.
         */
        private void payConfirm() {
            if (quicklyOrder.getPayType() == payType) {
                payType = quicklyOrder.getPayType();
            }
            orderParam.setPayType(payType);
            orderParam.setGoodsId(quicklyOrder.getId() + "");
            orderParam.setAddressId(dmkUserAddr.getUaId());
            orderParam.setPayNum(quicklyOrder.getPayNum() + "");


            // WeChat is checked before the loading dialog opens, so when the app is absent the
            // method returns without sending a request.
            if (payType == 3 && !isWeChatInstalled()) {
                ToastUtils.showToast("微信未安装");
                return;
            }
            context.showLoadingDialog("支付中");

            OkHttp3Utils.doPostString(context, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    context.hideInputKeyboard();

                    String result = baseString.getResult();
                    // Types 0 and 1 reuse the Alipay success action, so the receiver reloads the
                    // order just as it does after an Alipay payment.
                    if (payType == 0 || payType == 1) {
                        context.showToast("支付成功");

                        context.dismissLoadingDialog();
                        context.sendBroadcast(new Intent("支付宝成功广播标识"));
                    } else if (payType == 2) {
                        // The Alipay call runs on a thread of its own. The loading dialog stays up
                        // until mHandler receives the result.
                        Thread payThread = getThread(result);
                        payThread.start();
                    } else if (payType == 3) {
                        // The server's result text for WeChat is JSON that Gson maps onto
                        // WXPayModel before WXManager uses it.
                        WXPayModel wxPayModel = new Gson().fromJson(baseString.getResult(), WXPayModel.class);

                        //判断是否安装了微信客户端
                        if (isWeChatInstalled()) {
                            wxPay(wxPayModel);
                        } else {
                            ToastUtils.showToast("微信未安装");

                        }
                        context.dismissLoadingDialog();


                    }
                    // The sheet closes on every success path. For Alipay, the payment is still
                    // running on its thread at this point.
                    dismiss();
                }

                @Override
                public void onFail(Call call, Exception e) {
                    // On failure the sheet stays open, so the user can pick again or retry.
                    context.dismissLoadingDialog();
                    context.hideInputKeyboard();
                }
            });


        }

        /**
         * Looks up the package com.tencent.mm. NameNotFoundException means it is not installed.
         */
        private boolean isWeChatInstalled() {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Wraps the Alipay call. payV2 blocks until it returns a result map, which is posted to
         * mHandler with what set to SDK_PAY_FLAG. The thread is returned unstarted, and payConfirm
         * starts it.
         */
        private Thread getThread(String result) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(context);
                Map<String, String> result2 = alipay.payV2(result, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result2;
                mHandler.sendMessage(msg);

                // 必须异步调用
            };
            return new Thread(payRunnable);
        }

        private void wxPay(WXPayModel wxPayModel) {
            WXManager.getInstance().wxPay(wxPayModel);
        }


        /**
         * Marks only the icon for the current payType. The ht icon stands for payType 1.
         */
        private void setSelectMoneyType() {
            switch (payType) {
                case 0:
                    iv_oc_yue_pay_icon.setSelected(true);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    break;
                case 1:
                    iv_oc_ht_pay_icon.setSelected(true);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    break;
                case 2:
                    iv_oc_alpay_pay_icon.setSelected(true);
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_wxpay_pay_icon.setSelected(false);
                    break;
                case 3:
                    iv_oc_wxpay_pay_icon.setSelected(true);
                    iv_oc_ht_pay_icon.setSelected(false);
                    iv_oc_yue_pay_icon.setSelected(false);
                    iv_oc_alpay_pay_icon.setSelected(false);
                    break;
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
     * Centered popup listing the three refund progress steps of the order it is given. It is
     * static and receives the order through its constructor. initViews dereferences refundProgress
     * and all three steps, so callers may open it only when those exist. With highlighted at its
     * starting value of true, all three titles use #C19030.
     */
    public static class OrderProCenter extends CenterPopupView {
        boolean highlighted = true;
        private LinearLayout li1, li2, li3;
        private TextView tv_name_li1, tv_time_li1, tv_name_li2, tv_time_li2, tv_name_li3, tv_time_li3;
        private QuicklyOrder quicklyOrder;

        public OrderProCenter(Context context, QuicklyOrder quicklyOrder) {
            super(context);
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

            // Each title and time is concatenated with an empty string, so a null title or time
            // shows as the text null.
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
     * Bottom popup that inflates R.layout.detail_pop.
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
            RecyclerView rv_promotion = findViewById(R.id.rv_promotion);//编辑页面
            ImageView iv_close = findViewById(R.id.iv_close);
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
            return R.layout.detail_pop;
        }
    }


    /**
     * Shape of the JSON refund reason. Gson fills it by field name, so the keys orderNum, reason,
     * reasonDesc, refundMount and reasonImgUrl must match exactly. refundMount is a Double, so
     * 12.5 reads as 12.5 and prints back as 12.5.
     */
    class ApplyForARefundBean {
        private String orderNum;

        private String reason;
        private String reasonDesc;
        private Double refundMount;
        /**
         * Declared as Object so that Gson keeps whatever JSON shape arrives. initXs treats a
         * non-empty value as a List of image entries.
         */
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

    /**
     * Looks up every view of activity_goods_detailed once. findViewById returns null for an id
     * that is not in this layout, so each field depends on its id being present. The back button
     * only finishes the activity.
     */
    private void initView() {
        tv_oc_add = findViewById(R.id.tv_oc_add);
        tv_oc_xadd = findViewById(R.id.tv_oc_xadd);
        tv_oc_phone = findViewById(R.id.tv_oc_phone);
        siv_oc_user_img = findViewById(R.id.siv_oc_user_img);
        tv_oc_user_name = findViewById(R.id.tv_oc_user_name);
        siv_oc_goods_img = findViewById(R.id.siv_oc_goods_img);
        tv_oc_goods_name = findViewById(R.id.tv_oc_goods_name);
        tv_oc_goods_p_m = findViewById(R.id.tv_oc_goods_p_m);
        tv_oc_goods_p_x = findViewById(R.id.tv_oc_goods_p_x);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_pay_type = findViewById(R.id.tv_order_pay_type);
        tv_order_pay_time = findViewById(R.id.tv_order_pay_time);
        tv_send_addr = findViewById(R.id.tv_send_addr);
        tv_copy = findViewById(R.id.tv_copy);
        tv_oc_goods_p_m_t = findViewById(R.id.tv_oc_goods_p_m_t);
        bt_oc_pay = findViewById(R.id.bt_oc_pay);
        tv_refund_apply = findViewById(R.id.tv_refund_apply);
        tv_refund_time = findViewById(R.id.tv_refund_time);
        ll_refund_bottom = findViewById(R.id.ll_refund_bottom);
        ll_refund = findViewById(R.id.ll_refund);
        ll_refund_apply_time = findViewById(R.id.ll_refund_apply_time);
        ll_logistics = findViewById(R.id.ll_logistics);
        tv_copy_wuliu = findViewById(R.id.tv_copy_wuliu);
        tv_wuliu_name = findViewById(R.id.tv_wuliu_name);
        tv_wuliu_num = findViewById(R.id.tv_wuliu_num);
        rc_wuliu_list = findViewById(R.id.rc_wuliu_list);
        bt_oc_refund = findViewById(R.id.bt_oc_refund);
        order_bar = findViewById(R.id.order_bar);
        tv_oc_goods_num = findViewById(R.id.tv_oc_goods_num);
        tv_djs = findViewById(R.id.tv_djs);
        ll_oc_add = findViewById(R.id.ll_oc_add);
        li_psdz = findViewById(R.id.li_psdz);
        li_fksj = findViewById(R.id.li_fksj);
        li_state1 = findViewById(R.id.li_state1);
        re_order_bar = findViewById(R.id.re_order_bar);
        ll_refund_s = findViewById(R.id.ll_refund_s);
        tv_refund_apply_s = findViewById(R.id.tv_refund_apply_s);
        re_order_state1 = findViewById(R.id.re_order_state1);
        re_order_state2 = findViewById(R.id.re_order_state2);
        ll_root = findViewById(R.id.ll_root);
        ll_root_s = findViewById(R.id.ll_root_s);
        rl_circle_title = findViewById(R.id.rl_circle_title);
        btn_left = findViewById(R.id.btn_left);
        tv_circle_title_name = findViewById(R.id.tv_circle_title_name);
        siv_oc_user_img_s = findViewById(R.id.siv_oc_user_img_s);
        tv_oc_user_name_s = findViewById(R.id.tv_oc_user_name_s);
        siv_oc_goods_img_s = findViewById(R.id.siv_oc_goods_img_s);
        tv_oc_goods_name_s = findViewById(R.id.tv_oc_goods_name_s);
        tv_oc_goods_p_m_s = findViewById(R.id.tv_oc_goods_p_m_s);
        tv_oc_goods_p_x_s = findViewById(R.id.tv_oc_goods_p_x_s);
        tv_oc_goods_num_s = findViewById(R.id.tv_oc_goods_num_s);
        tv_order_num_s = findViewById(R.id.tv_order_num_s);
        tv_order_time_s = findViewById(R.id.tv_order_time_s);
        tv_order_pay_type_s = findViewById(R.id.tv_order_pay_type_s);
        tv_order_pay_time_s = findViewById(R.id.tv_order_pay_time_s);
        li_tv_order_pay_time_s = findViewById(R.id.li_tv_order_pay_time_s);
        tv_more_more = findViewById(R.id.tv_more_more);
        status6_buy_pro = findViewById(R.id.status6_buy_pro);
        re_handler = findViewById(R.id.re_handler);
        img_handler_time = findViewById(R.id.img_handler_time);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_money = findViewById(R.id.tv_money);
        li_pro_order_num = findViewById(R.id.li_pro_order_num);
        li_tuikuan_order_num = findViewById(R.id.li_tuikuan_order_num);
        tv_tuikuan_order_num = findViewById(R.id.tv_tuikuan_order_num);
        order_num_status_copy = findViewById(R.id.order_num_status_copy);
        li_title_tui_kuan = findViewById(R.id.li_title_tui_kuan);
        tv_title_tui_kuan = findViewById(R.id.tv_title_tui_kuan);
        tv_title_tui_kuan2 = findViewById(R.id.tv_title_tui_kuan2);
        li_tkyy = findViewById(R.id.li_tkyy);
        tv_reason = findViewById(R.id.tv_reason);
        white_tk_money = findViewById(R.id.white_tk_money);
        status6_buy_pross = findViewById(R.id.status6_buy_pross);
        tv_wind_use = findViewById(R.id.tv_wind_use);
        view_back = findViewById(R.id.view_back);
        li_state_sq_time = findViewById(R.id.li_state_sq_time);
        li_state_sh_address = findViewById(R.id.li_state_sh_address);
        li_state_buy_name = findViewById(R.id.li_state_buy_name);
        tv_state_sq_time = findViewById(R.id.tv_state_sq_time);
        tv_state_sh_address = findViewById(R.id.tv_state_sh_address);
        tv_state_buy_name = findViewById(R.id.tv_state_buy_name);
        tv_state_sq_time_left = findViewById(R.id.tv_state_sq_time_left);
        tv_order_time_s_left = findViewById(R.id.tv_order_time_s_left);
        tv_order_pay_type_s_left = findViewById(R.id.tv_order_pay_type_s_left);
        tv_order_pay_time_s_left = findViewById(R.id.tv_order_pay_time_s_left);
        white_ly = findViewById(R.id.white_ly);
        tv_reason_jt = findViewById(R.id.tv_reason_jt);
        ll_tv_reason_jt = findViewById(R.id.ll_tv_reason_jt);
        tv_order_num_copy = findViewById(R.id.tv_order_num_copy);
        tv_state_sh_address_copy = findViewById(R.id.tv_state_sh_address_copy);
        tv_gone_in = findViewById(R.id.tv_gone_in);
        order_rec = findViewById(R.id.order_rec);
        white_tk_ly = findViewById(R.id.white_tk_ly);
        li_buy_user = findViewById(R.id.li_buy_user);
        tv_order_buy_user = findViewById(R.id.tv_order_buy_user);
        tv_oc_store = findViewById(R.id.tv_oc_store);
        li_buy_user_s = findViewById(R.id.li_buy_user_s);
        tv_order_buy_user_s = findViewById(R.id.tv_order_buy_user_s);
        tv_oc_store_s = findViewById(R.id.tv_oc_store_s);
        ll_more = findViewById(R.id.ll_more);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
    }


}
