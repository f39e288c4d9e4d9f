/*
 * Shows an order confirmation screen for one item, then creates and pays the order. onCreate takes
 * the item id from a deep-link query parameter or from a JSON extra. It then chains the item
 * details, the seller profile, the default address and the balance requests before bindView wires
 * the controls. Quantity changes re-request the offset amount and the pay-method list. The pay
 * button passes the checked method's type to toBuy, which calls payConfirm to create the order and
 * settle it by balance, Alipay or WeChat. Balance payments, the Alipay handler, the WeChat
 * broadcasts and an incoming state extra all lead to lookOrder.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.model.DmkAreaList;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.OffsetWind;
import cn.solmenix.im.model.PayResult;
import cn.solmenix.im.model.PayType;
import cn.solmenix.im.model.QuicklyOrder;
import cn.solmenix.im.model.WXPayModel;
import cn.solmenix.im.model.friend.FriendCircle;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.adapter.PayTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.QuantityView;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.duanc.app.shopcart.AddMinusView;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the long-press callback only so it can register itself with the ImageWatcherHelper
 * built in initView.
 */
public class OrderDetailActivity extends TitleBaseActivity implements ImageWatcher.OnPictureLongPressListener {
    private LinearLayout ll_oc_add,ll_wind;
    private TextView tv_oc_add;
    private TextView tv_oc_xadd;
    private TextView tv_oc_phone;
    private SelectableRoundedImageView siv_oc_user_img;
    private TextView tv_oc_user_name,et_wind;
    private SelectableRoundedImageView siv_oc_goods_img;
    private TextView tv_oc_goods_name;
    private TextView tv_oc_goods_p_m;
    private TextView tv_oc_goods_p_x;
    private RelativeLayout ll_oc_pay_yue, ll_oc_pay_alpay, ll_oc_pay_wxpay;
    private ImageView iv_oc_yue_pay_icon, iv_oc_alpay_pay_icon, iv_oc_wxpay_pay_icon;
    private TextView tv_oc_yue_pay, tv_oc_ht_pay;
    private RelativeLayout ll_oc_pay_ht;
    private ImageView iv_oc_ht_pay_icon;
    private TextView tv_oc_goods_p_m_t, tv_jine;
    private Button bt_oc_pay;
    private QuantityView quan_view;
    private RecyclerView rv_pay_type;
    private AddMinusView add_minus;
    private ImageWatcherHelper iwHelper;

    /**
     * Chosen delivery address. It is replaced by the default-address response or by the picker
     * result, and an empty uaId stops toBuy before any payment starts.
     */
    private DmkUserAddr dmkUserAddr=new DmkUserAddr();
    /**
     * Item being bought. It is parsed from the "friendCircle" extra and then passed as the
     * response target of /circle/details, so most of the UI reads it only after that call
     * succeeds.
     */
    private FriendCircle dongtaiBean=new FriendCircle();
    private Gson gson=new Gson();
    private String price;
    /**
     * Response target of the balance request; getMyMoney reads its money and its wind-chime or
     * great-plan amount.
     */
    private  DmkUserM dmkUserM=new DmkUserM();
    /**
     * Index of the highlighted fixed payment row (0 balance, 1 wind chime, 2 Alipay, 3 WeChat). It
     * only drives the icons; the type actually paid with comes from the checked pay method.
     */
    private Integer payType=0;
    /**
     * Pay type saved by toBuy before the password dialog opens, so the dialog's finish callback
     * knows which type to confirm.
     */
    private int checkedPayType;
    /**
     * Request body shared by createOrder and pay_order. Its orderNum is set once createOrder
     * succeeds, and lookOrder reads it later from the handler, the receiver or onResume.
     */
    private OrderParam orderParam=new OrderParam();
    /**
     * Set only when the mark extra is "qo"; its goodsId then stands in for the item id in every
     * request.
     */
    private QuicklyOrder quicklyOrder;
    /**
     * The "mark" extra. "qo" picks QuicklyOrder parsing, and bindView's header layout branches on
     * "km".
     */
    private String km;

