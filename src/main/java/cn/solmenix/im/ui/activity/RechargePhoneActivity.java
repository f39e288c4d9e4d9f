/*
 * Lets a signed-in user top up phone credit by paying from their balance. On each resume it
 * reloads the cached user, requests the recharge rules from /payment/telrecharge_rule and rebuilds
 * the three-column amount grid. Tapping an amount fills the amount field and opens a bottom sheet
 * with that rule's price, fee and reward. Either the main button or the sheet's pay button opens a
 * password dialog; finishing the password posts phone, amount and password to
 * /payment/ml_telrecharge and, on success, moves to the confirmation screen. Users without a bound
 * mobile are shown a dialog that leads to the code-request screen instead.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.CommRes;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.TelrechargeRuleBean;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.PhoneMoneyAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.qiniu.android.utils.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RechargePhoneActivity extends BaseActivity {
    private EditText editText;
    private TextView textView;
    private TextView tv_right,btn_left;
    private RecyclerView recyclerView;
    private PhoneMoneyAdapter phoneMoneyAdapter;
    /**
     * Received amounts of the rule entries in server order, so index i here matches index i of
     * telrechargeRuleBeans.getTelwithdrawalDTos(); replaced by a fresh list on each load.
     */
    private List<String> moneyList = new ArrayList<>();
    private Button button;
    private PayDialog payDialog;
    private String phone;
    /**
     * Amount read from textView when a pay button is pressed; sent as cardnum and passed to the
     * confirmation screen as the money extra.
     */
    private String selectMoney;
    private Context that;
    private RechargePhoneDialog rechargePhoneDialog;
    /**
     * Rule holder shared by the load callback and the bottom sheet; this same instance is handed
     * to doGet, and the sheet indexes its list by the tapped grid position.
     */
    private TelrechargeRuleBean.ResultBean telrechargeRuleBeans = new TelrechargeRuleBean.ResultBean();
    private TextView tv_recharge_phone_tip;
    private RelativeLayout title_bar_layout;

    private NetUserCache userCache;
    private NetUser userCacheInfo;
    /**
     * Set the first time bindView finds no bound mobile, so the bind prompt appears once per
     * activity instance rather than on every resume.
     */
    private boolean shiMingDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_phone);
        // Used as the Context for the pay dialog, grid manager, adapter and HTTP calls; it must be
        // set before initView, which builds PayDialog with it.
        that = this;
        initView();

        bindMethod();

        // 全屏模式但保留状态栏
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);

        // 设置状态栏文字颜色
        StatusBarUtils.setStatusBarTextColor(this, true);
        // 获取状态栏高度并动态设置外边距
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Moves the title bar down by the status bar height, because the fullscreen layout now
        // draws underneath the status bar.
        StatusBarUtils.setMargins(title_bar_layout, 0, statusBarHeight, 0, 0);
    }

    private void bindMethod() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount comes from the displayed field, so it reflects the last grid tap;
                // empty or "0" means nothing has been chosen yet.
                selectMoney = textView.getText().toString();
                if (StringUtils.isNullOrEmpty(selectMoney) || "0".equals(selectMoney)) {
                    ToastUtils.showToast("请选择充值金额");
                    return;
                }
                phone = editText.getText().toString();
                // The phone field must be non-empty only when a mobile is bound; without one the
                // field holds the bind hint text.
                if(userCacheInfo.getMobile()!=null&&!userCacheInfo.getMobile().equals("")){
                    if(StringUtils.isNullOrEmpty(phone)){
                      ToastUtils.showToast("请输入手机号码");
                      return;
                    }
                }
                payDialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: getData loads userCacheInfo, which bindView and every click handler read,
        // and OKHttp creates the new moneyList before bindView hands it to a fresh adapter.
        getData();
        OKHttp();
        bindView();
    }

    private void bindView() {
          if(userCacheInfo.getMobile()!=null && !userCacheInfo.getMobile().equals("")){
              editText.setTextSize(24);
              editText.setText(userCacheInfo.getMobile());
          }else {
              // Once the prompt has been shown, later resumes without a bound mobile return here,
              // before the grid and the pay listener are set up.
              if (shiMingDialogShown) {
                  return;
              }
              shiMingDialogShown = true;
              editText.setTextSize(20);
              editText.setText("去绑定手机号");
              showShiMingDialog();
          }
        GridLayoutManager manager = new GridLayoutManager(that, 3);
        // Rebuilt on each resume around the list OKHttp just created, so the load callback's
        // notifyDataSetChanged refreshes this adapter.
        phoneMoneyAdapter = new PhoneMoneyAdapter(that, moneyList, new PhoneMoneyAdapter.ClickFunc() {
            @Override
            public void linerLayoutClick(String money,int i) {
                if(userCacheInfo.getMobile()!=null&&!userCacheInfo.getMobile().equals("")){
                    // Stores the tapped amount in the field the pay handlers read, then opens the
                    // detail sheet for rule index i.
                    textView.setText(money);
                    new XPopup.Builder(RechargePhoneActivity.this)
                            .dismissOnBackPressed(true) // 按返回键关闭
                            .dismissOnTouchOutside(true) // 点击周围关闭
                            .asCustom(new RechargePhoneDialog(RechargePhoneActivity.this,i))
                            .show();
                }else {
                    showShiMingDialog();
                }

            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(phoneMoneyAdapter);
        // Runs once the password entry is complete; phone and selectMoney were already captured by
        // whichever pay button opened the dialog.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                CommRes commRes = new CommRes();
                HashMap pamras = new HashMap<>();
                pamras.put("phoneNo", phone);
                pamras.put("cardnum", selectMoney);
                pamras.put("payPass", str);
                showLoadingDialog("正在充值");
                // commRes is passed as the response holder; nothing here reads it afterwards.
                OkHttp3Utils.doPostJsonT(that, "/payment/ml_telrecharge", pamras, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        // On failure both dialogs close and the user stays on this screen and can
                        // try again.
                        payDialog.dismiss();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        dismissLoadingDialog();
                        // Hands the charged amount to the confirmation screen and finishes this
                        // one, so pressing back there does not return to the completed form.
                        Intent in = new Intent(RechargePhoneActivity.this, RechargePhoneChangeActivity.class);
                        in.putExtra("money",selectMoney);
                        startActivity(in);
                        payDialog.dismiss();
                        finish();
                    }
                }, commRes);
            }
        });
    }

    private void initView() {
        title_bar_layout = findViewById(R.id.title_bar_layout);
        editText = findViewById(R.id.et_recharge_phone);
        textView = findViewById(R.id.tv_recharge_phone);
        recyclerView = findViewById(R.id.rv_recharge_phone);
        button = findViewById(R.id.bt_recharge_phone);
        tv_recharge_phone_tip = findViewById(R.id.tv_recharge_phone_tip);
        payDialog = new PayDialog(that);
        btn_left = findViewById(R.id.btn_left);
        tv_right = findViewById(R.id.tv_right);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reacts only when no mobile is bound; with a bound number, tapping the field does
                // nothing extra.
                if(userCacheInfo.getMobile()==null || "".equals(userCacheInfo.getMobile())){
                      showShiMingDialog();
                }
            }
        });
    }

    private void getData() {
        userCache = new NetUserCache(that);
        userCacheInfo = userCache.getUserCache();
    }

    private void OKHttp() {
        // A new list per load keeps amounts from an earlier resume from being appended a second
        // time.
        moneyList = new ArrayList<>();
        OkHttp3Utils.doGet(this, "/payment/telrecharge_rule", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.i("TAG", "onFail: ");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
              // Reads the instance passed to doGet as the last argument: content1 becomes the tip
              // text, and each rule's received amount becomes one grid cell, in list order.
              if(telrechargeRuleBeans!=null){
                  tv_recharge_phone_tip.setText(telrechargeRuleBeans.getContent1());
                  if(telrechargeRuleBeans.getTelwithdrawalDTos()!=null){
                      for (TelrechargeRuleBean.ResultBean.TelwithdrawalDTosBean telwithdrawalDTosBean : telrechargeRuleBeans.getTelwithdrawalDTos()) {
                          moneyList.add(telwithdrawalDTosBean.getReceivedAmount());
                      }
                      phoneMoneyAdapter.notifyDataSetChanged();
                  }

              }

            }
        }, telrechargeRuleBeans);
    }

    /**
     * 提示绑定手机号弹框
     */
    private void showShiMingDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("您还未绑定手机号,请先绑定手机号再进行充值操作!");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                Intent intent = new Intent(RechargePhoneActivity.this, RequestCodeActivity.class);
                intent.putExtra("actionType", 3);
                intent.putExtra("interfaceType", 201);
                startActivity(intent);
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), "account_delete_dialog");
    }

    /**
     * Bottom sheet for one rule; position is the tapped grid index and selects the matching entry
     * of telrechargeRuleBeans.getTelwithdrawalDTos().
     */
    private class RechargePhoneDialog extends BottomPopupView {

        private TextView tv_tip,tv_pay;
        private Context context;
        private int position;
        private TextView tv_price;
        private ImageView tv_close;
        private TextView tv_vip_tip;

        private RechargePhoneDialog(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            tv_price = findViewById(R.id.tv_price);
            tv_tip = findViewById(R.id.tv_tip);
            tv_vip_tip = findViewById(R.id.tv_vip_tip);
            tv_close = findViewById(R.id.tv_close);
            tv_pay = findViewById(R.id.tv_pay);
            TelrechargeRuleBean.ResultBean.TelwithdrawalDTosBean telwithdrawalDTosBean = telrechargeRuleBeans.getTelwithdrawalDTos().get(position);
            tv_price.setText("￥" + telwithdrawalDTosBean.getReceivedAmount());
            // The fee is the requested minus the received amount; for example, request 101.00 and
            // received 100 give 1.00, which is shown as 1.
            String fee = subtractAndFormat(new BigDecimal(telwithdrawalDTosBean.getRequestAmount()),new BigDecimal(telwithdrawalDTosBean.getReceivedAmount()));
            tv_tip.setText("需要支付手续费" + fee + "元");
            // content3 equal to "1" picks the VIP greeting; any other value, including null, picks
            // the ordinary one.
            tv_vip_tip.setText((telrechargeRuleBeans.getContent3()!=null && telrechargeRuleBeans.getContent3().equals("1") ? "尊敬的VIP会员，":"尊敬的用户，") + "充值成功后送" + telwithdrawalDTosBean.getRewardAmount() + "个风铃");
            tv_pay.setText("余额支付¥" + telwithdrawalDTosBean.getRequestAmount());
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the main button's checks, but here the phone is always required,
                    // since the sheet only opens when a mobile is bound.
                    selectMoney = textView.getText().toString();
                    if (StringUtils.isNullOrEmpty(selectMoney) || "0".equals(selectMoney)) {
                        ToastUtils.showToast("请选择充值金额");
                        return;
                    }
                    phone = editText.getText().toString();

                    if (StringUtils.isNullOrEmpty(phone)) {
                        ToastUtils.showToast("请输入手机号码");
                        return;
                    }

                    payDialog.show();
                }
            });
        }

        // BigDecimal 数据相减
        public String subtractAndFormat(BigDecimal a, BigDecimal b) {
            // A null operand counts as zero, so a missing amount yields the other value or its
            // negation.
            if (a == null) {
                a = BigDecimal.ZERO;
            }

            if (b == null) {
                b = BigDecimal.ZERO;
            }

            BigDecimal result = a.subtract(b);
            return formatBigDecimal(result);
        }


        private String formatBigDecimal(BigDecimal bigDecimal) {
            if (bigDecimal == null) {
                return "0";
            }

            // Dropping trailing zeros turns 0.50 into 0.5 and 100 into 1E+2; toPlainString then
            // prints 100 rather than exponent form.
            bigDecimal = bigDecimal.stripTrailingZeros();

            if (bigDecimal.scale() <= 0) {
                return bigDecimal.toPlainString();
            } else {
                return bigDecimal.toPlainString();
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
            // This layout must contain every id looked up in initPopupContent.
            return R.layout.recharge_phone_dialog;
        }
    }

}
