/*
 * Runs a screen where the current user pays for a goods order on a friend's behalf, built from a
 * JSON extra whose "mark" extra picks QuicklyOrder or PayOther parsing. onCreate starts two
 * request paths: one loads the pay methods, and a chain loads the circle details into dongtaiBean,
 * then the seller's user record, then the default address and balance before binding the views.
 * The pay button takes the first checked method from the server list and passes it to toBuy, which
 * either opens the password dialog or calls payConfirm at once. payConfirm hands WeChat to
 * WXManager or posts the order, and Alipay results return through a worker thread and mHandler.
 * The km field, set once in onCreate, picks the data source in every later step.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.app.Activity;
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

import androidx.annotation.Nullable;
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
import cn.solmenix.im.model.PayOther;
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
import cn.solmenix.im.ui.adapter.PayOtherTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.alipay.sdk.app.PayTask;
import com.duanc.app.shopcart.AddMinusView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 帮好友付款界面
 */
public class PayMentOnBehalfDetailActivity extends TitleBaseActivity implements ImageWatcher.OnPictureLongPressListener {

    /**
     * Filled by the default-address request, or replaced by the address picker's result; its uaId
     * becomes the order's address id.
     */
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    /**
     * Filled by the /circle/details response; bindView takes the images, title, price and stock
     * limits from it.
     */
    private FriendCircle dongtaiBean = new FriendCircle();
    /**
     * Replaced by the parsed intent extra unless the mark is "qo"; supplies goods id, seller id,
     * amount and order number in that case.
     */
    private PayOther dongtaiBeans = new PayOther();
    private Gson gson = new Gson();
    /**
     * Filled by the balance request; holds the balance and the two alternative amounts shown on
     * the second pay row.
     */
    private DmkUserM dmkUserM = new DmkUserM();
    private LinearLayout ll_oc_add;
    private TextView tv_oc_add;
    private TextView tv_oc_xadd;
    private TextView tv_oc_phone;

    private SelectableRoundedImageView siv_oc_user_img;
    private TextView tv_oc_user_name;

    private SelectableRoundedImageView siv_oc_goods_img;
    private TextView tv_oc_goods_name;

    private TextView tv_oc_goods_p_m;
    private TextView tv_oc_goods_p_x;

    private RelativeLayout ll_oc_pay_yue;
    private RelativeLayout ll_oc_pay_alpay;
    private RelativeLayout ll_oc_pay_wxpay;

    private ImageView iv_oc_yue_pay_icon;
    private ImageView iv_oc_alpay_pay_icon;
    private ImageView iv_oc_wxpay_pay_icon;

    private TextView tv_oc_yue_pay;
    private RelativeLayout ll_oc_pay_ht;
    private ImageView iv_oc_ht_pay_icon;
    private TextView tv_oc_ht_pay;

    private TextView tv_oc_goods_p_m_t;
    private TextView tv_jine;

    /**
     * Which of the four icon rows is highlighted: 0 balance, 1 the "ht" row, 2 the Alipay row, 3
     * the WeChat row. It only drives setSelectMoneyType; the type actually paid comes from
     * rv_pay_type.
     */
    private Integer payType = 0;
    /**
     * The server pay type last passed to toBuy, kept so the password dialog's callback pays with
     * the same type.
     */
    private int checkedPayType;
    private Button bt_oc_pay;
    /**
     * Built up over a payment attempt and never reset, so values from an earlier attempt, such as
     * the password, stay set on later ones.
     */
    private OrderParam orderParam = new OrderParam();
    /**
     * The "mark" extra; "qo" selects the QuicklyOrder source everywhere below.
     */
    private String km;
    private ImageWatcherHelper iwHelper;
    /**
     * No code in this class changes it, so every order is sent with a quantity of 1.
     */
    private int payNum = 1;

    private AddMinusView add_minus;

    private PayDialog payDialog;

    private QuicklyOrder quicklyOrder;
    private String cookie;

    private TextView et_wind;

    private int windDesc;
    private int windTotal;
    private String price; //单价

    /**
     * Its pay method list backs the rv_pay_type adapter and is scanned by the pay button for the
     * checked entry.
     */
    private PayType.ResultBean payTypeResult = new PayType.ResultBean();
    private RecyclerView rv_pay_type;

    private OffsetWind.ResultBean offWind = new OffsetWind.ResultBean();


