/*
 * Runs the withdrawal screen: loads the user's binding info, balance, bank cards and withdrawal
 * methods, and sends a withdrawal request built up in one shared WithdrawalParam. The method
 * dialog calls back into the public setters and the zfb/wx/selectedAcc methods, which set the
 * withdrawal way and account text. withdrawal() checks the amount and opens the pay-password
 * dialog, whose finish listener calls withdrawalConfirm. The request then goes out in one of three
 * ways: Alipay, bank, or WeChat. The WeChat way opens a WeChat merchant-transfer view and finishes
 * when a local broadcast arrives, which triggers wxConfirm.
 */
package cn.solmenix.im.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.model.BoolenResult;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.UserBangDingInfosBean;
import cn.solmenix.im.model.WithdrawalMethod;
import cn.solmenix.im.model.WxSkModel;
import cn.solmenix.im.model.param.WithdrawalParam;
import cn.solmenix.im.ui.adapter.WithdawalTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.QuotaDialog;
import cn.solmenix.im.ui.dialog.WithdrawalTypeDialogNew;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.qiniu.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WithdrawalActivity extends TitleBaseActivity {
    private PayDialog payDialog;
    private WithdawalTypeAdapter adapter;
    private EditText etMoney;
    private SettingItemView selectedAccount;
    private TextView tvQuotaInfo;
    private RecyclerView rv;
    private DmkUserM dmkUserM = new DmkUserM();
    private TextView iv_quato_info_img;
    private WithdrawalTypeDialogNew withdrawalTypeDialog;
    private BankAlipay bankAlipay = new BankAlipay();
    private QuotaDialog quotaDialog;
    private ArrayList<BankListNew.ResultBean> bank = new ArrayList<>();
    private List<WithdrawalMethod> wList = new ArrayList<>();

    private TextView tvAllMoney;
    private Button confirm;
    //提交请求实体
    private WithdrawalParam withdrawalParam = new WithdrawalParam();
    /**
     * Points to the activity itself, for use as a Context inside the anonymous callbacks.
     */
    private WithdrawalActivity that = this;
    /**
     * Nothing in this class reassigns it, so every request sends withdrawal type 1.
     */
    private int withdrawalType = 1;
    /**
     * Passed to the WeChat withdrawal request and read in its onSuccess; its outBillNo is later
     * sent by wxConfirm, so it is only meaningful after a WeChat withdrawal.
     */
    private WxSkModel.ResultBean wx = new WxSkModel.ResultBean();
    private WithdrawalMethod selectType;
    /**
     * This receiver ends the WeChat flow, since the WeChat branch of withdrawalConfirm leaves its
     * loading dialog open. On the success action it asks the server to confirm receipt; on the
     * failure action it shows a toast. Either way it closes the loading dialog.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //业务侧根据广播更新UI，完成收款流程
            String action = intent.getAction();
            if ("微信收款成功广播标识".equals(action)) {
                wxConfirm();
            } else if ("微信收款失败广播标识".equals(action)) {
                ToastUtils.showToast("用户取消收款或失败");
            }
            dismissLoadingDialog();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("提现");
        getTitleBar().setOnBtnRightClickListener("记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetailed();
            }
        });
        // The layout must be set before initView looks up views. initView creates the adapter that
        // requestData in onResume uses.
        setContentView(R.layout.activity_withdrawal);
        payDialog = new PayDialog(this);
        initView();
        getBanding();
        initMethod();
        // Defaults until the user picks a method: receipt type 0 and the Alipay way.
        withdrawalParam.setReceiptType(0);
        withdrawalParam.setWithdrawalWay("alipay");
        // The same receiver is registered once per action. RECEIVER_NOT_EXPORTED limits it to
        // broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信收款成功广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, payResultReceiver, new IntentFilter("微信收款失败广播标识"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void getBanding() {
        // The bean passed as the last argument is what onSuccess reads, so the call is expected to
        // fill it before the callback runs.
        OkHttp3Utils.doGet(this, "/user/bangDingInfos", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.d("", "");
                ToastUtils.showToast("获取绑定信息失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (userBangDingInfosBean.isBangZfb()) {
                    substringFirst = userBangDingInfosBean.getAlipayAccount().substring(0, 1);
                    substringEnd = userBangDingInfosBean.getAlipayAccount().substring(userBangDingInfosBean.getAlipayAccount().length() - 1, userBangDingInfosBean.getAlipayAccount().length());
                    selectedAccount.setContent("支付宝提现(" + substringFirst + "****" + substringEnd + ")");
                } else {
                    selectedAccount.setContent("未绑定支付宝");
                }
            }
        }, userBangDingInfosBean);
    }

    /**
     * Built when the activity is created, so it is never null. Until getBanding succeeds it holds
     * only default values.
     */
    UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();

    public BankAlipay getBankAlipay() {
        return bankAlipay;
    }

    /**
     * 记录选中的提现方式
     *
     * @param typeBean 提现方式的实体
     */
    public void setSelectType(WithdrawalMethod typeBean) {
        this.selectType = typeBean;
        // The chosen method's receipt type goes straight into the request.
        withdrawalParam.setReceiptType(this.selectType.getReceiptType());
    }

    private String substringFirst, substringEnd;

    /**
     * 选择支付宝并记录数据
     */
    public void zfbWithdrawalNew() {
        // Reuses the masked characters cached by getBanding rather than reading the account again.
        if (userBangDingInfosBean.isBangZfb()) {
            selectedAccount.setContent("支付宝提现(" + substringFirst + "****" + substringEnd + ")");
        } else {
            selectedAccount.setContent("未绑定支付宝");
        }
        withdrawalParam.setWithdrawalWay("alipay");
        // Changing the method also starts the amount check and, when it passes, the password
        // dialog.
        withdrawal();
    }

    /**
     * 选择微信并记录数据
     */
    public void wxWithdrawalNew() {
        if (userBangDingInfosBean.isBangDingWx()) {
            selectedAccount.setContent("微信提现(" + userBangDingInfosBean.getWxNickName() + ")");
        } else {
            selectedAccount.setContent("未绑定微信");
        }
        withdrawalParam.setWithdrawalWay("wechat");
        withdrawal();
    }

    /**
     * 选择支付宝并记录数据
     *
     * @param bean 支付宝实体类
     */
    public void setBankAlipay(BankAlipay bean) {
        this.bankAlipay = bean;
    }

    /**
     * 选择银行卡
     */
    public void selectedAcc() {
        String selectName = "";
        // Every card is scanned. If several are flagged as selected the last one wins; if none is,
        // the text becomes empty and the previous card id stays in the request.
        for (int i = 0; i < bank.size(); i++) {
            if (bank.get(i).getSelectCard()) {
                selectName = bank.get(i).getCodeName();
                //记录选中银行的id
                withdrawalParam.setCardId(bank.get(i).getBankCardNo());
            }
        }
        selectedAccount.setContent(selectName);
        //记录选择的银行
        withdrawalParam.setWithdrawalWay("bank");
    }

    /**
     * 关闭提现方式的dialog
     */
    public void dismissTypeDialog() {
        // Only valid after showTypeDialog has created the dialog; before that the field is null.
        withdrawalTypeDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance, cards and methods are refreshed
        // after a withdrawal or after binding an account elsewhere.
        requestData();
    }

    /**
     * 请求网络获取数据
     */
    public void requestData() {

        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("获取余额失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The balance in dmkUserM is also what the "all" button copies into the amount
                // field.
                etMoney.setHint("可转出余额" + dmkUserM.getMoney() + "元");
            }

        }, dmkUserM);

        // The list is emptied before the reload so repeated resumes don't stack duplicate cards.
        bank.clear();
        OkHttp3Utils.doGetList(this, "/payment/get_ml_card_list", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }
        }, bank, BankListNew.ResultBean.class);

        // The adapter is told about the cleared list at once, so the RecyclerView never shows rows
        // for items that are gone while the reload is in flight.
        wList.clear();
        adapter.notifyDataSetChanged();
        OkHttp3Utils.doGetList(this, "/payment/withdrawal_method_new", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.e("TAG", "onFail: ");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The default method is picked before the list is redrawn, so the quota text
                // matches the new data.
                selectedType();
                adapter.notifyDataSetChanged();
            }

        }, wList, WithdrawalMethod.class);
    }

    /**
     * 按钮方法数据处理
     */
    private void initMethod() {
        tvAllMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the amount with the whole balance last loaded by requestData.
                etMoney.setText(dmkUserM.getMoney());
            }
        });

        tvQuotaInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuotaDialog();
            }
        });
        selectedAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawal();
            }
        });
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The password goes into the request before the dialog closes. withdrawalConfirm
                // also receives it but reads everything from withdrawalParam.
                withdrawalParam.setPayPass(str);
                payDialog.dismiss();
                withdrawalConfirm(str);
            }
        });
    }


    /**
     * 确认提现
     *
     * @param str
     */
    private void withdrawalConfirm(String str) {
        BoolenResult boolenResult = new BoolenResult();
        showLoadingDialog("提现中");
        // The branch depends on the way set by the last method choice: "alipay", "wechat", or
        // anything else, which is treated as a bank withdrawal.
        if (withdrawalParam.getWithdrawalWay().equals("alipay")) {
            OkHttp3Utils.doPostString(that, "/payment/withdrawalNew", withdrawalParam, new OkHttp3Utils.CF() {
                @Override
                public void onFail(Call call, Exception e) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("" + e.getMessage());
                }

                @Override
                public void onSuccess(Call call, BaseString response) throws IOException {
                    // Only a 200 code closes the loading dialog and shows success.
                    if (response.getCode() == 200) {
                        ToastUtils.showToast("提现成功");
                        dismissLoadingDialog();
                    }
                }
            });
        } else if (withdrawalParam.getWithdrawalWay().equals("wechat")) {
            // The WeChat route always sends receipt type 0, whatever method was selected; the
            // selected type's value is put back once the request is built.
            Integer receiptType = withdrawalParam.getReceiptType();
            withdrawalParam.setReceiptType(0);
            OkHttp3Utils.doPostJsonT(that, "/payment/withdrawalNew", withdrawalParam, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("" + e.getMessage());
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // The server's reply, placed in wx, supplies the merchant id, app id and
                    // package. These are joined into a query such as
                    // "mchId=..&appId=..&package=..", with each value URL-encoded. HashMap
                    // iteration order is not fixed, so the key order can vary.
                    IWXAPI wxapi = WXManager.getInstance().getWXAPI();
                    WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                    Map<String, String> params = new HashMap<>();
                    params.put("mchId", wx.getMchId());
                    params.put("appId", wx.getAppId());
                    params.put("package", wx.getPackageInfo());
                    StringBuilder queryBuilder = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (queryBuilder.length() > 0) {
                            queryBuilder.append("&");
                        }
                        queryBuilder.append(entry.getKey())
                                .append("=")
                                .append(WithdrawalActivity.UrlUtils.encodeValue(entry.getValue()));
                    }

                    String query = queryBuilder.toString();
                    req.businessType = "requestMerchantTransfer";
                    req.query = query;
                    // The loading dialog stays open here; the broadcast receiver closes it when
                    // WeChat reports the result.
                    wxapi.sendReq(req);
                }
            }, wx);
            // Runs as soon as the request has been issued, not when it completes. A later Alipay
            // or bank attempt therefore sends the selected receipt type again.
            withdrawalParam.setReceiptType(receiptType);
        } else {
            OkHttp3Utils.doPostJsonT(that, "/payment/withdrawalNew", withdrawalParam, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    dismissLoadingDialog();
                    ToastUtils.showToast("" + e.getMessage());
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // A bank withdrawal only reaches review on success, hence the different
                    // message.
                    dismissLoadingDialog();
                    ToastUtils.showToast("提现成功,请等待审核通过");
                    dismissLoadingDialog();
                }
            }, boolenResult);
        }



    }

    public static class UrlUtils {
        public static String encodeValue(String value) {
            try {
                // URLEncoder does form encoding, which turns a space into "+". Replacing "+" with
                // "%20" gives percent-encoding, so "a b" becomes "a%20b", while a literal "+" is
                // already "%2B" and stays as is. A null value makes encode throw, which the catch
                // turns into an empty string.
                return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * 调用微信确认是否收到钱
     */
    private void wxConfirm() {
        final Map<String, String> map = new HashMap<>();
        // outBillNo comes from the reply to the WeChat withdrawal request, stored in wx.
        map.put("outBillNo", wx.getOutBillNo());
        OkHttp3Utils.doPostString(that, "/payment/wxWithdrawalConfirm", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("收款成功");
            }
        });
    }

    /**
     * 提现记录
     */
    private void toDetailed() {
        startActivity(new Intent(that, WithdrawalDetailedActivity.class));
    }

    /**
     * 提现
     */
    private void withdrawal() {
        // The checks run in order: an empty amount first, then the money format check. Only a
        // value that passes both is stored and leads to the password dialog.
        String money = etMoney.getText().toString();
        if (StringUtils.isNullOrEmpty(money)) {
            ToastUtils.showToast("请输入提现金额");
        } else if (!StringUtil.isMoney(money)) {
            ToastUtils.showToast("请输入正确的金额");
        } else {
            withdrawalParam.setMoney(money);
            withdrawalParam.setWithdrawalType(withdrawalType);
            payDialog.show();
        }
    }

    /**
     * A centred popup that shows the given text and closes only through its confirm button; the
     * other overrides just defer to the base class.
     */
    class WithdrawalDialog extends CenterPopupView {
        String title;

        public WithdrawalDialog(Context context, String title) {
            super(context);
            this.title = title;

        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithdrawalDialog.this.dismiss();
                }
            });
            ((TextView) findViewById(R.id.tv_content)).setText(title);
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
            return R.layout.withdrawal_dialog;
        }
    }

    private BasePopupView popupView;

    /**
     * 显示提现方式的dialog
     */
    private void showTypeDialog() {

        // A new dialog is built on each tap so it shows the latest binding info and the bank list
        // loaded by requestData.
        withdrawalTypeDialog = new WithdrawalTypeDialogNew(this, userBangDingInfosBean);
        withdrawalTypeDialog.showDialog(this.bank);

    }


    /**
     * 显示额度dialog
     */
    private void showQuotaDialog() {
        // Created once and reused; each show passes the method selected at that moment.
        if (quotaDialog == null) {
            quotaDialog = new QuotaDialog(this);
        }
        quotaDialog.showDialog(selectType);
    }

    /**
     * 默认显示的数据
     */
    public void selectedType() {
        // A selection the user has made survives a reload; otherwise the first method with
        // isDefault equal to 1 is chosen. When nothing was selected before, the list needs such a
        // default for the quota text to be set.
        if (selectType == null) {
            for (WithdrawalMethod bean : wList) {
                if (bean.getIsDefault() == 1) {
                    selectType = bean;
                    break;
                }
            }
        }
        tvQuotaInfo.setText(selectType.getQuotaTitle());

    }

    /**
     * 支付宝数据处理
     *
     * @param item
     * @return
     */
    public String getZfbContent(BankAlipay item) {
        String content = "";
        StringBuilder contentStr = new StringBuilder();
        contentStr.append(item.getZfbPayer().getRealname());
        String contentStr2 = item.getZfbPayer().getAccount();
        if (contentStr2 != null) {
            // Accounts longer than 7 characters keep the first 3 and last 4, so "13812345678"
            // becomes "138****5678". Shorter ones are shown whole, and a null account leaves only
            // the real name.
            if (contentStr2.length() > 7) {
                contentStr.append("(");
                contentStr.append(contentStr2.substring(0, 3));
                contentStr.append("****");
                contentStr.append(contentStr2.substring(contentStr2.length() - 4));
                contentStr.append(")");
            } else {
                contentStr.append("(" + contentStr2 + ")");
            }
        }
        content = contentStr.toString();
        return content;
    }

    /**
     * 银行卡数据处理
     *
     * @param bean
     * @return
     */
    public String getBankContent(DmkBankCard bean) {
        String content = "";
        StringBuilder contentStr = new StringBuilder();
        contentStr.append(bean.getAddress());
        String contentStr2 = bean.getCardNumber();
        if (contentStr2 != null) {
            // Only the last 4 digits are kept, so "6222020200001234" shows as "(1234)". Numbers of
            // 4 characters or fewer are shown whole.
            if (contentStr2.length() > 4) {
                contentStr.append("(");
                contentStr.append(contentStr2.substring(contentStr2.length() - 4));
                contentStr.append(")");
            } else {
                contentStr.append("(" + contentStr2 + ")");
            }
        }
        content = contentStr.toString();
        return content;
    }


    /**
     * 初始化
     */
    private void initView() {
        etMoney = (EditText) findViewById(R.id.et_withdrawal_money);
        selectedAccount = (SettingItemView) findViewById(R.id.sv_selected_account);
        rv = (RecyclerView) findViewById(R.id.rv_withdrawal);
        // The adapter holds the same wList instance that requestData clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new WithdawalTypeAdapter(this, wList);
        tvAllMoney = (TextView) findViewById(R.id.tv_wt_all_money);
        tvQuotaInfo = (TextView) findViewById(R.id.tv_quato_info);
        confirm = (Button) findViewById(R.id.bt_withdrawal_confirm);
        iv_quato_info_img = (TextView) findViewById(R.id.iv_quato_info_img);
        rv.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        iv_quato_info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表未加载完成时提示稍后再试
                if (!wList.isEmpty() && wList.get(0).getExplain() != null && !wList.get(0).getExplain().equals("")) {
                    // The popup shows the explanation of the first method in the list. It can't be
                    // closed by touching outside or by pressing back.
                    popupView = new XPopup.Builder(WithdrawalActivity.this).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(new WithdrawalDialog(WithdrawalActivity.this, wList.get(0).getExplain())).show();
                } else {
                    showToast("数据加载中,请稍后尝试");
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregister call removes both filters, because both were registered with the same
        // receiver.
        unregisterReceiver(payResultReceiver);
    }
}
