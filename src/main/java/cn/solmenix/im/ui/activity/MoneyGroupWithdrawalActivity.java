/*
 * Lets a user withdraw a group's funds, either its balance or its wind chimes, chosen by the
 * "type" intent extra: "1" means wind chimes and any other value means balance. initView reads the
 * group id, available and frozen amounts and service fee from the intent and shows them, and
 * initMethod wires the buttons. Confirming checks the amount, stores it in the shared
 * withdrawalParam and opens the password dialog. Entering the password adds it and the group id to
 * withdrawalParam and posts it to the matching endpoint, closing the screen on success. Each
 * resume reloads the user's balance and the withdrawal methods.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.model.BoolenResult;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.WithdrawalMethod;
import cn.solmenix.im.model.param.WithdrawalParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.WithdawalTypeAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.QuotaDialog;
import cn.solmenix.im.ui.dialog.WithdrawalTypeDialog;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.qiniu.android.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MoneyGroupWithdrawalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initMethod, and payDialog must exist before it, because
        // initMethod attaches listeners to the views and dialog they create.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_group_withdrawal);
        payDialog = new PayDialog(this);
        //绑定视图
        initView();
        //初始化事件
        initMethod();
    }

    /**
     * Passed to the balance request in requestData for OkHttp3Utils to fill; nothing else in this
     * class reads it.
     */
    private DmkUserM dmkUserM = new DmkUserM();//用户信息
    private String groupId;
    private String windChimes;
    private String serviceFee;

    private String amount;
    private String frozenAmount;
    private BankAlipay bankAlipay = new BankAlipay();//提现方式实体类
    private PayDialog payDialog;
    private QuotaDialog quotaDialog;//额度
    private WithdrawalTypeDialog withdrawalTypeDialog;//切换方式
    private WithdawalTypeAdapter adapter;//列表
    /**
     * Set either by setSelectType or by selectedType, which picks the server's default only while
     * this is still null, so a choice already made survives later resumes.
     */
    private WithdrawalMethod selectType;//选中的提现方式
    /**
     * Shared by requestData, which has it refilled from the server, and selectedType, which scans
     * it for the default method.
     */
    private List<WithdrawalMethod> wList = new ArrayList<>();
    private SettingItemView selectedAccount;
    private DmkBankCard selectedCard;
    private HashMap<String, String> hashMap;
    private EditText etMoney;
    private TextView tvAllMoney;//全部提现
    private TextView tv_serviceFee;
    private RecyclerView rv;
    private Button confirm;
    private MoneyGroupWithdrawalActivity that = this;
    /**
     * Built up in steps before posting: withdrawal sets the money, the password callback sets
     * payPass, and the confirm methods set groupId.
     */
    private WithdrawalParam withdrawalParam = new WithdrawalParam();
    //风铃
    private String frozenwindChimes;
    /**
     * Read from the intent once in initView; "1" selects wind-chime mode in the hint, the
     * all-money button and the endpoint choice.
     */
    private String type;
    private TextView tv_frozenAmount;

    public BankAlipay getBankAlipay() {
        return bankAlipay;
    }

    public void setSelectType(WithdrawalMethod selectType) {
        this.selectType = selectType;
    }

    public void setBankAlipay(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
    }

    public void dismissTypeDialog() {
        withdrawalTypeDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the requests here rather than in onCreate refreshes the balance and methods each
        // time the screen returns to the foreground.
        requestData();
    }

    public void requestData() {
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserM);

        // Emptied before the request that refills it, so it is not scanned with entries from an
        // earlier resume.
        wList.clear();
        OkHttp3Utils.doGetList(this, "/payment/withdrawal_method_new", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                selectedType();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, wList, WithdrawalMethod.class);
    }

    //初始化事件
    private void initMethod() {
        tvAllMoney.setOnClickListener(new View.OnClickListener() {//全部提现
            @Override
            public void onClick(View view) {
                // Fills in the whole available amount for the current mode; any type other than
                // "1" uses the balance amount.
                etMoney.setText(type.equals("1") ? windChimes : amount);//提现金额
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {//确认提现
            @Override
            public void onClick(View view) {
                withdrawal();
            }
        });

        //交易密码确认
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                withdrawalParam.setPayPass(str);
                payDialog.dismiss();
                // Only "0" goes to the balance endpoint; every other type, not just "1", goes to
                // the wind-chime endpoint.
                if (type.equals("0")) {
                    withdrawalConfirm(str);
                } else {
                    withdrawalConfirm1(str);
                }
            }
        });
    }

    //群余额提现
    private void withdrawalConfirm(final String str) {
        BoolenResult result = new BoolenResult();
        showLoadingDialog("提现中");
        withdrawalParam.setGroupId(groupId);

        // On failure only the loading dialog is closed, so the screen stays open and the user can
        // retry.
        OkHttp3Utils.doPostString(this, "/group/group_wallet_withdrawal", withdrawalParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                ToastUtils.showToast("成功");
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    //群风铃提现
    private void withdrawalConfirm1(final String str) {
        showLoadingDialog("提现中");
        withdrawalParam.setGroupId(groupId);
        // Same flow as withdrawalConfirm, but posts to the wind-chime withdrawal endpoint.
        OkHttp3Utils.doPostString(this, "/group/wind_chimes_withdrawal", withdrawalParam, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString result) throws IOException {
                ToastUtils.showToast("成功");
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    //跳转至提现明细
    private void toDetailed() {
        Intent intent = new Intent(that, WithdrawalDetailedActivity.class);
        startActivity(intent);
    }

    //提现
    private void withdrawal() {

        String money = etMoney.getText().toString();
        // Empty input returns without a message, while text that StringUtil.isMoney rejects shows
        // a toast; only valid input reaches the password dialog.
        if (StringUtils.isNullOrEmpty(money)) {

            return;
        }
        if (!StringUtil.isMoney(money)) {
            ToastUtils.showToast("请输入正确的金额");
            return;
        }
        withdrawalParam.setMoney(money);
        payDialog.show();
    }

    //选择提现方式框
    private void showTypeDialog() {
        withdrawalTypeDialog.showDialog(bankAlipay);
    }


    //额度说明
    private void showQuotaDialog() {

        // Created on first use and reused after that.
        if (quotaDialog == null) {
            quotaDialog = new QuotaDialog(this);
        }
        quotaDialog.showDialog(selectType);
    }

    //查询默认提现方式
    public void selectedType() {

        // Takes the first method whose isDefault is 1; if none matches, selectType stays null.
        if (selectType == null) {
            for (WithdrawalMethod method : wList) {

                if (method.getIsDefault() == 1) {
                    selectType = method;

                    return;
                }
            }
        }

    }

    //生成支付宝选择内容
    public String getZfbContent(BankAlipay zfb) {
        StringBuilder sb = new StringBuilder();
        sb.append(zfb.getZfbPayer().getRealname());
        String account = zfb.getZfbPayer().getAccount();
        if (account != null) {
            // Accounts longer than 7 characters keep the first 3 and last 4 around four asterisks,
            // e.g. "13812345678" becomes "(138****5678)"; shorter accounts are shown whole, and a
            // null account adds nothing after the real name.
            if (account.length() > 7) {
                sb.append("(");
                sb.append(account.substring(0, 3));
                sb.append("****");
                sb.append(account.substring(account.length() - 4));
                sb.append(")");
            } else {
                sb.append("(" + account + ")");
            }
        }
        return sb.toString();
    }

    //生成银行卡选择内容
    public String getBankContent(DmkBankCard bankCard) {
        StringBuilder sb = new StringBuilder();
        sb.append(bankCard.getAddress());
        String cardNumber = bankCard.getCardNumber();
        if (cardNumber != null) {
            // Only the last 4 digits are kept, e.g. "6222020200112233" gives "(2233)"; numbers of
            // 4 characters or fewer are shown whole.
            if (cardNumber.length() > 4) {
                sb.append("(");
                sb.append(cardNumber.substring(cardNumber.length() - 4));
                sb.append(")");
            } else {
                sb.append("(" + cardNumber + ")");
            }
        }
        return sb.toString();
    }

    //选择账号
    public void selectedAcc() {
        // With no card chosen yet, the first card is taken and index 0 recorded in bankAlipay;
        // after that the card is looked up again from bankAlipay's stored index, so a changed
        // index takes effect.
        if (selectedCard == null) {
            if (bankAlipay.getBankCards().size() > 0) {
                selectedCard = bankAlipay.getBankCards().get(0);
                bankAlipay.setSelectCard(0);
            }
        } else {
            selectedCard = bankAlipay.getBankCards().get(bankAlipay.getSelectCard());
        }

        // The label is built for the method bankAlipay marks as default: 0 for Alipay, 1 for bank
        // card; any other value builds nothing.
        int defaultPos = bankAlipay.getIsDefault();
        switch (defaultPos) {
            case 0://支付宝
                if (bankAlipay.getZfbPayer() != null) {
                    getZfbContent(bankAlipay);
                }

                break;
            case 1://银行卡
                if (selectedCard != null) {
                    getBankContent(selectedCard);
                }

                break;
        }
    }

    //绑定视图
    private void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        //群id
        groupId = intent.getStringExtra("groupId");
        //风铃
        windChimes = intent.getStringExtra("windChimes");
        frozenwindChimes = intent.getStringExtra("frozenwindChimes");

        //余额
        amount = intent.getStringExtra("amount");

        etMoney = (EditText) findViewById(R.id.et_withdrawal_money);
        frozenAmount = intent.getStringExtra("frozenAmount");
        tv_frozenAmount = (TextView) findViewById(R.id.tv_frozenAmount);
        // Wind-chime mode shows a count limit and the frozen wind chimes; balance mode shows a
        // currency limit and the frozen amount.
        if (type.equals("1")) {
            etMoney.setHint("最多可以提现" + windChimes + "个");
            tv_frozenAmount.setText(frozenwindChimes);
        } else {
            etMoney.setHint("可转出余额￥" + amount);
            tv_frozenAmount.setText(frozenAmount);
        }
        serviceFee = intent.getStringExtra("serviceFee");
        tv_serviceFee = findViewById(R.id.tv_serviceFee);
        // The fee text is the raw extra followed by a percent sign, e.g. "5" gives
        // "5%的技术服务费,提现到余额".
        tv_serviceFee.setText(serviceFee + "%的技术服务费,提现到余额");
        tvAllMoney = (TextView) findViewById(R.id.tv_wt_all_money);//全部提现
        confirm = findViewById(R.id.bt_withdrawal_confirm);
        hashMap = new HashMap<>();
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the confirm button's background between two drawables depending on
                // whether the field is empty; the button stays clickable either way.
                if (s.toString().length() == 0) {
                    confirm.setBackgroundResource(R.drawable.common_btn_blue_circular000);
                } else {
                    confirm.setBackgroundResource(R.drawable.common_btn_blue_circular);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