    /**
     * Filled by /quickly_sell/get_pay_method. The adapter gets the same list, so the checked flags
     * it sets are what initWind and the pay button read.
     */
    private PayType.ResultBean payTypeResult=new PayType.ResultBean();
    private PayDialog payDialog;
    /**
     * Created while the activity is being constructed on the main thread, so Alipay results posted
     * from the worker thread are handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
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
                        dismissLoadingDialog();
                        lookOrder(orderParam.getOrderNum(),1);

                    } else {
                        ToastUtils.showToast("付款失败:" + payResult.getMemo());
                        dismissLoadingDialog();
                        lookOrder(orderParam.getOrderNum(),0);
                    }
                    break;
                }

            }
        }
    };
    /**
     * The "what" value that tags the Alipay result message between getThread and mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private UserDTO userDTO=new UserDTO();
    /**
     * Response target of /quickly_sell/offset_wind_chime: the total money and the wind-chime
     * deduction shown for the current quantity.
     */
    private OffsetWind.ResultBean offWind=new OffsetWind.ResultBean();
    /**
     * Item id from the deep link. When it is non-empty, it takes precedence over the extras as
     * goodsId or friendId.
     */
    private String dmkId;
    private String cookie;
    /**
     * Current quantity. It starts at 1, which matches the initial initWind(1) and initPayType(1)
     * calls, and is sent as payNum.
     */
    private int payNum=1;
    private int windTotal,windDesc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("订单确认");
        setContentView(R.layout.activity_goods_confirm);
        initView();
        // A deep-link launch carries the item id as the "id" query parameter; a null or empty
        // value leaves dmkId unset, so the extras are used instead.
        Uri data = getIntent().getData();
        if (data != null) {
            // 打印完整的Uri
            Log.d("SchemeDebug", "完整Uri：" + data.toString());
            // 解析参数id
            String id = data.getQueryParameter("id");
            Log.d("SchemeDebug", "解析到的id：" + id);
            if (id != null && !id.isEmpty()) {
                dmkId=id;
            }
        } else {
            // 处理Uri为空的情况
            Log.e("SchemeDebug", "Uri为空，Scheme跳转失败");

        }

        // A HashSet has no defined order, so cookie ends up as whichever entry the iteration
        // happens to yield last.
        SharedPreferences preference = getSharedPreferences("net", Context.MODE_PRIVATE);
        HashSet<String> set = (HashSet<String>) preference.getStringSet("cookie_set", null);
        if (set != null){
            // 遍历Set，保留最后一个元素
            for (String item : set) {
                cookie=item;
            }
        }
        // Without a deep-link id, the item comes from the JSON extra: mark "qo" parses a
        // QuicklyOrder, and anything else parses a FriendCircle.
        if(dmkId==null||"".equals(dmkId)){
            Intent intent = getIntent();
            String str = intent.getStringExtra("friendCircle");
            km=intent.getStringExtra("mark");
            if(str==null){
                finish();
            }
            if ("qo".equals(km)) {
                quicklyOrder = gson.fromJson(str, QuicklyOrder.class);
                if(quicklyOrder.getGoodsId()==null){
                    showToast("对方没有传id");
                    finish();
                }
            }else {
                dongtaiBean = gson.fromJson(str, FriendCircle.class);
                if(dongtaiBean.getId()==null){
                    showToast("对方没有传id");
                    finish();
                }
            }
        }
        // These three requests are started together and finish in any order. initWind runs before
        // any pay-method list has loaded, so it sends no payment flags on this first call.
        initOk();
        initWind(1);
        initPayType(1);
        // bindView attaches the password listener to this dialog only after the details and user
        // requests succeed.
        payDialog=new PayDialog(this);

