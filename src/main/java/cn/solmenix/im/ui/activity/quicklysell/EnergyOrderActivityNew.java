/*
 * Shows one energy-exchange order by its number and drives every action on it: payment,
 * cancellation, shipping, refunds, compensation and logistics tracking. onCreate reads the order
 * number and status hints from the intent, registers for the payment broadcasts and calls
 * initMethod. initMethod fetches the order and then its address, and picks bindView for statuses
 * 0–3 and 8 or bindView_S for the refund and cancel statuses 4–7, 9 and 10. Both paths end in
 * bindViewG, whose click handlers read the shared status field when clicked and open bottom popups
 * or start request screens. Screen results, payment broadcasts and revoke calls feed back into
 * initMethod, which reloads everything, while most other successful server actions close the
 * screen instead.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @Description 能量兑换
 */
public class EnergyOrderActivityNew extends BaseActivity {

  private static final Logger log = LogManager.getLogger(EnergyOrderActivityNew.class);
  /**
   * Tags the Message that carries the Alipay result map from the payment thread to mHandler;
   * mHandler reacts to no other value.
   */
  private static final int SDK_PAY_FLAG = 1;
  private static final int SDK_AUTH_FLAG = 2;
  private static final int REQUEST_CODE_REFUND = 1;
  // The order, its request bodies and its address belong to this screen, so a second order screen
  // does not change them. The popups below are inner classes to read them; only the user's balance
  // stays shared.
  private OrderParam orderParam = new OrderParam();
  /**
   * orderParams holds only the order number and is sent unchanged to fetch the order, confirm
   * receipt and apply for a refund. orderParam also collects the payment fields (password, pay
   * type, goods id, address id, quantity) that the payment popup fills before posting pay_order.
   */
  private OrderParam orderParams = new OrderParam();
  /**
   * Replaced by a new object when an address is picked (request 2222). Its UaId gates payment and
   * its tel supplies the last four characters for the tracking query.
   */
  private DmkUserAddr dmkUserAddr = new DmkUserAddr();
  private static DmkUserM dmkUserM = new DmkUserM();
  private String orderNum;
  /**
   * A new object is created at the start of every initMethod call and handed to the order request
   * as its target. Every binder, click handler and popup reads whichever instance is current at
   * that moment.
   */
  private QuicklyOrder quicklyOrder;
  private TextView tv_oc_add;
  private TextView tv_oc_xadd;
  private TextView tv_oc_phone;
  private TextView tv_oc_user_name;
  private TextView tv_oc_goods_name;
  private TextView tv_oc_goods_p_m;
  private TextView tv_oc_goods_p_x;
  private TextView tv_order_num;
  private TextView tv_order_time;
  private TextView tv_order_pay_type;
  private TextView tv_order_pay_time;
  private TextView tv_send_addr;
  private TextView tv_copy;
  private TextView tv_oc_goods_p_m_t;
  private Button bt_oc_pay;
  private Button bt_oc_refund;
  private TextView tv_oc_goods_num;
  private TextView tv_state_sq_time_left;

  private TextView tv_refund_apply;
  private TextView tv_order_time_s_left;
  private TextView tv_order_pay_type_s_left;
  private TextView tv_order_pay_time_s_left;
  private TextView tv_refund_time;

  private LinearLayout ll_refund_bottom;
  private LinearLayout ll_refund;
  private LinearLayout ll_refund_apply_time;
  private LinearLayout ll_logistics;
  private LinearLayout li_title_tui_kuan;
  private TextView tv_copy_wuliu;
  private TextView tv_wuliu_name;
  private TextView tv_order_num_copy;
  private TextView tv_state_sh_address_copy;
  private TextView tv_gone_in;
  private LinearLayout li_tuikuan_order_num;
  private TextView tv_wuliu_num;
  private TextView tv_title_tui_kuan;
  private RecyclerView rc_wuliu_list;
  private View view_back;
  private RecyclerView order_rec;
  private ImageView order_num_status_copy;
  private LinearLayout li_state_sq_time;
  private LinearLayout li_state_sh_address;
  private LinearLayout li_state_buy_name;
  private TextView tv_state_sq_time;
  private TextView tv_state_sh_address;
  private TextView tv_state_buy_name;
  private MyAdapter myAdapter;
  private ImageView order_bar;
  private LinearLayout li_psdz;
  private LinearLayout li_fksj;
  private LinearLayout white_ly;
  private LinearLayout ll_tv_reason_jt;
  private TextView tv_reason_jt;
  private LinearLayout li_pro_order_num;
  private TextView tv_tuikuan_order_num;
  private LinearLayout li_tkyy;
  private TextView tv_reason;
  private TextView status6_buy_pross;
  private RelativeLayout re_order_bar;
  private LinearLayout li_tv_order_pay_time_s;
  private LinearLayout ll_refund_s;
  private TextView tv_refund_apply_s;
  private RelativeLayout re_order_state1;
  private RelativeLayout re_order_state2;
  private LinearLayout li_state1;
  private TextView tv_djs;
  private RelativeLayout ll_root;
  private RelativeLayout ll_root_s;
  private LinearLayout ll_oc_add;
  private RelativeLayout rl_circle_title;
  private TextView btn_left;
  private TextView tv_circle_title_name;
  private TextView white_tk_money;
  private SelectableRoundedImageView siv_oc_goods_img;
  private SelectableRoundedImageView siv_oc_user_img;
  private SelectableRoundedImageView siv_oc_goods_img_s;
  private SelectableRoundedImageView siv_oc_user_img_s;
  private TextView tv_oc_user_name_s;
  private TextView tv_oc_goods_name_s;
  private TextView tv_oc_goods_p_m_s;
  private TextView tv_oc_goods_p_x_s;
  private TextView tv_oc_goods_num_s;
  private TextView tv_order_num_s;
  private TextView tv_order_time_s;
  private TextView tv_order_pay_type_s;
  private TextView tv_order_pay_time_s;
  private TextView tv_more_more;
  private TextView status6_buy_pro;
  private RelativeLayout re_handler;
  private ImageView img_handler_time;
  private TextView tv_money2;
  private TextView tv_money;
  private TextView tv_title_tui_kuan2;
  private SendGoodsDialog sendGoodsDialog;
  private TextView white_tk_ly;
  private TextView goods_money_tv;
  private TextView goods_money_tv_s;
  private OptionsPickerView pvOptions;
  private PopupWindow popupWindow;
  /**
   * Boxed order status. It starts from the intent (-1 when absent) and is overwritten after each
   * order fetch. The switches in ColorTop, init and the click handlers unbox it, so it must not be
   * null when they run.
   */
  private Integer status;
  /**
   * Second status hint from the intent (-1 when absent). It is read only in onCreate, to decide
   * whether the balance is fetched.
   */
  private int state;
  /**
   * Filled by the logistics list request, then used to build SendGoodsDialog and the carrier names
   * in wStringList.
   */
  private List<LogisticsCode> wList = new ArrayList<LogisticsCode>();
  List<String> wStringList = new ArrayList<>();
  private LogisticsCode selectLog;
  /**
   * Target of the tracking request. MyAdapter reads its traces, and getItemCount reports 0 until
   * traces exist.
   */
  private KdniaoResponseDTO kdniaoResponseDTO = new KdniaoResponseDTO();
  /**
   * Maps tracking action codes, kept as strings, to the status label shown on each trace row.
   */
  private HashMap<String, String> wuliuMap = new HashMap<>();
  private int num = 0;