    /**
     * Order matters: setContentView and initView bind the views before et_wind is written, and km
     * plus the parsed extra must be set before any request reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("帮好友付款");
        setContentView(R.layout.activity_goods_confirm_payment);
        initView();

        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onDestroy removes both, since it drops every filter registered for that receiver.
        registerReceiver(payResultReceiver, new IntentFilter("微信支付成功广播标识"));
        registerReceiver(payResultReceiver, new IntentFilter("微信支付失败广播标识"));


        // The loop overwrites cookie on each element, so it ends holding whichever entry the
        // HashSet iterates last; that order is unspecified when the set holds more than one
        // cookie.
        SharedPreferences sp = getSharedPreferences("net", 0);
        HashSet<String> stringSet = (HashSet<String>) sp.getStringSet("cookie_set", null);
        if (stringSet != null) {
            for (Iterator<String> iterator = stringSet.iterator(); iterator.hasNext(); ) {
                String string = iterator.next();
                cookie = string;
            }
        }

        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("friendCircle");
        km = intent.getStringExtra("mark");

        // finish() only schedules the close and does not return from onCreate, so each check
        // returns right after calling it.
        if (stringExtra == null) {
            finish();
            return;
        }
        // A mark of "qo" parses the extra as a QuicklyOrder. Any other mark, including null,
        // parses it as a PayOther. In the "qo" case dongtaiBeans stays the default PayOther built
        // at field init, so the amount, owner, goods id and order number come from quicklyOrder.
        if ("qo".equals(km)) {
            quicklyOrder = gson.fromJson(stringExtra, QuicklyOrder.class);
            if (quicklyOrder.getGoodsId() == null) {
                showToast("对方没有传id");
                finish();
                return;
            }
        } else {
            dongtaiBeans = gson.fromJson(stringExtra, PayOther.class);
            if (dongtaiBeans.getExtra().getGoods().getId() == null) {
                showToast("对方没有传id");
                finish();
                return;
            }
        }


        // Shows the amount as the sender passed it, before any request returns.
        et_wind.setText("qo".equals(km) ? quicklyOrder.getPayMoney() : dongtaiBeans.getExtra().getPayMoney());

        // Starts the chain initOk, then initUsers, then initMethods and bindView; each step runs
        // only from the previous step's success callback.
        initOk();

        // Runs apart from the chain above; the quantity 1 here matches the fixed payNum.
        initPayType(1);

        payDialog = new PayDialog(this);
    }

    /**
     * Asks the server which pay methods apply to this goods id and quantity. onSuccess reads
     * payTypeResult, the object handed to the call as its last argument, and puts its method list
     * into rv_pay_type.
     */
    private void initPayType(int payNum) {
        HashMap<String, String> param = new HashMap<>();
        if ("qo".equals(km)) {
            // The +"" turns the id into a string; onCreate has already closed the screen when the
            // id is null, so "null" is never sent.
            param.put("goodsId",quicklyOrder.getGoodsId()+"");
        }else{
            param.put("goodsId",dongtaiBeans.getExtra().getGoods().getId()+"");
        }
        param.put("payNum",payNum+"");

        OkHttp3Utils.doPostJsonT(this, "/quickly_sell/get_pay_method", param, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception ex) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A new adapter is made on each success over the same list object the pay button
                // later scans, so what the user checks there is what gets paid.
                PayOtherTypeAdapter payOtherTypeAdapter = new PayOtherTypeAdapter(payTypeResult.getPayMethodDTOS(),PayMentOnBehalfDetailActivity.this);
                rv_pay_type.setLayoutManager(new LinearLayoutManager(PayMentOnBehalfDetailActivity.this));
                rv_pay_type.setAdapter(payOtherTypeAdapter);
                payOtherTypeAdapter.notifyDataSetChanged();
            }
        }, payTypeResult);
    }

    /**
     * Sends the goods id under the key "friendId" to /circle/details, with dongtaiBean as the
     * call's target object. A failure closes the screen, because bindView cannot run without these
     * details.
     */
    private void initOk() {
        HashMap param = new HashMap<>();
        if ("qo".equals(km)) {
            param.put("friendId", quicklyOrder.getGoodsId());
        } else {
            param.put("friendId", dongtaiBeans.getExtra().getGoods().getId());
        }
        OkHttp3Utils.doPostJsonT(this, "/circle/details", param, new OkHttp3Utils.Cb() {
            private int good;

            @Override
            public void onFail(Call call, Exception ex) {
                finish();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                initUsers();
            }
        }, dongtaiBean);
    }

    /**
     * The seller's user record, target of the request in initUsers.
     */
    private UserDTO userDTO = new UserDTO();

    /**
     * Looks up the seller: sellerId for a "qo" order, otherwise the goods' userId. On success it
     * loads the address and balance, binds the views and highlights the balance row, since payType
     * is still 0.
     */
    private void initUsers() {
        OkHttp3Utils.doGet(this, "/user/" + ("qo".equals(km) ? quicklyOrder.getSellerId() : dongtaiBeans.getExtra().getGoods().getUserId()), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception ex) {
                finish();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                initMethods();
                bindView();
                setSelectMoneyType();
            }
        }, userDTO);
    }

    /**
     * Lets the full-screen image viewer take the back press first; only when it does not handle it
     * does the screen close.
     */
    @Override
    public void onBackPressed() {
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
     * 当支付方式改变时
     */
    private void setSelectMoneyType() {
        switch (payType) {
            case 3:
                iv_oc_ht_pay_icon.setSelected(false);
                iv_oc_yue_pay_icon.setSelected(false);
                iv_oc_alpay_pay_icon.setSelected(false);
                iv_oc_wxpay_pay_icon.setSelected(true);
                break;
            case 2:
                iv_oc_ht_pay_icon.setSelected(false);
                iv_oc_yue_pay_icon.setSelected(false);
                iv_oc_wxpay_pay_icon.setSelected(false);
                iv_oc_alpay_pay_icon.setSelected(true);
                break;
            case 1:
                iv_oc_yue_pay_icon.setSelected(false);
                iv_oc_wxpay_pay_icon.setSelected(false);
                iv_oc_alpay_pay_icon.setSelected(false);
                iv_oc_ht_pay_icon.setSelected(true);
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
     * Runs once, from the seller lookup's success, after dongtaiBean and userDTO have been filled.
     * It fills the goods, seller and price views and wires every click listener.
     */
    private void bindView() {
        // The password path pays with checkedPayType, the type toBuy received from the checked
        // method in rv_pay_type. Keep both in step if either changes.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                orderParam.setPayPass(str);
                payDialog.dismiss();
                payConfirm(checkedPayType);
            }
        });

        if ("km".equals(km)) {
            if (userDTO.getPortraitUri() != null) {
                ImageLoaderUtils.displayUserDescritpionImage(userDTO.getPortraitUri(), siv_oc_user_img);
            }
            tv_oc_user_name.setText(userDTO.getNickname() + "");//用户的名字

            //商品大图
            if (StringUtil.isNotEmpty(dongtaiBean.getBackImage())) {
                ImageLoaderUtils.displayGroupPortraitImage(dongtaiBean.getBackImage(), siv_oc_goods_img);
            } else {
                if (StringUtil.isNotEmpty(((FriendCircleExtend) dongtaiBean.getExtens().get(0)).getUrl())) {
                    ImageLoaderUtils.displayGroupPortraitImage(((FriendCircleExtend) dongtaiBean.getExtens().get(0)).getUrl(), siv_oc_goods_img);
                }
            }
            tv_oc_goods_name.setText(dongtaiBean.getLinkTitle());
        } else {
            // Reads the first entry of getExtens(), so this path needs the details to carry at
            // least one extension and a users record.
            ImageLoaderUtils.displayUserDescritpionImage(dongtaiBean.getUsers().getPortraitUri(), siv_oc_user_img);
            tv_oc_user_name.setText(dongtaiBean.getUsers().getNickname());//用户的名字

            ImageLoaderUtils.displayGroupPortraitImage(((FriendCircleExtend) dongtaiBean.getExtens().get(0)).getUrl(), siv_oc_goods_img);
            tv_oc_goods_name.setText(dongtaiBean.getLinkTitle());
        }

        // The total comes from the passed order, not from the loaded goods price.
        tv_oc_goods_p_m_t.setText("qo".equals(km) ? quicklyOrder.getPayMoney() : dongtaiBeans.getExtra().getPayMoney());
        // Splits the price into integer and fraction views: "12.5" shows "12" and ".5", "12" shows
        // "12" and ".00". The -1 limit keeps a trailing empty part, so "12." shows "12" and ".".
        if (dongtaiBean.getGoodsPrice().contains(".")) {//有小数点
            String[] split = dongtaiBean.getGoodsPrice().split("\\.", -1);
            tv_oc_goods_p_m.setText(split[0]);
            tv_oc_goods_p_x.setText("." + split[1]);
        } else {
            tv_oc_goods_p_m.setText(dongtaiBean.getGoodsPrice());
            tv_oc_goods_p_x.setText(".00");
        }
        tv_jine.setText(dongtaiBean.getGoodsPrice());
        price = dongtaiBean.getGoodsPrice();
        // A purchasable number other than -1 caps the quantity picker directly; -1 falls back to
        // goodsNum, which must parse as an int; null leaves the picker's limit untouched.
        if (dongtaiBean.getPurchasableNum() != null && dongtaiBean.getPurchasableNum() != -1) {
            add_minus.setInventory(dongtaiBean.getPurchasableNum());
        } else if (dongtaiBean.getPurchasableNum() != null && dongtaiBean.getPurchasableNum() == -1) {
            add_minus.setInventory(Integer.parseInt(dongtaiBean.getGoodsNum()));
        }

        // Pays with the first checked entry only; if no entry is checked, the tap does nothing.
        bt_oc_pay.setOnClickListener(new View.OnClickListener() {//点击付款
            @Override
            public void onClick(View v) {
                for (int i = 0; i < payTypeResult.getPayMethodDTOS().size(); i++) {
                    PayType.ResultBean.PayMethodDTOSBean payMethodDTOS = (PayType.ResultBean.PayMethodDTOSBean) payTypeResult.getPayMethodDTOS().get(i);
                    if (payMethodDTOS.getChecked()) {
                        toBuy(payMethodDTOS.getPayType());
                        break;
                    }
                }
            }
        });

        // These four rows only move the highlight; none of them changes the type sent to toBuy.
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

        // Request code 2222 is matched in onActivityResult to read the chosen address.
        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayMentOnBehalfDetailActivity.this, AddManageActivity.class);
                startActivityForResult(intent, 2222);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used; the "addr" JSON replaces the whole address
        // object, so the new uaId is what payConfirm sends.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK ) {
            if (data != null) {
                String addr = data.getStringExtra("addr");
                dmkUserAddr = gson.fromJson(addr , DmkUserAddr.class);
                updateAddr();
            }
        }
    }

    /**
     * Required by the image viewer listener; long presses do nothing here.
     */
    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
    }

    /**
     * Parses each string into a Uri in order; a null or empty list yields an empty list, never
     * null.
     */
    public List<Uri> getImageUriList(List<String> files) {
        List<Uri> listData = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (String s : files) {
                listData.add(Uri.parse(s));
            }
        }
        return listData;
    }


    /**
     * 支付
     */
    private void payConfirm(int payType) {
        orderParam.setPayType(payType);
        orderParam.setGoodsId(String.valueOf("qo".equals(km) ? quicklyOrder.getGoodsId() : dongtaiBeans.getExtra().getGoods().getId()));
        String orderNum = "qo".equals(km) ? quicklyOrder.getOrderNum() : dongtaiBeans.getOrderNum();
        orderParam.setAddressId(dmkUserAddr.getUaId());
        orderParam.setPayNum(payNum + "");     //支付数量

        if (payType == 3 && !isWeChatInstalled()) {
            ToastUtils.showToast("微信未安装");
            return;
        }

        showLoadingDialog("支付中");
        if (payType == 3) {
            wxPayByHF(orderNum, netUserCache.getUserCache().getId());
        } else {
            orderParam.setOrderNum(orderNum);
            OkHttp3Utils.doPostString(this, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.CF() {
                @Override
                public void onSuccess(Call call, BaseString baseString) throws IOException {
                    hideInputKeyboard();
                    String result = baseString.getResult();
                    if (payType == 0
                            || payType == 1) {
                        showToast("支付成功");
                        dismissLoadingDialog();
                        finish();
                    } else if (payType == 2) {
                        // The loading dialog stays up here; mHandler dismisses it once Alipay
                        // reports back.
                        Thread thread = getThread(result);
                        thread.start();
                    } else if (payType == 3) {
                        WXPayModel payModel = new Gson().fromJson(baseString.getResult(), WXPayModel.class);
                        if (isWeChatInstalled()) {
                            wxPay(payModel);
                        } else {
                            ToastUtils.showToast("微信未安装");
                        }
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onFail(Call call, Exception ex) {
                    // Failure only clears the dialog and keyboard, so the screen stays open for
                    // another attempt.
                    dismissLoadingDialog();
                    hideInputKeyboard();
                }
            });
        }
    }

    /**
     * 微信支付是否安装
     * @return
     */
    private boolean isWeChatInstalled() {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        try {
            packageManager.getPackageInfo("com.tencent.mm", 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void wxPay(WXPayModel payModel) {
        WXManager.getInstance().wxPay(payModel);
    }

    private void wxPayByHF(String orderNum, String currentUserId) {
        WXManager.getInstance().wxPayByHF(orderNum, currentUserId);
    }

    /**
     * The message code that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created during construction, which runs on the main thread, so handleMessage runs there and
     * may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map from payV2 in getThread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj );
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("付款成功");
                        dismissLoadingDialog();
                    } else {
                        // Either outcome dismisses the loading dialog, but unlike the balance
                        // path, this one leaves the screen open after success.
                        ToastUtils.showToast("付款失败:" + payResult.getMemo());
                        dismissLoadingDialog();
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread and reports through mHandler.
     * The thread is returned unstarted; the caller starts it.
     */
    private Thread getThread(String result) {
        Thread thread = new Thread(() -> {
                PayTask alipay = new PayTask(PayMentOnBehalfDetailActivity.this);
                Map<String, String> resultS = alipay.payV2(result, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = resultS;
                mHandler.sendMessage(msg);
        });
        return thread;
    }

    /**
     * 点击支付
     * @param payType
     */
    public void toBuy(int payType) {
        checkedPayType = payType;
        switch (payType) {
            case 1:
                payDialog.show();
                break;
            case 2:
            case 3:
            case 6:
                payConfirm(payType);
                break;
            default:
                payDialog.show();
                break;
        }
    }

    private void payByOther(int payType) {
        Intent intent = new Intent(this,PayByOtherActivity.class);
        startActivity(intent);
    }

    /**
     * Two independent requests; neither waits for the other.
     */
    private void initMethods() {
        //选址
        getDefaultAddr();
        //获取用户余额
        getMyMoney();

    }

    /**
     * 获取用户的余额
     */
    private void getMyMoney() {
        OkHttp3Utils.doGet(PayMentOnBehalfDetailActivity.this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception ex) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                tv_oc_yue_pay.setText("余额:" + dmkUserM.getMoney());
                if (dmkUserM.getGreatPlan() == null) {
                    tv_oc_ht_pay.setText("风铃:" + dmkUserM.getWindChime().toString());
                } else {
                    tv_oc_ht_pay.setText("宏图:" + dmkUserM.getGreatPlan().toString());

                }

            }
        }, dmkUserM);
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddr() {
        OkHttp3Utils.doGet(PayMentOnBehalfDetailActivity.this, "/address/default_info", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception ex) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                updateAddr();
            }
        }, dmkUserAddr);

    }

    /**
     * An empty uaId shows the prompt and hides the region and phone lines. A missing district is
     * replaced with a blank-named area, so the join gives "Province City " with a trailing space;
     * province and city must be non-null.
     */
    private void updateAddr() {
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
        } else {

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
     * Must run right after setContentView and before anything writes to these views, as onCreate
     * does. The image viewer helper built here is what onBackPressed consults.
     */
    private void initView() {

        ll_oc_add = (LinearLayout) findViewById(R.id.ll_oc_add);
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
        rv_pay_type = (RecyclerView) findViewById(R.id.rv_pay_type);

        add_minus = (AddMinusView) findViewById(R.id.add_minus);

        // ImageWatcher 初始化
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(0) // 状态栏偏移值
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(this) // 长按图片的回调
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher //
                            , ImageView clickedImageView, final int position //
                            , Uri uri, float animatedValue, final int actionTag) {

                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, final int position, Uri uri, final int actionTag) {
                    }
                }).setIndexProvider(new CustomDotIndexProvider()) // 自定义页码表示器
                .setLoadingUIProvider(new CustomLoadingUIProvider()); // 自定义加载图标

    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("微信支付成功广播标识".equals(intent.getAction())) {
            } else if ("微信支付失败广播标识".equals(intent.getAction())) {
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        int state = getIntent().getIntExtra("state", -1);
    }

    private void lookOrder(String orderNum, Integer status) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status", status);
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.putExtra("openFragment4", true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent1);
        stackBuilder.addNextIntentWithParentStack(new Intent(this, EnergyQuicklyOrderActivity.class));
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
        finish();
    }
}