        // One receiver is registered under two actions. RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app, and the single unregisterReceiver in onDestroy removes both
        // registrations.
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信支付成功广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信支付失败广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }
    /**
     * Asks the server for the total and the wind-chime deduction for payNumWind units, tagged by
     * the first checked pay method.
     */
    public void initWind(int payNumWind) {

        Map<String,String> map=new HashMap();
        if(payTypeResult.getPayMethodDTOS()!=null) {
            for (int i = 0; i < payTypeResult.getPayMethodDTOS().size(); i++) {

                PayType.ResultBean.PayMethodDTOSBean payMethodDTOSBean = payTypeResult.getPayMethodDTOS().get(i);
                // The break means only the first checked method counts: type 6 adds isHelpPay=Y,
                // type 99 adds payType=99, and any other type adds nothing.
                if(payMethodDTOSBean.getChecked()){
                    if (payMethodDTOSBean.getPayType() == 6) {
                        map.put("isHelpPay","Y");
                    }
                    if(payMethodDTOSBean.getPayType() == 99) {
                        map.put("payType", payMethodDTOSBean.getPayType()+"");
                    }
                    break;
                }

            }
        }
        if (dmkId != null && !"".equals(dmkId)) {
            map.put("goodsId", dmkId + "");
        } else {

            if ("qo".equals(km)) {
                map.put("goodsId", quicklyOrder.getGoodsId() + "");
            } else {
                map.put("goodsId", dongtaiBean.getId() + "");
            }
        }
        // Sent as text, for example quantity 3 becomes "3".
        map.put("payNum",payNumWind+"");
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/offset_wind_chime", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

                ToastUtils.showToast("");


            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Shows the server's total as returned; no local price arithmetic is done here.
                tv_oc_goods_p_m_t.setText(offWind.getMoney());
                // A deduction of exactly "0" hides the row; any other value shows it with a minus
                // sign, so "12" displays as "-12".
                if("0".equals(offWind.getWindChime())){
                    ll_wind.setVisibility(View.GONE);
                }else{
                    ll_wind.setVisibility(View.VISIBLE);
                }
                et_wind.setText("-"+offWind.getWindChime());
            }
        }, offWind);
    }
    /**
     * Reloads the payment methods available for this item and quantity and rebuilds the list with
     * a new adapter.
     */
    private void initPayType(int payNum){
        Map<String,String> map=new HashMap();
        if (dmkId != null && !"".equals(dmkId)) {
            map.put("goodsId", dmkId + "");
        } else {

            if ("qo".equals(km)) {
                map.put("goodsId", quicklyOrder.getGoodsId() + "");
            } else {
                map.put("goodsId", dongtaiBean.getId() + "");
            }
        }
        map.put("payNum",payNum+"");
        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/get_pay_method", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

                ToastUtils.showToast("");


            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // When only one method is returned it is pre-checked, so the pay button and
                // initWind find a checked method without a tap.
                if(payTypeResult.getPayMethodDTOS().size()==1){
                    for (int i = 0; i <  payTypeResult.getPayMethodDTOS().size(); i++) {
                        payTypeResult.getPayMethodDTOS().get(i).setChecked(true);
                    }
                }
                // The adapter gets the same list object, so checking a method in it updates
                // payTypeResult directly.
                PayTypeAdapter payTypeAdapter=new PayTypeAdapter(payTypeResult.getPayMethodDTOS(),OrderDetailActivity.this,payNum);
                rv_pay_type.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                rv_pay_type.setAdapter(payTypeAdapter);
                payTypeAdapter.notifyDataSetChanged();
            }
        }, payTypeResult);
    }

    /**
     * Loads the item details into dongtaiBean; the item id is chosen in the same order as in
     * initWind.
     */
    private void initOk() {
        Map<String, String> map = new HashMap();
        if (dmkId != null && !"".equals(dmkId)) {
            map.put("friendId", dmkId);
        } else {
            if ("qo".equals(km)) {
                map.put("friendId", String.valueOf(quicklyOrder.getGoodsId()));
            } else {
                map.put("friendId", String.valueOf(dongtaiBean.getId()));
            }
        }
        OkHttp3Utils.doPostJsonT(this, "/circle/details", map, new OkHttp3Utils.Cb() {
            private int good;

            @Override
            public void onFail(Call call, Exception e) {
                // Without item details the screen cannot be filled in, so a failure closes it.
                finish();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                initUsers();
                // Shows the wind-chime row only when the item allows it ("Y"); any other value
                // hides it.
                if (dongtaiBean.getAllowWindChimePay().equals("Y")) {

                    ll_oc_pay_ht.setVisibility(View.VISIBLE);
                } else {
                    ll_oc_pay_ht.setVisibility(View.GONE);
                }
            }
        }, dongtaiBean);
    }
    private void initUsers() {

        // Uses the seller id that the details call just stored, which is why this runs only from
        // initOk's success callback.
        OkHttp3Utils.doGet(this, "/user/" + dongtaiBean.getUserId(), new OkHttp3Utils.Cb() {

            @Override
            public void onFail(Call call, Exception e) {
                finish();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // bindView needs both dongtaiBean and userDTO loaded, so it runs here, at the end
                // of the details-then-user chain.
                initMethods();
                bindView();
                setSelectMoneyType();
            }
        }, userDTO);
    }

    //微信支付成功广播接收
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Both actions lead to the order screen; only the status passed differs, 1 for success
            // and 0 for failure.
            if ("微信支付成功广播标识".equals(intent.getAction())) {

                lookOrder(orderParam.getOrderNum(),1);

            } else if ("微信支付失败广播标识".equals(intent.getAction())) {
                lookOrder(orderParam.getOrderNum(),0);

            }
        }

    };
    @Override
    public void onBackPressed() {
        // While the image viewer is showing, the back press closes the viewer instead of the
        // activity.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }


    /**
     * Exactly one of the four icons ends up selected. Any value other than 1 to 3, including the
     * initial 0, selects balance.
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
                break;
        }
    }

    /**
     * Wires the password dialog, the quantity control, the pay button, the payment rows, the image
     * preview and the address picker, and fills the item and seller views from dongtaiBean and
     * userDTO.
     */
    private void bindView() {
        // After the password is entered, payConfirm gets checkedPayType, the type passed to toBuy
        // by the checked pay method.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                orderParam.setPayPass(str);
                payDialog.dismiss();

                payConfirm(checkedPayType);
            }
        });
        // Each quantity change refetches both the deduction and the pay methods, so the totals and
        // options follow the new count.
        quan_view.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int currentQuantity, boolean isIncrease) {
                payNum=currentQuantity;
                // Reaching the purchasable limit only shows a notice; the quantity is still
                // accepted and the data is refetched.
                if(currentQuantity== dongtaiBean.getPurchasableNum().intValue()){
                    ToastUtils.showToast("限购"+dongtaiBean.getPurchasableNum()+"单");
                }
                initWind(payNum);
                initPayType(payNum);
            }

            @Override
            public void onQuantityLimitReached(boolean isMinLimit, boolean isMaxLimit) {


            }
        });





        // The "km" mark uses the separately fetched seller profile, with the item's back image or,
        // failing that, its first extension image.
        if("km".equals(km)){

            if(userDTO.getPortraitUri()!=null){
                ImageLoaderUtils.displayUserDescritpionImage(userDTO.getPortraitUri(), siv_oc_user_img);
            }
            tv_oc_user_name.setText(userDTO.getNickname()+"");
            if(StringUtil.isNotEmpty(dongtaiBean.getBackImage())){
                ImageLoaderUtils.displayGroupPortraitImage(dongtaiBean.getBackImage(), siv_oc_goods_img);

            }else {
                if(StringUtil.isNotEmpty(dongtaiBean.getExtens().get(0).getUrl())){
                    ImageLoaderUtils.displayGroupPortraitImage(dongtaiBean.getExtens().get(0).getUrl(), siv_oc_goods_img);

                }

            }
            tv_oc_goods_name.setText(dongtaiBean.getLinkTitle());


        }else {
            ImageLoaderUtils.displayUserDescritpionImage(dongtaiBean.getUsers().getPortraitUri(), siv_oc_user_img);
            tv_oc_user_name.setText(dongtaiBean.getUsers().getNickname());
            ImageLoaderUtils.displayGroupPortraitImage(dongtaiBean.getExtens().get(0).getUrl(), siv_oc_goods_img);
            tv_oc_goods_name.setText(dongtaiBean.getLinkTitle());
        }


        // Splits the price into whole and fractional parts. "12.5" shows as "12" and ".5", "12."
        // shows as "12" and ".", and "12" shows as "12" and ".00".
        if(dongtaiBean.getGoodsPrice().contains(".")){
            String[] parts=dongtaiBean.getGoodsPrice().split("\\.", -1);
            tv_oc_goods_p_m.setText(parts[0]);
            tv_oc_goods_p_x.setText("."+parts[1]);
        }else{
            tv_oc_goods_p_m.setText(dongtaiBean.getGoodsPrice());
            tv_oc_goods_p_x.setText(".00");
        }

       tv_jine.setText("￥"+dongtaiBean.getGoodsPrice());
        price=dongtaiBean.getGoodsPrice();
        // A purchasable number other than -1 caps the quantity control; -1 falls back to goodsNum
        // parsed as an integer, and null leaves the control untouched.
        if(dongtaiBean.getPurchasableNum()!=null&&dongtaiBean.getPurchasableNum()!=-1){
           add_minus.setInventory(dongtaiBean.getPurchasableNum());
        }else if(dongtaiBean.getPurchasableNum()!=null&&dongtaiBean.getPurchasableNum()==-1){
            add_minus.setInventory(Integer.parseInt(dongtaiBean.getGoodsNum()));
        }

        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty method list goes through toBuy(0), which opens the password dialog.
                // Otherwise the first checked method's type is used, and nothing happens if none
                // is checked.
                if(payTypeResult.getPayMethodDTOS().isEmpty()){
                    toBuy(0);

                }else{
                    PayType.ResultBean.PayMethodDTOSBean payMethodDTOSBean = null;
                    for (int i = 0; i < payTypeResult.getPayMethodDTOS().size(); i++) {
                        payMethodDTOSBean= payTypeResult.getPayMethodDTOS().get(i);
                        if(payMethodDTOSBean.getChecked()){
                            toBuy(payMethodDTOSBean.getPayType());
                            return;

                        }

                    }


                }


            }
        });

        // 0:余额 1:风铃/宏图 2:支付宝 3:微信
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

        siv_oc_goods_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every extension image URL plus price, stock, title, content and id to the
                // preview screen.
                Intent intent=new Intent(OrderDetailActivity.this,LookupActivity.class);

                ArrayList<String> stringList = new ArrayList<>();
                if(dongtaiBean.getExtens()!=null){
                    for (int i = 0; i < dongtaiBean.getExtens().size(); i++) {
                        FriendCircleExtend extend = dongtaiBean.getExtens().get(i);
                        stringList.add(extend.getUrl());

                    }
                }

                intent.putStringArrayListExtra("imglist",stringList);
                intent.putExtra("price",dongtaiBean.getGoodsPrice());//价格
                intent.putExtra("sellnum",dongtaiBean.getGoodsNum());//库存
                intent.putExtra("title",dongtaiBean.getLinkTitle());
                intent.putExtra("content",dongtaiBean.getContent());
                intent.putExtra("id",dongtaiBean.getId());


                startActivity(intent);
            }
        });
        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OrderDetailActivity.this,AddManageActivity.class);
                // Request code 2222 is the one onActivityResult checks to read the chosen address.
                startActivityForResult(intent,2222);
            }
        });
    }
    /**
     * Multiplies the item price by the field payNum. For example, "9.90" at quantity 3 gives
     * 29.70, keeping the scale of 2.
     */
    private BigDecimal getBigDecimal(int num){
       int res = dongtaiBean.getPurchasableNum();
        String s1 = dongtaiBean.getGoodsPrice();
        BigDecimal multiplicand = new BigDecimal(s1);
        BigDecimal multiplier = new BigDecimal(payNum);

       return multiplicand.multiply(multiplier);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data replaces the address; the "addr" extra holds the
        // address as JSON.
        if(requestCode==2222&&resultCode==RESULT_OK&&data!=null){
            String addr = data.getStringExtra("addr");
            dmkUserAddr = gson.fromJson(addr, DmkUserAddr.class);
            updateAddr();

        }
    }

    /**
     * Converts each string with Uri.parse; a null or empty input gives an empty list.
     */
    public List<Uri> getImageUriList(List<String> stringList) {
        List<Uri> uriList = new ArrayList<>();
        if (stringList != null && stringList.size() > 0) {
            for (String imageUrl : stringList) {
                Uri uri = Uri.parse(imageUrl);
                uriList.add(uri);
            }
        }
        return uriList;
    }

    /**
     * Fills the order request and creates the order on the server. For every type except 6 it then
     * calls pay_order, and the returned result decides the payment step.
     */
    private void payConfirm(int payType) {

        orderParam.setPayType(payType);
        orderParam.setGoodsId(String.valueOf(dongtaiBean.getId()));
        orderParam.setAddressId(dmkUserAddr.getUaId());
        orderParam.setPayNum(payNum+"");
        // The WeChat check comes before the loading dialog, so returning here leaves no spinner
        // open.
        if (payType == 3) {
            boolean weChatInstalled = isWeChatInstalled();
            if (!weChatInstalled) {
                ToastUtils.showToast("微信未安装");
                return;
            }
        }

        showLoadingDialog("支付中");


        if(payType==6){
            orderParam.setIsHelpPay("Y");
        }
        // First request: createOrder returns the new order number as its result string.
        OkHttp3Utils.doPostString(OrderDetailActivity.this,"/quickly_sell/createOrder", orderParam, new OkHttp3Utils.CF() {

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();

            }

            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                    // The number is stored before paying so that every later lookOrder call can
                    // find this order.
                    orderParam.setOrderNum(result.getResult());
                // Help-pay (type 6) stops after creating the order and opens the pay-by-other
                // screen with the order number.
                if(payType==6){
                    Intent intent1 = new Intent(OrderDetailActivity.this, PayByOtherActivity.class);
                    intent1.putExtra("orderNum",result.getResult());
                    OrderDetailActivity.this.startActivity(intent1);

                }else {
                                // Second request: pays the order just created, sending the same
                                // orderParam with the orderNum now set.
                                OkHttp3Utils.doPostString(OrderDetailActivity.this, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.CF() {

                                    @Override
                                    public void onFail(Call call, Exception e) {
                                        dismissLoadingDialog();
                                        hideInputKeyboard();

                                    }

                                    @Override
                                    public void onSuccess(Call call, BaseString result) throws IOException {
                                        hideInputKeyboard();
                                        //调用微信支付 //跳转到支付页面
                                        String json = result.getResult();
                                        // payType here is the method parameter. Balance (0) and
                                        // wind-chime (1) are settled by the server call itself, so
                                        // no external SDK follows.
                                        if (payType == 0 || payType==1) {
                                            showToast("支付成功");
                                            dismissLoadingDialog();
                                            lookOrder(orderParam.getOrderNum(),1);
                                            finish();

                                        } else if (payType==2) {
                                            // For Alipay the result string is the order info
                                            // passed to the SDK on a worker thread. The loading
                                            // dialog stays open until mHandler gets the result.
                                            getThread(json).start();
                                        } else if (payType==3) {
                                            // For WeChat the result is a JSON payment model. The
                                            // outcome comes back through the broadcasts registered
                                            // in onCreate, so the dialog is closed right after the
                                            // request is sent.
                                            WXPayModel wxPayModel = new Gson().fromJson(result.getResult(), WXPayModel.class);
                                            boolean weChatInstalled = isWeChatInstalled();
                                            if (weChatInstalled) {
                                                wxPay(wxPayModel);
                                            } else {
                                                ToastUtils.showToast("微信未安装");
                                            }
                                            dismissLoadingDialog();

                                        } else {
                                            dismissLoadingDialog();
                                        }
                                    }
                                });
                }
            }
        });


    }
    /**
     * getPackageInfo throws NameNotFoundException when the WeChat package is absent, and that
     * exception is turned into false.
     */
    private boolean isWeChatInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void wxPay(WXPayModel wxPayModel) {
        WXManager.getInstance().wxPay(wxPayModel);
    }

    private void wxPayByHF(String href,String title) {
        WXManager.getInstance().wxPayByHF(href,title);
    }
    //支付宝服务端下单 获取 orderInfo 然后调用支付
    private Thread getThread(String orderInfo) {
        // Runs payV2 off the main thread because the call waits for the payment UI to finish. The
        // second argument asks the SDK to show its loading indicator.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(OrderDetailActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Hands the result map to the main-thread handler, which reads resultStatus and routes
            // to lookOrder.
            mHandler.sendMessage(msg);
        };

        // The thread is returned unstarted; payConfirm calls start().
        Thread payThread = new Thread(payRunnable);
        return payThread;
    }
    /**
     * Sends each pay type to its next step. Types 1 and 0, and any type not listed, open the
     * password dialog first; types 2, 3, 5 and 6 confirm directly; type 99 opens a separate
     * payment screen.
     */
    public void toBuy(int payType) {
        // No payment path starts without a delivery address id.
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            ToastUtils.showToast("请选择收获地址");
            return;
        }
        // Saved before the dialog opens so that its finish callback confirms with the same type.
        checkedPayType = payType;
        if (payType == 1) {
            payDialog.show();
        } else {

            if (payType == 2 || payType == 3) {
                payConfirm(payType);
            } else if(payType == 5){
                payConfirm(payType);
            }else if(payType==6){
                payConfirm(payType);
            }else if(payType==99){
                // Type 99 does not create an order here. It passes the goods id, quantity, server
                // total and address id to its own screen.
                Intent intent=new Intent(this,PayByDaoSolmeNixActivity.class);
                if (dmkId != null && !"".equals(dmkId)) {
                    intent.putExtra("goodsId",dmkId + "");
                } else {

                    if ("qo".equals(km)) {
                        intent.putExtra("goodsId",quicklyOrder.getGoodsId()+"");
                    } else {
                        intent.putExtra("goodsId",dongtaiBean.getId() + "");
                    }
                }
                intent.putExtra("payNum",payNum+"");
                intent.putExtra("price",offWind.getMoney()+"");
                intent.putExtra("address",dmkUserAddr.getUaId());
                startActivity(intent);
            }else {

                payDialog.show();
            }
        }
    }
    private void payByOther(int payType) {
        Intent intent = new Intent(this, PayByOtherActivity.class);
        startActivity(intent);

    }

    /**
     * Both requests run in parallel; each fills its own target and updates its own views.
     */
    private void initMethods() {
        getDefaultAddr();
        getMyMoney();
    }

    private void getMyMoney() {
        // Reads the logged-in user's id from netUser, which this class does not set.
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                tv_oc_yue_pay.setText("余额:" + dmkUserM.getMoney());
                // The second balance label shows the wind-chime amount when the great-plan amount
                // is null, and the great-plan amount otherwise.
                if(dmkUserM.getGreatPlan()==null){
                    tv_oc_ht_pay.setText("风铃:" + dmkUserM.getWindChime().toString());
                }else{
                    tv_oc_ht_pay.setText("宏图:" + dmkUserM.getGreatPlan().toString());
                }


            }


            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserM);
    }

    private void getDefaultAddr() {
        OkHttp3Utils.doGet(this, "/address/default_info", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Refreshes the address views from the default address, or shows the prompt if
                // none is returned.
                updateAddr();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserAddr);
    }

    /**
     * Redraws the address block from dmkUserAddr. An empty uaId shows the prompt and hides the
     * region and phone lines.
     */
    private void updateAddr() {
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
        } else {
            // A missing district gets an empty-named placeholder so the region line can be built.
            // Province A and city B then show as "A B " with a trailing space.
            if(dmkUserAddr.getDistrict()==null){
                DmkAreaList dmkAreaList=new DmkAreaList();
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
     * Binds every view field. It must run right after setContentView, before any request callback
     * touches these views.
     */
    private void initView() {
        ll_oc_add = (LinearLayout) findViewById(R.id.ll_oc_add);
        ll_wind = (LinearLayout) findViewById(R.id.ll_wind);
        tv_oc_add = (TextView) findViewById(R.id.tv_oc_add);
        tv_oc_xadd = (TextView) findViewById(R.id.tv_oc_xadd);
        tv_oc_phone = (TextView) findViewById(R.id.tv_oc_phone);
        siv_oc_user_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_user_img);
        tv_oc_user_name = (TextView) findViewById(R.id.tv_oc_user_name);
        siv_oc_goods_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_goods_img);
        tv_oc_goods_name = (TextView) findViewById(R.id.tv_oc_goods_name);
        tv_oc_goods_p_m = (TextView) findViewById(R.id.tv_oc_goods_p_m);
        tv_oc_goods_p_x = (TextView) findViewById(R.id.tv_oc_goods_p_x);
        ll_oc_pay_yue = (RelativeLayout) findViewById(R.id.ll_oc_pay_yue);
        ll_oc_pay_alpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_alpay);
        ll_oc_pay_wxpay = (RelativeLayout) findViewById(R.id.ll_oc_pay_wxpay);
        iv_oc_yue_pay_icon = (ImageView) findViewById(R.id.iv_oc_yue_pay_icon);
        iv_oc_alpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_alpay_pay_icon);
        iv_oc_wxpay_pay_icon = (ImageView) findViewById(R.id.iv_oc_wxpay_pay_icon);
        tv_oc_yue_pay = (TextView) findViewById(R.id.tv_oc_yue_pay);
        ll_oc_pay_ht = (RelativeLayout) findViewById(R.id.ll_oc_pay_ht);
        iv_oc_ht_pay_icon = (ImageView) findViewById(R.id.iv_oc_ht_pay_icon);
        tv_oc_ht_pay = (TextView) findViewById(R.id.tv_oc_ht_pay);
        tv_oc_goods_p_m_t = (TextView) findViewById(R.id.tv_oc_goods_p_m_t);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        bt_oc_pay = (Button) findViewById(R.id.bt_oc_pay);
        et_wind = (TextView) findViewById(R.id.et_wind);
        quan_view = (QuantityView) findViewById(R.id.quan_view);
        rv_pay_type= (RecyclerView) findViewById(R.id.rv_pay_type);
        add_minus= (AddMinusView) findViewById(R.id.add_minus);
        // Builds the full-screen image viewer used by onBackPressed, with custom dot and loading
        // providers.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {
                        // 状态变更时的动画更新
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())//设置自定义圆形原点指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider());//使用自定义的loading视图

    }



    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }

    /**
     * When this activity is started again with a "state" extra of 0 or 1, it goes straight to the
     * order screen with that status; -1 means the extra is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        int state = intent.getIntExtra("state", -1);
        if(state==1||state==0){
            lookOrder(orderParam.getOrderNum(),state);
        }

    }

    /**
     * Opens the order screen with a rebuilt back stack, so going back from it leads to the
     * quick-sell order list and then to the main screen.
     */
    private void lookOrder(String orderNum,Integer state) {
        Intent intent=new Intent(OrderDetailActivity.this,OrderActivity.class);
        intent.putExtra("orderNum",orderNum);
        intent.putExtra("status",state);
        Intent mainActivityIntent=new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("openFragment4", true);
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        // The main-screen intent carries openFragment4=true and sits at the bottom of the new
        // stack, with the quick-sell order list above it.
        builder.addNextIntentWithParentStack(mainActivityIntent);
        builder.addNextIntentWithParentStack(new Intent(this, EnergyQuicklyOrderActivity.class));
        builder.addNextIntent(intent);
        builder.startActivities();
        // Closes this screen so that going back from the order screen never shows the confirmation
        // page again.
        finish();
    }
}