  /**
   * Each of the four payment actions, success or failure, only reloads the order so the screen
   * shows the status the server now holds. The balance and Alipay branches of the payment popup
   * send these broadcasts themselves.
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_detailed);
    initView();
    // status and state fall back to -1 when the intent lacks them. -1 matches no case in ColorTop,
    // init or the click switches, so nothing status-specific happens until the fetch replaces it.
    orderNum = getIntent().getStringExtra("orderNum");
    status = getIntent().getIntExtra("status", -1);
    state = getIntent().getIntExtra("state", -1);
    // A missing or empty order number closes the screen.
    if (StringUtil.isEmpty(orderNum)) finish();
    initWuliuMap();
    orderParam.setOrderNum(orderNum);
    orderParams.setOrderNum(orderNum);
    // The balance is fetched only for an unpaid order (status or state 0), because only the
    // payment popup compares amounts against it.
    if (state == 0 || status == 0) {
      getMyMoney();
    }
    // The same receiver is registered once for each action. The single unregisterReceiver call in
    // onDestroy removes all four registrations.
    registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
    registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));
    registerReceiver(payResultReceiver, new IntentFilter("支付宝成功广播标识"));
    registerReceiver(payResultReceiver, new IntentFilter("支付宝失败广播标识"));
    // Initial load. ColorTop then runs with the intent status, and it runs again once the fetched
    // status arrives.
    initMethod();
    ColorTop();

  }

  /**
   * Styles the status bar and title bar from the current status. Statuses 0–3 and 8 get one light
   * colour and no title background. Statuses 4–7, 9 and 10 use one shared colour for both the
   * status bar and the title. Any other value leaves the colours as they are.
   */
  private void ColorTop() {
    Window window = getWindow();
    // Clears the layout-fullscreen flag so that content is laid out below the status bar instead
    // of behind it.
    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    // The status-bar colour setters need API 21. The switch below also unboxes status, so status
    // must be non-null here.
    if (Build.VERSION.SDK_INT >= 21) {
      window.setNavigationBarColor(Color.TRANSPARENT);
      int color = 0;
      switch (status) {
        case 0:
          //待支付
        case 1:
          //卖家未发货
        case 2:
          //卖家已发货
        case 3:
          //交易完成
        case 8:
          window.setStatusBarColor(Color.parseColor("#F8F8F8"));
          rl_circle_title.setBackground(null);
          break;
        case 4:
          //申请退款中
        case 5:
          //用户交易取消
        case 6:
          //申请退款成功
        case 7:
          //卖家主动退款
        case 9:
          //申请退款失败
        case 10:
          //交易已取消
          color = Color.parseColor("#FFCA2B");
          window.setStatusBarColor(color);
          rl_circle_title.setBackgroundColor(color);
          break;
      }


    }
    // On API 30 and up, dark status-bar icons are requested through the insets controller. On API
    // 23–29 the older light-status-bar visibility flag is added instead. Below API 23 the icons
    // keep their default look.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      //适配Android 11的暗色模式 状态栏图标显示为黑色
      WindowInsetsController controller = window.getInsetsController();
      if (controller != null) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

      }
    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int vis = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      window.getDecorView().setSystemUiVisibility(vis);
    }
  }

  /**
   * Requests the user's balance with the shared dmkUserM as the target object. toBuy later reads
   * getMoney and getWindChime from that same object. Both callbacks are empty, so no part of the
   * UI waits on this request.
   */
  private void getMyMoney() {
    OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {

      @Override
      public void onFail(Call call, Exception e) {
      }

      @Override
      public void onSuccess(Call call, Response response) throws IOException {
      }
    }, dmkUserM);
  }

  /**
   * Fills the code-to-label table used for trace rows. A code not listed here makes get return
   * null, and setText(null) leaves the row's status text empty.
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
   * Reloads the whole screen. The order request and the logistics-list request start together, and
   * only the order request chains a second request for the address. Only that second response
   * binds views. The loading dialog shown here is dismissed by either failure or by the address
   * success, so it stays up while both chained calls are pending.
   */
  private void initMethod() {
    // A fresh object for each load, so no field from the previous order carries over into the new
    // binding.
    quicklyOrder = new QuicklyOrder();
    showLoadingDialog("加载中");
    OkHttp3Utils.doPostJsonT(this, "/energy/order_info", orderParams, new OkHttp3Utils.Cb() {

      @Override
      public void onFail(Call call, Exception e) {
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(Call call, Response response) throws IOException {
        // When state is present it wins over status. For example, state 6 with status 1 yields 6,
        // which selects the refund layout.
        if (quicklyOrder.getState() != null) {
          status = quicklyOrder.getState();
        } else {
          status = quicklyOrder.getStatus();
        }
        // Recolours the bars as soon as the real status is known, before the address round trip
        // finishes.
        ColorTop();

        setOrder_bar();
        tv_more_more.setVisibility(View.GONE);

        // The address is looked up by the id carried in the fetched order.
        HashMap<String, Object> param = new HashMap<>();
        param.put("addressId", quicklyOrder.getAddressId());
        OkHttp3Utils.doPostJsonT(EnergyOrderActivityNew.this, "/address/info", param, new OkHttp3Utils.Cb() {
          @Override
          public void onFail(Call call, Exception e) {
            dismissLoadingDialog();
          }

          @Override
          public void onSuccess(Call call, Response response) throws IOException {
            dismissLoadingDialog();
            // init sets the visibilities, button texts and title for the status before either
            // binder fills in the data rows.
            init();
            // Statuses 4, 5, 6, 7, 9 and 10 are the refund and cancel statuses and use the second
            // root (ll_root_s). All others, including 0–3 and 8, use the first root. init applies
            // the same split when it chooses which root to show.
            if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9 || status == 10) {
              bindView_S();
            } else {
              bindView();
            }
          }
        }, dmkUserAddr);
      }
    }, quicklyOrder);

    //物流信息
    OkHttp3Utils.doGetList(this, "/logistics/list", new OkHttp3Utils.Cb() {

      @Override
      public void onSuccess(Call call, Response response) throws IOException {
        // The first SendGoodsDialog is built here, with the status current when the list arrives.
        // The click handlers rebuild it with the current status, but only once this has happened,
        // because they first check that it is not null.
        sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivityNew.this, wList, quicklyOrder, status, "energy");
        // Carrier names are appended in the same order as wList, so an index into one list refers
        // to the same carrier in the other.
        for (LogisticsCode l : wList) {
          wStringList.add(l.getName());
        }
      }

      @Override
      public void onFail(Call call, Exception e) {

      }
    }, wList, LogisticsCode.class);
  }

  /**
   * Chooses the progress-bar image from the status and the seller flag: 1 shows step one, 2 and 8
   * step two, 3 step three, and any other status hides the bar. The buyer branch also reveals the
   * matching state panel for statuses 1, 2 and 8.
   */
  private void setOrder_bar() {
    if (isSeller()) {
      //卖方
      switch (status) {
        //卖家未发货
        case 1:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.selebar1);
          break;
        //卖家已发货
        case 2:
          //货物签收
        case 8:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.selebar2);
          break;
        //交易完成
        case 3:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.selebar3);
          break;
        default:
          order_bar.setVisibility(View.GONE);
          break;


      }
    } else {


      //买方
      switch (status) {
        //卖家未发货
        case 1:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.shopbar1);
          re_order_state1.setVisibility(View.VISIBLE);
          break;
        //卖家已发货
        //货物签收
        case 2:
        case 8:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.shopbar2);
          re_order_state2.setVisibility(View.VISIBLE);
          break;
        //交易完成
        case 3:
          order_bar.setVisibility(View.VISIBLE);
          order_bar.setImageResource(R.drawable.shopbar3);
          break;
        default:
          order_bar.setVisibility(View.GONE);
          break;


      }
    }
  }

  /**
   * Binds the normal layout used for statuses 0–3 and 8. The editable address block is filled only
   * for status 0, while the order is still unpaid and a delivery address can be chosen.
   */
  private void bindView() {
    if (status == 0) {
      //地址
      tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
      tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
      tv_oc_phone.setText(dmkUserAddr.getUaName() + dmkUserAddr.getUaTel());
    }
    //头像
    ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img);
    //卖家名称
    tv_oc_user_name.setText(quicklyOrder.getSeller().getNickname());
    // With no goods, the method stops here. The goods rows, order number, times, refund rows,
    // logistics and every button handler from bindViewG are then left unbound.
    if (quicklyOrder.getGoods() == null) {
      return;
    }
    // A comma-separated image list shows only its first entry: "a.jpg,b.jpg" loads "a.jpg". A
    // single name or a null value is passed through unchanged.
    if (!(quicklyOrder.getGoods().getImage() == null || quicklyOrder.getGoods().getImage().equals("")) && quicklyOrder.getGoods().getImage().contains(",")) {
      ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage().split(",")[0], siv_oc_goods_img);
    } else {
      ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage(), siv_oc_goods_img);
    }
    //商品名称
    tv_oc_goods_name.setText(quicklyOrder.getGoods().getName());
    //规格名称
    tv_oc_goods_p_x.setVisibility(View.GONE);
    //商品价格
    tv_oc_goods_p_m.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
    tv_order_num.setText(orderNum);
    // The order time and pay time both show the creation time. The second init call below then
    // replaces the pay time with the unpaid label for status 0.
    tv_order_time.setText(quicklyOrder.getCreateTime());
    tv_order_pay_time.setText(quicklyOrder.getCreateTime());
    tv_order_pay_type.setText("能量支付");

    tv_send_addr.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress());
    //金额
    tv_oc_goods_p_m_t.setText(NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
    //商品数量
    tv_oc_goods_num.setText(quicklyOrder.getNum() + "");

    // init runs again after the data rows are filled. For status 0, this is what replaces the pay
    // time with the unpaid label.
    init();
    // The refund block hides only when both refund times are empty. The apply-time row hides on
    // its own whenever the refund time is empty.
    if (StringUtil.isEmpty(quicklyOrder.getRefundTime()) && StringUtil.isEmpty(quicklyOrder.getApplyRefundTime())) {
      ll_refund.setVisibility(View.GONE);
    } else {
      tv_refund_apply.setText(quicklyOrder.getRefundTime());
      tv_refund_time.setText(quicklyOrder.getApplyRefundTime());
    }
    if (StringUtil.isEmpty(quicklyOrder.getRefundTime())) {
      ll_refund_apply_time.setVisibility(View.GONE);
    }
    // Logistics and the button handlers come last, after every field they read has been bound.
    initLogistics();
    bindViewG();
  }

  /**
   * Applies the per-status layout: which root is shown (ll_root for 0–3 and 8, ll_root_s for 4–7,
   * 9 and 10), which bottom buttons are visible with what labels, and the title text. The buttons
   * act on status in bindViewG, not on their labels, so labels set here must match those cases. A
   * status outside these cases only hides white_ly.
   */
  void init() {
    // The refusal-reason panel is hidden by default and shown again only for status 9.
    white_ly.setVisibility(View.GONE);

    switch (status) {
      //待支付
      case 0:
        // For an unpaid order the buyer sees the countdown plus cancel and pay buttons; the seller
        // sees neither the countdown nor the bottom bar.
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
      //卖家未发货
      case 1:
        tv_djs.setVisibility(View.GONE);
        re_order_bar.setVisibility(View.VISIBLE);
        ll_refund_bottom.setVisibility(View.VISIBLE);
        if (!isSeller()) {
          bt_oc_refund.setText("申请退款");
          bt_oc_pay.setVisibility(View.GONE);
        } else {

          // On an unshipped order, the seller's left button opens the reason popup for an active
          // refund and the right button opens the shipping dialog. These are the case 1 handlers
          // in bindViewG.
          bt_oc_refund.setText("主动退款");
          bt_oc_pay.setText("发货");
        }

        tv_circle_title_name.setText("订单未发货");

        ll_root.setVisibility(View.VISIBLE);
        ll_root_s.setVisibility(View.GONE);
        break;
      //卖家已发货
      case 2:
        //货物签收
      case 8:
        tv_djs.setVisibility(View.GONE);
        re_order_bar.setVisibility(View.VISIBLE);
        ll_refund_bottom.setVisibility(View.VISIBLE);
        bt_oc_refund.setVisibility(View.VISIBLE);
        bt_oc_pay.setVisibility(View.VISIBLE);
        if (!isSeller()) {
          bt_oc_refund.setVisibility(View.GONE);
          bt_oc_pay.setText("确认收货");
        } else {
          // On a shipped order, the seller's left button reopens the shipping dialog to change the
          // tracking number, and the right button opens the OrderBottoms compensation popup.
          bt_oc_refund.setText("修改订单号");
          bt_oc_pay.setText("主动退款");


        }
        tv_circle_title_name.setText("订单已发货");
        ll_root.setVisibility(View.VISIBLE);
        ll_root_s.setVisibility(View.GONE);

        break;
      //交易完成
      case 3:
        tv_djs.setVisibility(View.GONE);
        re_order_bar.setVisibility(View.VISIBLE);
        if (!isSeller()) {

          ll_refund_bottom.setVisibility(View.GONE);

        } else {


          // On a completed order, the seller's left button is made invisible rather than gone, so
          // it keeps its space in the bar, and the right button is removed. The case 3 click
          // handler takes no action.
          bt_oc_refund.setText("退款");
          bt_oc_refund.setVisibility(View.INVISIBLE);
          bt_oc_pay.setVisibility(View.GONE);
        }
        tv_circle_title_name.setText("交易完成");
        ll_root.setVisibility(View.VISIBLE);
        ll_root_s.setVisibility(View.GONE);
        break;
      //申请退款中
      case 4:


        tv_djs.setVisibility(View.GONE);
        ll_refund_bottom.setVisibility(View.VISIBLE);
        if (!isSeller()) {
          bt_oc_refund.setVisibility(View.GONE);
          bt_oc_pay.setText("撤销申请");

          //退款状态
          re_handler.setVisibility(View.VISIBLE);
          img_handler_time.setImageResource(R.drawable.order_sele_tj);
          // Buyer progress icon: with no handle time it shows the submitted image; with a handle
          // time and a refund time, the completed image; with a handle time but no refund time,
          // the processing image.
          if (quicklyOrder.getHandleTime() != null && !"".equals(quicklyOrder.getHandleTime())) {
            if (quicklyOrder.getHandleTime() != null && !"".equals(quicklyOrder.getHandleTime())) {
              if (quicklyOrder.getRefundTime() != null && !"".equals(quicklyOrder.getRefundTime())) {
                img_handler_time.setImageResource(R.drawable.order_sele_wc);
              } else {
                img_handler_time.setImageResource(R.drawable.order_sele_cl);
              }
            }
          } else {

            img_handler_time.setImageResource(R.drawable.order_sele_tj);
          }

          initXs();
          li_title_tui_kuan.setVisibility(View.VISIBLE);
          tv_title_tui_kuan2.setVisibility(View.GONE);
          tv_circle_title_name.setText("退款申请提交");
        } else {
          // On a pending refund, the seller's left button opens the refusal screen (request 3014).
          // The right button asks for confirmation and then agrees to the refund through ty_tk.
          bt_oc_refund.setText("拒绝退款");
          bt_oc_pay.setText("同意退款");
          re_handler.setVisibility(View.GONE);

          initXs();
          tv_circle_title_name.setText("买家申请退款中");
          // The apply time, the recipient with address, and the recipient name each reveal their
          // own row only when the data is present.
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

        // The amount rows of the first layout are hidden, because the refund layout shows the
        // amount in white_tk_money instead.
        tv_money2.setVisibility(View.GONE);
        tv_money.setVisibility(View.GONE);
        tv_oc_goods_p_m_t.setVisibility(View.GONE);
        ll_root.setVisibility(View.GONE);
        ll_root_s.setVisibility(View.VISIBLE);


        break;
      //用户交易取消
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
          //退款状态
          white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
          tv_title_tui_kuan2.setVisibility(View.VISIBLE);
          tv_title_tui_kuan2.setText("客户主动取消了订单");
          // The refund-progress row is shown only when the order carries progress data, which
          // OrderProCenter needs in order to render.
          if (quicklyOrder.getRefundProgress() != null) {
            status6_buy_pross.setVisibility(View.VISIBLE);
          } else {
            status6_buy_pross.setVisibility(View.GONE);
          }


          li_tuikuan_order_num.setVisibility(View.GONE);

          initXs();
        }


        // For a cancelled order, the time row shows refundTime, whereas status 4 shows
        // applyRefundTime in the same row.
        if (quicklyOrder.getRefundTime() != null && quicklyOrder.getRefundTime() != "") {
          li_state_sq_time.setVisibility(View.VISIBLE);
          tv_state_sq_time.setText(quicklyOrder.getRefundTime());
        }
        re_handler.setVisibility(View.GONE);

        ll_root.setVisibility(View.GONE);
        ll_root_s.setVisibility(View.VISIBLE);

        break;
      //申请退款成功
      case 6:


        tv_djs.setVisibility(View.GONE);
        ll_refund_bottom.setVisibility(View.GONE);
        if (!isSeller()) {
          li_title_tui_kuan.setVisibility(View.VISIBLE);
          tv_circle_title_name.setText("退款申请成功");
          //货物状态
          re_handler.setVisibility(View.VISIBLE);
          // Buyer icon for a successful refund: the completed image when a refund time exists, the
          // processing image otherwise.
          if (quicklyOrder.getRefundTime() != null) {
            img_handler_time.setImageResource(R.drawable.order_sele_wc);
          } else {

            img_handler_time.setImageResource(R.drawable.order_sele_cl);
          }
          // The progress row opens OrderProCenter from bindView_SCL, which reads refundProgress
          // and its steps. The row is therefore shown only when that data is present.
          status6_buy_pro.setVisibility(quicklyOrder.getRefundProgress() != null ? View.VISIBLE : View.GONE);
          //退款状态
          initXs();
        } else {

          tv_circle_title_name.setText("订单已退款");
          //退款状态
          initXs();
        }
        ll_root.setVisibility(View.GONE);
        ll_root_s.setVisibility(View.VISIBLE);


        break;
      //卖家主动退款
      case 7:
        tv_djs.setVisibility(View.GONE);
        ll_refund_bottom.setVisibility(View.GONE);
        //        关闭订单
        ll_root.setVisibility(View.GONE);
        ll_root_s.setVisibility(View.VISIBLE);


        if (isSeller()) {
          tv_circle_title_name.setText("已主动退款，已关闭");
        } else {
          tv_circle_title_name.setText("卖家主动退款，原路返回");
        }
        // The reason row is hidden. The seller's agreeReason, if any, appears in the title line
        // instead, and the trade number row appears only when a trade number exists.
        li_tkyy.setVisibility(View.GONE);
        li_pro_order_num.setVisibility(View.VISIBLE);
        white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        if (quicklyOrder.getTradeNum() == null || "".equals(quicklyOrder.getTradeNum())) {

          li_tuikuan_order_num.setVisibility(View.GONE);
        } else {
          tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
        }
        if (quicklyOrder.getRefundProgress() != null) {
          status6_buy_pross.setVisibility(View.VISIBLE);
        } else {
          status6_buy_pross.setVisibility(View.GONE);
        }

        if (quicklyOrder.getAgreeReason() != null && !quicklyOrder.getAgreeReason().equals("")) {
          tv_title_tui_kuan.setVisibility(View.VISIBLE);
          tv_title_tui_kuan.setText(quicklyOrder.getAgreeReason());
        } else {


          tv_title_tui_kuan.setVisibility(View.GONE);
        }


        break;
      //申请退款失败
      case 9:
        //      拒绝原因  refuseReason
        //   拒绝时间  applyRefundTime
        tv_djs.setVisibility(View.GONE);
        // The bottom bar is shown here and hidden again in the seller branch, so only the buyer
        // keeps the revoke and modify buttons.
        ll_refund_bottom.setVisibility(View.VISIBLE);
        if (!isSeller()) {
          bt_oc_refund.setText("撤销申请");
          bt_oc_pay.setText("修改申请");
          re_handler.setVisibility(View.GONE);
          tv_money.setText(quicklyOrder.getZfPrice() + "");
          initXs();

          li_title_tui_kuan.setVisibility(View.GONE);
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
            tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
          }
          if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {
            li_state_buy_name.setVisibility(View.VISIBLE);
            tv_state_buy_name.setText(dmkUserAddr.getUaName());
          }

        }
        // For status 9 the refusal panel shows refuseReason, falling back to a fixed text when it
        // is null or empty.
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
      //交易已取消，关闭交易
      case 10:

        tv_djs.setVisibility(View.GONE);
        ll_refund_bottom.setVisibility(View.GONE);
        if (!isSeller()) {

          li_title_tui_kuan.setVisibility(View.GONE);
          re_handler.setVisibility(View.GONE);
          initXs();
          tv_circle_title_name.setText("");
          li_pro_order_num.setVisibility(View.GONE);
          // The buyer's view of a closed order paints view_back in the same colour that ColorTop
          // uses for statuses 4–7, 9 and 10.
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
   * Fills the refund-reason area from quicklyOrder.getReason(). If the text contains
   * "refundMount", it is parsed as ApplyForARefundBean JSON, and its fields drive the amount, the
   * reason, the detail text and the image grid. Otherwise the raw text is placed as the reason.
   * With no reason at all, the reason row hides and the amount shows the paid energy.
   */
  private void initXs() {
    tv_title_tui_kuan2.setVisibility(View.GONE);
    if (quicklyOrder.getReason() != null) {
      li_tkyy.setVisibility(View.VISIBLE);
      // The JSON format is detected by a substring test on the raw text, without parsing first. A
      // plain reason that merely contains the word would still reach Gson, which throws if the
      // text is not valid JSON.
      if (quicklyOrder.getReason().contains("refundMount")) {
        ApplyForARefundBean applyForARefundBean = new Gson().fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
        // A missing or zero refundMount shows the full paid amount. For example, refundMount 0
        // with zfPrice 50 shows 50, while refundMount 20 shows 20, each formatted by numChange2.
        if (applyForARefundBean.getRefundMount() == null || applyForARefundBean.getRefundMount() == 0) {
          white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
        } else {
          white_tk_money.setText("能量:" + NumberTransfer.numChange2(applyForARefundBean.getRefundMount() + ""));
        }
        // "reasonDesc" and "reasonImgUrl" both contain "reason", so this test also passes when
        // only those keys are present. The null-or-empty check on getReason then decides what is
        // shown.
        if (quicklyOrder.getReason().contains("reason")) {
          ll_tv_reason_jt.setVisibility(View.VISIBLE);
          if (applyForARefundBean.getReason() == null || applyForARefundBean.getReason().equals("")) {
            li_tkyy.setVisibility(View.GONE);

          } else {
            // Depending on status and side, the parsed reason goes to tv_reason or to the title
            // line tv_title_tui_kuan2. For the seller in statuses 4, 6, 9 and 10, one of these
            // slots holds a fixed customer-cancel text instead.
            switch (status) {
              //申请退款中
              case 4:
                if (isSeller()) {
                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_title_tui_kuan2.setText(applyForARefundBean.getReason() + "");
                  tv_reason.setText("客户主动取消了订单。");
                } else {
                  tv_reason.setText(applyForARefundBean.getReason() + "");
                }
                break;
              //用户交易取消
              case 5:
                if (isSeller()) {

                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_reason.setText(applyForARefundBean.getReason() + "");
                } else {
                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_reason.setText(applyForARefundBean.getReason() + "");

                }
                break;
              //申请退款成功
              case 6:
                if (isSeller()) {
                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_title_tui_kuan2.setText(applyForARefundBean.getReason() + "");
                  tv_reason.setText("客户主动取消了订单。");
                } else {
                  li_tkyy.setVisibility(View.GONE);
                }
                break;
              //卖家主动退款
              case 7:
                if (isSeller()) {

                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_reason.setText(applyForARefundBean.getReason() + "");
                }
                break;
              //申请退款失败
              case 9:
                if (isSeller()) {
                  tv_reason.setText("客户主动取消了订单。");
                } else {
                  li_tkyy.setVisibility(View.GONE);

                }
                break;
              //交易已取消，关闭交易
              case 10:
                if (isSeller()) {

                  tv_title_tui_kuan2.setVisibility(View.VISIBLE);
                  tv_title_tui_kuan2.setText("客户主动取消了订单。");
                  tv_reason.setText(applyForARefundBean.getReason() + "");
                } else {

                  tv_reason.setText(applyForARefundBean.getReason() + "");
                }
                break;
            }
          }
        } else {
          li_tkyy.setVisibility(View.GONE);


        }
        // i becomes 1 only when the detail text or the image grid is actually filled. tv_gone_in
        // is then made INVISIBLE, keeping its space, instead of GONE.
        int i = 0;
        if (quicklyOrder.getReason().contains("reasonDesc")) {
          ll_tv_reason_jt.setVisibility(View.VISIBLE);
          tv_reason_jt.setVisibility(View.VISIBLE);
          if (applyForARefundBean.getReasonDesc() == null || applyForARefundBean.getReasonDesc().equals("")) {
            ll_tv_reason_jt.setVisibility(View.GONE);
            tv_reason_jt.setVisibility(View.GONE);

          } else {
            // Detail text is shown only for statuses 4, 6 and 9; for other statuses the detail
            // area is hidden.
            if (status == 4 || status == 6 || status == 9) {  //申请退款中,申请退款成功,申请退款失败
              tv_reason_jt.setText(applyForARefundBean.getReasonDesc());
              i = 1;
            } else {
              ll_tv_reason_jt.setVisibility(View.GONE);
              tv_reason_jt.setVisibility(View.GONE);

            }
          }
        } else {
          ll_tv_reason_jt.setVisibility(View.GONE);
          tv_reason_jt.setVisibility(View.GONE);
        }
        if (quicklyOrder.getReason().contains("reasonImgUrl")) {
          order_rec.setVisibility(View.VISIBLE);
          ll_tv_reason_jt.setVisibility(View.VISIBLE);
          if (applyForARefundBean.getReasonImgUrl() == null || applyForARefundBean.getReasonImgUrl().equals("")) {
            order_rec.setVisibility(View.GONE);

          } else {
            if (status == 4 || status == 6 || status == 9) {  //申请退款中,申请退款成功,申请退款失败
              // Three-column grid. The raw cast relies on Gson mapping a JSON array in an Object
              // field to a List. A single string value there would make the cast throw.
              order_rec.setLayoutManager(new GridLayoutManager(this, 3));
              ImageOrderAdapter imageOrderAdapter = new ImageOrderAdapter(EnergyOrderActivityNew.this, (List) applyForARefundBean.getReasonImgUrl());
              order_rec.setAdapter(imageOrderAdapter);
              i = 1;
            }
          }
        } else {
          order_rec.setVisibility(View.GONE);
        }
        if (i == 1) {
          tv_gone_in.setVisibility(View.INVISIBLE);
        } else {
          tv_gone_in.setVisibility(View.GONE);
        }


      } else {
        // For non-JSON reasons the detail area is hidden, and the raw text is placed by the same
        // status and side rules as the parsed reason above.
        ll_tv_reason_jt.setVisibility(View.GONE);
        switch (status) {
          //申请退款中
          case 4:
            if (isSeller()) {
              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
              tv_reason.setText("客户主动取消了订单。");

            } else {
              tv_reason.setText(quicklyOrder.getReason() + "");

            }
            break;
          //用户交易取消
          case 5:
            if (isSeller()) {

              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_reason.setText(quicklyOrder.getReason() + "");
            } else {
              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_reason.setText(quicklyOrder.getReason() + "");

            }
            break;
          //申请退款成功
          case 6:
            if (isSeller()) {
              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_title_tui_kuan2.setText(quicklyOrder.getReason() + "");
              tv_reason.setText("客户主动取消了订单。");
            } else {
              li_tkyy.setVisibility(View.GONE);
            }
            break;
          //卖家主动退款
          case 7:
            if (isSeller()) {

              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_reason.setText(quicklyOrder.getReason() + "");
            }
            break;
          //申请退款失败
          case 9:
            if (isSeller()) {
              tv_reason.setText("客户主动取消了订单。");
            } else {
              li_tkyy.setVisibility(View.GONE);

            }
            break;
          //交易已取消，关闭交易
          case 10:
            if (isSeller()) {

              tv_title_tui_kuan2.setVisibility(View.VISIBLE);
              tv_title_tui_kuan2.setText("客户主动取消了订单。");
              tv_reason.setText(quicklyOrder.getReason() + "");
            } else {

              tv_reason.setText(quicklyOrder.getReason() + "");
            }
            break;
        }


      }
    } else {
      //没有数据
      li_tkyy.setVisibility(View.GONE);
      white_tk_money.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));

    }

  }

  /**
   * Without a tracking number, the logistics block hides. Otherwise it wires the copy button,
   * shows the carrier and the number, and queries tracking with the number, the carrier code and
   * the last four characters of the address phone. The trace list appears only after the query
   * succeeds.
   */
  private void initLogistics() {
    if (!StringUtil.isNotEmpty(quicklyOrder.getExpressNum())) {
      ll_logistics.setVisibility(View.GONE);
    } else {
      // Copies the tracking number as plain text and confirms with a toast.
      tv_copy_wuliu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("物流单号", quicklyOrder.getExpressNum());
          clipboard.setPrimaryClip(clip);
          EnergyOrderActivityNew.this.showToast("复制成功");
        }
      });
      //物流单号
      LogisticsParam param = new LogisticsParam();
      param.setLogisticCode(quicklyOrder.getExpressNum());
      param.setShipperCode(quicklyOrder.getExpressCode());//快递公司参数
      // Needs a tel of at least four characters; a tel ending in 5678 sends "5678".
      param.setCustomerName(dmkUserAddr.getUaTel().substring(dmkUserAddr.getUaTel().length() - 4));//下单人手机后四位
      tv_wuliu_name.setText(quicklyOrder.getExpressName());
      tv_wuliu_num.setText(quicklyOrder.getExpressNum());
      OkHttp3Utils.doPostJsonT(this, "/logistics/track", param, new OkHttp3Utils.Cb() {
        @Override
        public void onSuccess(Call call, Response response) throws IOException {
          // A new adapter is attached on each success. Its rows read kdniaoResponseDTO, the target
          // object of this request.
          myAdapter = new MyAdapter();
          rc_wuliu_list.setAdapter(myAdapter);
          LinearLayoutManager layoutManager = new LinearLayoutManager(EnergyOrderActivityNew.this);
          rc_wuliu_list.setLayoutManager(layoutManager);
        }

        @Override
        public void onFail(Call call, Exception e) {

        }
      }, kdniaoResponseDTO);
    }


  }

  /**
   * Attaches the two bottom-button handlers plus the address and copy handlers. The handlers
   * switch on the status field when clicked, so after a reload they follow the new status. Each
   * call replaces the previous listeners rather than adding more.
   */
  private void bindViewG() {
    bt_oc_refund.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Left-button actions by status: 0 opens the cancel-reason popup, 1 the reason popup for a
        // refund or revoke, 2 and 8 the shipping dialog for the seller or the reason popup for the
        // buyer, 4 the seller's refusal screen, and 9 the buyer's revoke confirmation. Other
        // values do nothing.
        switch (status) {
          //待支付
          case 0:
            if (!isSeller()) {
              XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true);
              builder.asCustom(new OrderBottom(EnergyOrderActivityNew.this,status)).show();
            }
            break;
          //卖家未发货
          case 1:
            if (isSeller()) {
              XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true);
              builder.asCustom(new OrderBottom(EnergyOrderActivityNew.this,status)).show();
            } else {
              XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true);
              builder.asCustom(new OrderBottom(EnergyOrderActivityNew.this,status)).show();
            }
            break;
          //卖家已发货
          //货物签收
          case 2:
          case 8:
            if (!isSeller()) {

              XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true);
              builder.asCustom(new OrderBottom(EnergyOrderActivityNew.this,status)).show();
            } else {
              // Reopens only after the logistics list has loaded once. The rebuild passes in the
              // current status and quicklyOrder.
              if (sendGoodsDialog != null) {
                sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivityNew.this, wList, quicklyOrder, status, "energy");
                sendGoodsDialog.showDialog();
              }
            }
            break;
          //交易完成
          case 3:
            // isSeller's result is not used, so the left button takes no action on a completed
            // order.
            isSeller();
            break;
          //申请退款中
          case 4:
            if (isSeller()) {
              //拒绝退款
              Intent i = new Intent(EnergyOrderActivityNew.this, EnergyApplyForARefundActivity.class);
              // The price passed to the refusal screen is the requested refundMount when the
              // reason is JSON, otherwise the order price. Because refundMount is a Double, a
              // requested 20 is sent as "20.0", and a missing one as "null".
              if (quicklyOrder.getReason() != null && quicklyOrder.getReason().contains("refundMount")) {
                ApplyForARefundBean applyForARefundBean = new Gson().fromJson(quicklyOrder.getReason(), ApplyForARefundBean.class);
                i.putExtra("price", applyForARefundBean.getRefundMount() + "");
              } else {
                i.putExtra("price", quicklyOrder.getPrice());
              }
              i.putExtra("orderNum", orderNum);
              i.putExtra("jk", "卖家拒绝");
              // Request 3014. onActivityResult reloads only when that screen returns RESULT_OK
              // with isSuccess true.
              startActivityForResult(i, 3014);
            }
            break;
          //申请退款失败
          case 9:
            if (!isSeller()) {
              //撤销申请
              cXTc();
            }
            break;
        }
      }
    });
    bt_oc_pay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Right-button actions by status: 0 opens the payment popup; 1 opens the shipping dialog
        // for the seller or a confirm dialog for the buyer; 2 and 8 confirm receipt for the buyer
        // or open compensation for the seller; 4 agrees for the seller or revokes for the buyer; 9
        // opens the buyer's reason popup.
        switch (status) {
          //待支付
          case 0:
            if (!isSeller()) {
              XPopup.Builder builder = new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true);
              builder.asCustom(new OrderBottomPay(EnergyOrderActivityNew.this)).show();
            }
            break;
          //卖家未发货
          case 1:
            if (isSeller()) {
              if (sendGoodsDialog != null) {
                sendGoodsDialog = new SendGoodsDialog(EnergyOrderActivityNew.this, wList, quicklyOrder, status, "energy");
                sendGoodsDialog.showDialog();
              }
            } else {
              // showCommDialog maps status 1 to confirming receipt, the same action used for 2 and
              // 8.
              showCommDialog();
            }
            break;
          //卖家已发货
          //货物签收
          case 2:
          case 8:
            if (!isSeller()) {
              //确认收货
              showCommDialog();
            } else {

              new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true).asCustom(new OrderBottoms(EnergyOrderActivityNew.this)).show();
            }
            break;
          case 4:
            if (isSeller()) {
              //同意退款
              tuiKuan();

            } else {
              //撤销申请  撤销申请后，将对订单的状态进入待收货
              cXTc();
            }
            break;
          //申请退款失败
          case 9:
            if (!isSeller()) {
              new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                      .dismissOnBackPressed(true).asCustom(new OrderBottom(EnergyOrderActivityNew.this, status)).show();

            }
            break;
        }

      }
    });
    ll_oc_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the buyer may change the delivery address; the chosen address comes back as request
        // 2222.
        if (isSeller()) {
          return;
        }
        Intent i = new Intent(EnergyOrderActivityNew.this, AddManageActivity.class);
        startActivityForResult(i, 2222);
      }
    });
    tv_copy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the recipient, phone and address joined by single spaces, the same string that
        // tv_send_addr shows.
        ClipData clip = ClipData.newPlainText("地址", dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel() + " " + dmkUserAddr.getAddress());
        clipboard.setPrimaryClip(clip);
        showToast("复制成功");
      }
    });
  }

  /**
   * Asks for confirmation before agreeing. Only the positive button calls ty_tk, which closes the
   * screen on success instead of reloading it.
   */
  private void tuiKuan() {
    new XPopup.Builder(this).asConfirm("", "是否确认退款\n退款后将对订单进入完成状态", "否", "是",
            new OnConfirmListener() {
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

  private void ty_tk() {
    HashMap<String, String> param = new HashMap<>();
    param.put("orderNum", orderNum);
    OkHttp3Utils.doPostString(this, "/energy/agree_refund", param, new OkHttp3Utils.CF() {
      @Override
      public void onSuccess(Call call, BaseString result) throws IOException {
        showToast("同意退款");
        finish();
      }

      @Override
      public void onFail(Call call, Exception e) {

      }
    });

  }

  /**
   * Asks for confirmation before revoking. Unlike ty_tk, a successful revoke keeps the screen open
   * and reloads it through initMethod.
   */
  private void cXTc() {
    new XPopup.Builder(this).asConfirm("", "是否确认撤销退款\n撤销后将对订单进入待收货状态", "否", "是",
            new OnConfirmListener() {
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

  private void cx_tk() {
    HashMap<String, String> param = new HashMap<>();
    param.put("orderNum", orderNum);
    // The response body is not read; a new Object serves as the request's target.
    OkHttp3Utils.doPostJsonT(this, "/quickly_sell/revoke_order", param, new OkHttp3Utils.Cb() {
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
   * Binds the refund layout: seller, goods, paid energy, trade and order numbers, then time rows
   * whose labels depend on status. Unlike bindView, missing goods only skip the goods rows; the
   * rest still binds, and bindViewG still runs.
   */
  private void bindView_S() {
    //头像
    ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getSeller().getPortraitUri(), siv_oc_user_img_s);
    //卖家名称
    tv_oc_user_name_s.setText(quicklyOrder.getSeller().getNickname());
    if (quicklyOrder.getGoods() != null) {
      //商品图片
      if (quicklyOrder.getGoods().getImage() != null && quicklyOrder.getGoods().getImage().contains(",")) {
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage().split(",")[0], siv_oc_goods_img_s);
      } else {
        ImageLoaderUtils.displayUserDescritpionImage(quicklyOrder.getGoods().getImage(), siv_oc_goods_img_s);
      }
      //商品名称
      tv_oc_goods_name_s.setText(quicklyOrder.getGoods().getName());
    }
    //规格名称
    tv_oc_goods_p_x_s.setVisibility(View.GONE);
    //商品价格
    tv_oc_goods_p_m_s.setText("能量:" + NumberTransfer.numChange2(quicklyOrder.getZfPrice() + ""));
    // 退款状态： tradeNum  交易编号
    if (quicklyOrder.getTradeNum() == null || "".equals(quicklyOrder.getTradeNum())) {
      li_tuikuan_order_num.setVisibility(View.GONE);
    } else {
      tv_tuikuan_order_num.setText(quicklyOrder.getTradeNum());
    }
    //订单编号
    tv_order_num_s.setText(orderNum);

    // Status 7 fills creation times plus the optional apply-time and address rows. Status 6
    // relabels three rows for the buyer and fills the seller rows otherwise. Every other refund
    // status shows the creation time and energy payment.
    if (status == 7) {
      //卖家主动退款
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
        tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
      }
      if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {


        li_state_buy_name.setVisibility(View.VISIBLE);
        tv_state_buy_name.setText(dmkUserAddr.getUaName());
      }
    } else if (status == 6) {
      //申请退款成功

      if (!isSeller()) {
        // 退款编号    tradeNum
        tv_order_time_s.setText(quicklyOrder.getTradeNum());
        // For a buyer at status 6, the three order rows get new left labels: trade number, apply
        // time and handle time. The extra time row shows refundTime. A null handle or refund time
        // prints as "null" through string concatenation.
        tv_order_time_s_left.setText("退款编号:");
        // 申请时间  applyRefundTime
        tv_order_pay_type_s.setText(quicklyOrder.getApplyRefundTime());
        tv_order_pay_type_s_left.setText("申请时间:");

        // 处理时间   quicklyOrder.getHandleTime()
        tv_order_pay_time_s.setText(quicklyOrder.getHandleTime() + "");
        tv_order_pay_time_s_left.setText("处理时间:");
        //         退款时间    refundTime
        li_state_sq_time.setVisibility(View.VISIBLE);
        tv_state_sq_time.setText(quicklyOrder.getRefundTime() + "");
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
          tv_state_sh_address.setText(dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
        }
        if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "") {


          li_state_buy_name.setVisibility(View.VISIBLE);
          tv_state_buy_name.setText(dmkUserAddr.getUaName());
        }
      }
    } else {
      if (quicklyOrder.getCreateTime() != null) {
        tv_order_pay_time_s.setText(quicklyOrder.getCreateTime());
      } else {
        li_tv_order_pay_time_s.setVisibility(View.GONE);
      }

      tv_order_time_s.setText(quicklyOrder.getCreateTime());
      tv_order_pay_type_s.setText("能量支付");
    }
    //购买数量
    tv_oc_goods_num_s.setText(quicklyOrder.getNum() + "");
    bindView_SCL();
    bindViewG();
  }

  /**
   * Copy and progress handlers for the refund layout. Each copy writes plain text to the clipboard
   * and shows a toast; the progress row opens OrderProCenter with the current order.
   */
  private void bindView_SCL() {
    status6_buy_pro.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        new XPopup.Builder(EnergyOrderActivityNew.this).dismissOnTouchOutside(true)
                .dismissOnBackPressed(true).asCustom(new OrderProCenter(EnergyOrderActivityNew.this, quicklyOrder)).show();
      }
    });
    // Copies the trade number only when one is present; otherwise the tap does nothing.
    order_num_status_copy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (quicklyOrder.getTradeNum() != null && quicklyOrder.getTradeNum() != "") {


          ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("复制内容", quicklyOrder.getTradeNum());
          clipboard.setPrimaryClip(clip);
          showToast("复制成功");
        }
      }
    });
    tv_order_num_copy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (orderNum != null && orderNum != "") { ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("复制内容", orderNum);
          clipboard.setPrimaryClip(clip);
          showToast("复制成功");
        }
      }
    });
    tv_state_sh_address_copy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        if (dmkUserAddr.getUaName() != null && dmkUserAddr.getUaName() != "" && dmkUserAddr.getAddress() != null && dmkUserAddr.getAddress() != "") {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("复制内容", dmkUserAddr.getUaName() + "   " + dmkUserAddr.getAddress());
          clipboard.setPrimaryClip(clip);
          showToast("复制成功");
        }
      }
    });
  }


  /**
   * Request 2222 replaces the address with the chosen JSON. Requests 1001 (buyer refund
   * application) and 3014 (seller refusal) reload only when the child screen reports RESULT_OK
   * with isSuccess true. Other codes and cancelled results change nothing.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 2222) {
      if (resultCode == RESULT_OK && data != null) {
        String addr = data.getStringExtra("addr");
        // The chosen address arrives as JSON under "addr". Gson builds a new object, so the
        // payment popup's toBuy sees the new UaId.
        dmkUserAddr = new Gson().fromJson(addr, DmkUserAddr.class);
        updateAddr();
        return;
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
   * Redraws the address block. An empty UaId shows the choose-address prompt and hides the region
   * and phone lines. Otherwise the region, street and recipient lines are filled and shown.
   */
  private void updateAddr() {
    if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
      tv_oc_xadd.setText("请选择地址");
      tv_oc_add.setVisibility(View.INVISIBLE);
      tv_oc_phone.setVisibility(View.INVISIBLE);
    } else {
      // A missing district becomes an area with an empty name, so the region line still prints.
      // Province A and city B then give "A B " with a trailing space.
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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes all four action registrations made in onCreate with a single call.
    unregisterReceiver(payResultReceiver);
  }

  /**
   * @Description 弹出普通对话框
   */
  public void showCommDialog() {
    // Both the message and the action depend on status: 1, 2 and 8 confirm receipt, and every
    // other status applies for a refund.
    CommonDialog.Builder builder = new CommonDialog.Builder();
    builder.setContentMessage(
            (status.equals(2)||status.equals(8)||status.equals(1)) ? "确认收货" : "确认退款");
    builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
      @Override
      public void onPositiveClick(View view, Bundle bundle) {
        if (status.equals(2)||status.equals(8)||
                status.equals(1)) {
          receive();
        } else {
          refund();
        }

      }

      @Override
      public void onNegativeClick(View view, Bundle bundle) {
      }
    });
    CommonDialog dialog = builder.build();
    dialog.show(getSupportFragmentManager(), "account_delete_dialog");
  }

  /**
   * Posts receipt confirmation with orderParams, which holds only the order number, and closes the
   * screen on success. A failure only dismisses the loading dialog.
   */
  private void receive() {
    showLoadingDialog("确认收货中");
    OkHttp3Utils.doPostString(this, "/quickly_sell/agree_receive", orderParams, new OkHttp3Utils.CF() {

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

  /**
   * Same pattern as receive, but it posts a refund application.
   */
  private void refund() {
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
   * Binds every view field by id. It must run right after setContentView and before anything
   * touches the fields, which is why onCreate calls it first.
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

    btn_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

  }

  /**
   * Returns true on every call. Every seller-or-buyer branch in the screen and in the popups,
   * which reach it by casting their context, is decided by this value.
   */
  private boolean isSeller() {
    return true;
  }

  /**
   * Shape of the JSON stored in the order's reason text after a refund application. initXs and the
   * left-button handler parse it with Gson. reasonImgUrl is typed Object so any JSON value is
   * accepted, and initXs casts it to a List.
   */
  class ApplyForARefundBean {

    private String orderNum;
    private String reason;
    private String reasonDesc;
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

  /**
   * Payment popup for an unpaid order. Its rows set payType: 0 is checked against getMoney, 1
   * against getWindChime, 2 is Alipay and 3 is WeChat. The confirm button calls toBuy, which asks
   * for a password in PayDialog before payConfirm for 0 and 1, and calls payConfirm directly for 2
   * and 3. As an inner class, it writes the activity's orderParam and reads its quicklyOrder and
   * dmkUserAddr.
   */
  public class OrderBottomPay extends BottomPopupView {


    private EnergyOrderActivityNew context;
    private ImageView iv_oc_yue_pay_icon;
    private ImageView iv_oc_ht_pay_icon;
    private ImageView iv_oc_wxpay_pay_icon;
    private RelativeLayout ll_oc_pay_yue;
    private RelativeLayout ll_oc_pay_ht;
    private RelativeLayout ll_oc_pay_wxpay;
    private RelativeLayout ll_oc_pay_alpay;
    /**
     * Starts at 0, so the balance row is selected when the popup opens.
     */
    private Integer payType = 0;
    private PayDialog payDialog;
    private int payNum = 1;
    private ImageView iv_oc_alpay_pay_icon;
    private TextView tv_money;

    public OrderBottomPay(EnergyOrderActivityNew context) {
      super(context);
      this.context = context;
    }

    @Override
    protected void initPopupContent() {
      super.initPopupContent();
      TextView success = (TextView) findViewById(R.id.success);
      TextView error = (TextView) findViewById(R.id.error);
      ll_oc_pay_yue = (RelativeLayout) findViewById(R.id.ll_oc_pay_yue);
      ll_oc_pay_ht = (RelativeLayout) findViewById(R.id.ll_oc_pay_ht);
      ll_oc_pay_wxpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_wxpay);
      ll_oc_pay_alpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_alpay);

      iv_oc_yue_pay_icon = (ImageView) findViewById(R.id.iv_oc_yue_pay_icon);
      iv_oc_ht_pay_icon = (ImageView) findViewById(R.id.iv_oc_ht_pay_icon);
      iv_oc_wxpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_wxpay_pay_icon);
      iv_oc_alpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_alpay_pay_icon);
      tv_money = (TextView) findViewById(R.id.tv_money);
      // Shows the paid energy truncated to an int; for example, 12.8 is shown as 12.
      tv_money.setText(String.valueOf(quicklyOrder.getZfPrice().intValue()));
      setSelectMoneyType();
      payDialog = new PayDialog(context);
      payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
        @Override
        public void onFinish(String result) {
          // The completed password is stored on orderParam and the dialog closes before payConfirm
          // posts the order.
          orderParam.setPayPass(result);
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
     * Requires a chosen address first. The balance checks compare against getPrice, not zfPrice;
     * for example, with payType 0, money 30 against price 50 stops with the insufficient-balance
     * toast.
     */
    public void toBuy() {
      //判断地址
      if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
        ToastUtils.showToast("请选择收获地址");
        return;
      }

      if (payType == 1) {
        if (dmkUserM.getWindChime().compareTo(new BigDecimal(quicklyOrder.getPrice())) < 0) {
          ToastUtils.showToast("风铃余额不足");
          return;
        }
        payDialog.show();

      } else if (payType == 2 || payType == 3) {
        payConfirm();
      } else {
        if (new BigDecimal(dmkUserM.getMoney()).compareTo(new BigDecimal(quicklyOrder.getPrice())) < 0) {
          ToastUtils.showToast("余额不足");
          return;
        }
        payDialog.show();
      }


    }

    /**
     * Fills orderParam with the pay type, goods id, address id and quantity, rejects WeChat when
     * it is not installed, then posts pay_order. For Alipay the loading dialog stays up until
     * mHandler gets the result; for the other types it is dismissed in these callbacks.
     */
    private void payConfirm() {
      if (quicklyOrder.getPayType() == payType) {
        payType = quicklyOrder.getPayType();
      }
      orderParam.setPayType(payType);
      orderParam.setGoodsId(String.valueOf(quicklyOrder.getId()));
      orderParam.setAddressId(dmkUserAddr.getUaId());
      orderParam.setPayNum(quicklyOrder.getNum() + "");
      if (payType == 3) {
        if (!isWeChatInstalled()) {
          ToastUtils.showToast("微信未安装");
          return;
        }
      }
      context.showLoadingDialog("支付中");
      OkHttp3Utils.doPostString(context, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.CF() {


        @Override
        public void onFail(Call call, Exception e) {
          context.dismissLoadingDialog();
          context.hideInputKeyboard();
        }

        @Override
        public void onSuccess(Call call, BaseString result) throws IOException {
          context.hideInputKeyboard();
          // Types 0 and 1 complete on the server. Success is announced at once and the Alipay
          // success action is broadcast, which makes the activity's receiver reload the order.
          if (payType == 0 || payType == 1) {
            context.showToast("支付成功");
            context.dismissLoadingDialog();
            context.sendBroadcast(new Intent("支付宝成功广播标识"));
          } else if (payType == 2) {
            // For Alipay, the response result is the order string handed to PayTask. The thread is
            // started here and reports back through mHandler.
            String orderInfo = result.getResult();
            getThread(orderInfo).start();
          } else if (payType == 3) {
            //如果未安装微信 Toast提示
            WXPayModel wxPayModel = new Gson().fromJson(result.getResult(), WXPayModel.class);
            // The result is parsed into WXPayModel and passed to WXManager. The loading dialog is
            // dismissed right away, and the outcome only comes back if a WeChat payment broadcast
            // reaches the activity's receiver.
            if (isWeChatInstalled()) {
              wxPay(wxPayModel);
            } else {
              ToastUtils.showToast("微信未安装");
            }
            context.dismissLoadingDialog();
          }

          // The popup closes after any successful response, whatever the pay type.
          dismiss();
        }
      });

    }

    /**
     * Looks up the WeChat package by name; NameNotFoundException means it is not installed.
     */
    private boolean isWeChatInstalled() {
      PackageManager packageManager = context.getPackageManager();
      try {
        packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    /**
     * Builds the payment thread but does not start it. payV2 waits for the Alipay flow, so it runs
     * off the main thread, and its result map is posted to mHandler as an SDK_PAY_FLAG message.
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
//      调用支付宝app支付的方法
      Thread payThread = new Thread(payRunnable);
      return payThread;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the popup, which is
     * where the toasts and dialog changes below run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case SDK_PAY_FLAG: {
//              支付宝通知的支付结果
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
              ToastUtils.showToast("付款成功");
              context.dismissLoadingDialog();
              context.sendBroadcast(new Intent("支付宝成功广播标识"));
            } else {
              // 判断resultStatus 为非"9000"则代表可能支付失败
              ToastUtils.showToast("付款失败" + ":" + payResult.getMemo());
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
     * Delegates the payment to WXManager's shared instance.
     */
    private void wxPay(WXPayModel wxPayModel) {
      WXManager.getInstance().wxPay(wxPayModel);
    }

    //选择支付的方式
    private void setSelectMoneyType() {
      // Marks exactly one of the four payment icons as selected for the current payType. A value
      // outside 0–3 changes nothing.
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
   * Reason popup for cancel, revoke and refund actions. statue holds the order status at the time
   * the popup opens. swi_tch hides rows 1–7 and shows the single applicable reason in row 0. The
   * confirm button dispatches on statue and the seller flag to one of three requests or to the
   * refund form. Here payType is the index of the selected reason row.
   */
  public class OrderBottom extends BottomPopupView {
    private ImageView iv_oc0;
    private ImageView iv_oc1;
    private ImageView iv_oc2;
    private ImageView iv_oc3;
    private ImageView iv_oc4;
    private ImageView iv_oc5;
    private ImageView iv_oc6;
    private ImageView iv_oc7;
    private RelativeLayout ll_oc0;
    private RelativeLayout ll_oc1;
    private RelativeLayout ll_oc2;
    private RelativeLayout ll_oc3;
    private RelativeLayout ll_oc4;
    private RelativeLayout ll_oc5;
    private RelativeLayout ll_oc6;
    private RelativeLayout ll_oc7;
    private Integer payType = 0;
    private TextView error;
    private TextView success;
    private TextView tv_oc0;
    private TextView tv_oc1;
    private TextView tv_oc2;
    private TextView tv_oc3;
    private TextView tv_oc4;
    private TextView tv_oc5;
    private TextView tv_oc6;
    private TextView tv_oc7;
    private String selectedText;
    private BaseActivity context;
    private Integer statue = 0;

    /**
     * Reason lists by case: options_status for an unpaid order, options_status1 for a buyer before
     * shipping, options_sell_status1 for the seller, and options_status2 for a buyer after
     * shipping or after a refusal. swi_tch only shows index 0 of each.
     */
    String[] options_status = new String[]{"价格有点贵", "规格/款式/数量拍错", "收货地址写错了", "暂时不需要了", "其他"};
    String[] options_status1 = new String[]{"我不想兑换了"};
    String[] options_sell_status1 = new String[]{"商品库存不足/缺货"};
    String[] options_status2 = new String[]{"商品有破损/损坏"};


    public OrderBottom(@NonNull BaseActivity context,int statue) {
      super(context);
      this.context = context;
      this.statue =statue;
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
      //默认位置
      swi_tch();

      // The listeners are wired after swi_tch, so selectedText is already set when the confirm
      // button first responds.
      onClick();
    }

    private void onClick() {
      // statue 0 cancels the unpaid order; 1 refunds as seller or revokes as buyer; 2, 8 and 9
      // refund as seller or open the buyer's refund form. Any other statue makes confirm do
      // nothing.
      success.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {


          // 0<待支付 --买>
          if (statue==0) {
            Quickly_sell_cancel_order();
            //1<未发货>
          }else if(statue==1){
             if (((EnergyOrderActivityNew)context).isSeller()){
                 Sell_cancel();
             }else{
               QUICKLY_SELL_REVOKE_ORDER();
             }
            //2<已发货 8<货物签收 9<申请退款失败
          }else if(statue==2 ||statue==8 ||statue==9){
            if (((EnergyOrderActivityNew)context).isSeller()){
               Sell_cancel();
            }else{
              jumpIntent();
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
     * Every case hides rows 1–7, so row 0 is the only choice and payType stays 0. A statue outside
     * 0, 1, 2, 8 and 9 leaves the rows untouched, and selectedText then stays null.
     */
    private void swi_tch() {

      switch (statue) {
//       <待支付> 0
        case 0:
          ll_oc1.setVisibility(View.GONE);
          ll_oc2.setVisibility(View.GONE);
          ll_oc3.setVisibility(View.GONE);
          ll_oc4.setVisibility(View.GONE);
          ll_oc5.setVisibility(View.GONE);
          ll_oc6.setVisibility(View.GONE);
          ll_oc7.setVisibility(View.GONE);
          setSelectMoneyType(options_status);
          tv_oc0.setText(""+options_status[0]);
          break;
//          未发货
        case 1:

          if (((EnergyOrderActivityNew)context).isSeller()){
            ll_oc1.setVisibility(View.GONE);
            ll_oc2.setVisibility(View.GONE);
            ll_oc3.setVisibility(View.GONE);
            ll_oc4.setVisibility(View.GONE);
            ll_oc5.setVisibility(View.GONE);
            ll_oc6.setVisibility(View.GONE);
            ll_oc7.setVisibility(View.GONE);
            setSelectMoneyType(options_sell_status1);
            tv_oc0.setText(""+options_sell_status1[0]);
          }else{
            ll_oc1.setVisibility(View.GONE);
            ll_oc2.setVisibility(View.GONE);
            ll_oc3.setVisibility(View.GONE);
            ll_oc4.setVisibility(View.GONE);
            ll_oc5.setVisibility(View.GONE);
            ll_oc6.setVisibility(View.GONE);
            ll_oc7.setVisibility(View.GONE);
            setSelectMoneyType(options_status1);
            tv_oc0.setText(""+options_status1[0]);
          }
          break;
//          已发货 2
        case 2:
//          货物签收 8
        case 8:
//          申请退款失败 9
        case 9:
          if (((EnergyOrderActivityNew)context).isSeller()){
            ll_oc1.setVisibility(View.GONE);
            ll_oc2.setVisibility(View.GONE);
            ll_oc3.setVisibility(View.GONE);
            ll_oc4.setVisibility(View.GONE);
            ll_oc5.setVisibility(View.GONE);
            ll_oc6.setVisibility(View.GONE);
            ll_oc7.setVisibility(View.GONE);
            setSelectMoneyType(options_sell_status1);
            tv_oc0.setText(""+options_sell_status1[0]);
          }else{

            ll_oc1.setVisibility(View.GONE);
            ll_oc2.setVisibility(View.GONE);
            ll_oc3.setVisibility(View.GONE);
            ll_oc4.setVisibility(View.GONE);
            ll_oc5.setVisibility(View.GONE);
            ll_oc6.setVisibility(View.GONE);
            ll_oc7.setVisibility(View.GONE);
            setSelectMoneyType(options_status2);
            tv_oc0.setText(""+options_status2[0]);
          }

          break;
      }

    }

    /**
     * Highlights the icon at payType and copies options_status[payType] into selectedText. payType
     * must be below the array's length, which means 0 for the single-entry arrays; otherwise the
     * lookup throws.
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
      // Logs the chosen reason.
      Log.e("aaaaaaaaaaa",selectedText + "");

    }


    //买家取消待支付订单
    private void Quickly_sell_cancel_order() {
      // Posts the cancellation with the chosen reason and closes the whole screen on success. A
      // failure leaves the popup open.
      HashMap<String, String> param = new HashMap<>();
      param.put("orderNum", orderNum);
      param.put("reason", selectedText);
      OkHttp3Utils.doPostString(context, "/quickly_sell/cancel_order", param, new OkHttp3Utils.CF() {


        @Override
        public void onSuccess(Call call, BaseString result) throws IOException {

          context.showToast("成功取消");
          context.finish();

        }

        @Override
        public void onFail(Call call, Exception e) {

        }
      });
    }
//卖家主动退款
    private void Sell_cancel() {

      // The seller refund sends the full paid energy, as its string form, as refundMoney, together
      // with the chosen reason as agreeReason. Success closes the screen.
      HashMap<String, String> param = new HashMap<>();
      param.put("orderNum", orderNum);
      param.put("refundMoney", quicklyOrder.getZfPrice()+"");
      param.put("agreeReason", selectedText + "");

      OkHttp3Utils.doPostString(context, "/energy/merchant_refund", param, new OkHttp3Utils.CF() {
        @Override
        public void onSuccess(Call call, BaseString result) throws IOException {
          ToastUtils.showToast("退款成功");
          context.finish();
        }

        @Override
        public void onFail(Call call, Exception e) {

        }
      });

    }

    
    //买家撤单
    private void QUICKLY_SELL_REVOKE_ORDER() {
      // Buyer revoke with the chosen reason. Unlike the other requests, it keeps the screen: only
      // the popup closes, and the order reloads through initMethod.
      HashMap<String, String> param = new HashMap<>();
      param.put("orderNum", orderNum);
      param.put("reason", selectedText);

      OkHttp3Utils.doPostJsonT(context, "/quickly_sell/revoke_order", param, new OkHttp3Utils.Cb() {

        @Override
        public void onSuccess(Call call, Response response) throws IOException {
          dismiss();
          ((EnergyOrderActivityNew)context).initMethod();
        }

        @Override
        public void onFail(Call call, Exception e) {

        }
      }, new Object());

    }
    //跳转 填写详细原因
    private void jumpIntent() {
      // Closes the popup and opens the refund form with the chosen reason and the paid energy; the
      // result comes back as request 1001.
      dismiss();
      Intent intent = new Intent(context,EnergyApplyForARefundActivity.class);
      intent.putExtra("jk","买家申请退款");
      intent.putExtra("orderNum",orderNum);
      intent.putExtra("reason",selectedText);
      intent.putExtra("price",quicklyOrder.getZfPrice()+"");
      ((EnergyOrderActivityNew)context).startActivityForResult(intent, 1001);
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
  }

  /**
   * Compensation popup for a shipped order. It shows how much energy can still be granted and
   * posts the entered amount to give_energy.
   */
  public class OrderBottoms extends BottomPopupView {
    private BaseActivity context;
    private TextView error;
    private TextView success;
    private EditText et_add_goods_name;
    private TextView tv_order_id;
    private ImageView iv_oc0;
    private ImageView iv_oc1;
    private ImageView iv_oc2;
    private ImageView iv_oc3;
    private ImageView iv_oc4;
    private ImageView iv_oc5;
    private ImageView iv_oc6;
    private ImageView iv_oc7;
    private RelativeLayout ll_oc0;
    private RelativeLayout ll_oc1;
    private RelativeLayout ll_oc2;
    private RelativeLayout ll_oc3;
    private RelativeLayout ll_oc4;
    private RelativeLayout ll_oc5;
    private RelativeLayout ll_oc6;
    private RelativeLayout ll_oc7;
    private TextView tv_oc0;
    private TextView tv_oc1;
    private TextView tv_oc2;
    private TextView tv_oc3;
    private TextView tv_oc4;
    private TextView tv_oc5;
    private TextView tv_oc6;
    private TextView tv_oc7;

    public OrderBottoms(@NonNull BaseActivity context) {
      super(context);
      this.context = context;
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


      et_add_goods_name = (EditText) findViewById(R.id.et_add_goods_name);
      tv_order_id = (TextView) findViewById(R.id.tv_order_id);
      // The cap is zfPrice truncated to an int, minus the energy already compensated, truncated
      // again. For example, zfPrice 100 with 30.5 already given allows at most 69.
      if (quicklyOrder.getCompensateEnergy() != null) {
        BigDecimal zfPrice = new BigDecimal(quicklyOrder.getZfPrice().intValue());
        BigDecimal getCompensateEnergy = new BigDecimal(quicklyOrder.getCompensateEnergy().doubleValue());
        //减法
        int yu = zfPrice.subtract(getCompensateEnergy).intValue();

        tv_order_id.setText("最多可补偿能量数量" + yu + "J");
      } else {
        // With no earlier compensation, the label prints zfPrice without truncating it, unlike the
        // branch above.
        tv_order_id.setText("最多可补偿能量数量" + quicklyOrder.getZfPrice() + "J");
      }

      onClick();
    }

    private void onClick() {
      success.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Empty input stops with a prompt. Integer.parseInt then requires a plain integer; text
          // such as "1.5" throws NumberFormatException.
          if (et_add_goods_name.getText().toString() == null || et_add_goods_name.getText().toString().equals("")) {
            context.showToast("请先输入要补偿的能量");
            return;
          }

//比 数量
          int qq = Integer.parseInt(et_add_goods_name.getText().toString());
          int kk;

          if (quicklyOrder.getCompensateEnergy() != null) {
            BigDecimal zfPrice = new BigDecimal(quicklyOrder.getZfPrice().intValue());
            BigDecimal getCompensateEnergy = new BigDecimal(quicklyOrder.getCompensateEnergy().doubleValue());
            //减法
            int yu = zfPrice.subtract(getCompensateEnergy).intValue();
            kk = yu;
          } else {
            //未补偿过时上限为支付能量
            kk = quicklyOrder.getZfPrice().intValue();
          }

          // Two bounds, checked in order: the amount must be above 0 and at most the cap kk. With
          // kk at 69, the values 0 and 70 are rejected and 69 is sent.
          if (qq <= 0) {
            context.showToast("补偿能量不能等于0");
            return;
          }

          if (qq > kk) {
            context.showToast("补偿能量不能超过用户支付能量");
            return;
          }

          http_ENERGY_GIVE_ENERGY();


        }
      });
      error.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();

        }
      });

    }

    /**
     * Sends the order's userId, the typed amount as text and the order number. On success the
     * screen closes, and the keyboard is hidden using the edit field's window token.
     */
    private void http_ENERGY_GIVE_ENERGY() {
      HashMap<String, String> param = new HashMap<>();
      param.put("userId", quicklyOrder.getUserId() + "");
      param.put("energy", et_add_goods_name.getText().toString() + "");
      param.put("orderNum", quicklyOrder.getOrderNum() + "");
      OkHttp3Utils.doPostString(context, "/energy/give_energy", param, new OkHttp3Utils.CF() {
        @Override
        public void onFail(Call call, Exception e) {

        }

        @Override
        public void onSuccess(Call call, BaseString result) throws IOException {
          context.showToast("补偿成功");
          context.finish();
          //隐藏软键盘
          InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(et_add_goods_name.getWindowToken(), 0);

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
      return R.layout.order_redeem_bottom_popup;
    }
  }

  /**
   * Adapter for the trace list. Each row shows the label for the trace's action code, its accept
   * time and its station text, in the order of the traces list.
   */
  private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = View.inflate(EnergyOrderActivityNew.this, R.layout.item_wuliu, null);

      MyHolder myHolder = new MyHolder(view);
      return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
      Traces traces = kdniaoResponseDTO.getTraces().get(position);
      holder.tv_wuliu_states.setText(wuliuMap.get(traces.getAction()));
      holder.tv_wuliu_time.setText(traces.getAcceptTime());
      holder.tv_wuli_content.setText(traces.getAcceptStation());
    }

    @Override
    public int getItemCount() {
      // Returns 0 while the response object or its traces are null, so an adapter attached early
      // draws nothing.
      return kdniaoResponseDTO != null && kdniaoResponseDTO.getTraces() != null ?
              kdniaoResponseDTO.getTraces().size() : 0;
    }
  }

  private class MyHolder extends RecyclerView.ViewHolder {

    TextView tv_wuliu_states;
    TextView tv_wuliu_time;
    TextView tv_wuli_content;

    /**
     * View.inflate with a null parent drops the layout params from the item layout, so the row
     * sets match-parent width and wrap-content height itself.
     */
    public MyHolder(@NonNull View itemView) {
      super(itemView);
      tv_wuliu_states = (TextView) itemView.findViewById(R.id.tv_wuliu_states);
      tv_wuliu_time = (TextView) itemView.findViewById(R.id.tv_wuliu_time);
      tv_wuli_content = (TextView) itemView.findViewById(R.id.tv_wuli_content);
      itemView.setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }
  /**
   * Static nested popup, so it receives the order explicitly instead of reading the activity's
   * field. It shows the three refund-progress steps, each with a title and a time. refundProgress
   * and each step must be non-null, and a null title or time prints as "null" because of the
   * string concatenation.
   */
  public static class OrderProCenter extends CenterPopupView {
    private LinearLayout li1;
    private TextView tv_name_li1;
    private TextView tv_time_li1;
    private LinearLayout li2;
    private TextView tv_name_li2;
    private TextView tv_time_li2;
    private LinearLayout li3;
    private TextView tv_name_li3;
    private TextView tv_time_li3;
    /**
     * Starts true and nothing in the class changes it, so all three titles take the first colour
     * in initViews.
     */
    boolean highlighted = true;

    public OrderProCenter(@NonNull Context context, QuicklyOrder quicklyOrder) {
      super(context);
      this.quicklyOrder = quicklyOrder;
    }

    private QuicklyOrder quicklyOrder;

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
     * Colours the three step titles from highlighted, then fills each row's title and time from
     * the matching refund-progress step.
     */
    private void initViews() {
      // 根据需要设置每个TextView的文字颜色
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

      // 退款进度的三个步骤：标题与时间
      tv_name_li1.setText(""+quicklyOrder.getRefundProgress().getStep_noe().getTitle());
      tv_time_li1.setText(""+quicklyOrder.getRefundProgress().getStep_noe().getTime());
      tv_name_li2.setText(""+quicklyOrder.getRefundProgress().getStep_two().getTitle());
      tv_time_li2.setText(""+quicklyOrder.getRefundProgress().getStep_two().getTime());
      tv_name_li3.setText(""+quicklyOrder.getRefundProgress().getStep_three().getTitle());
      tv_time_li3.setText(""+quicklyOrder.getRefundProgress().getStep_three().getTime());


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
}
