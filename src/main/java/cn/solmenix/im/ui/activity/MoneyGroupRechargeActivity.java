/*
 * Recharges a group for the amount the user types, taking the recharge type, group id and "all"
 * amount from the launching intent. onCreate builds the password dialog, reads the intent and
 * views, then attaches the listeners. Tapping confirm checks the amount and opens the password
 * dialog; entering a password posts the recharge and closes the screen on success. Each onResume
 * reloads the user's balance and the list of withdrawal methods and then picks a default method.
 * The other public methods manage the chosen method and account and build masked display text for
 * Alipay and bank-card accounts.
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
import cn.solmenix.im.model.BankListNew;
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

public class MoneyGroupRechargeActivity extends BaseActivity {
    private EditText etMoney;
    private TextView tvAllMoney;
    private PayDialog payDialog;
    /**
     * Recharge type from the intent; "1" changes the title, and the value is parsed as an integer
     * when the recharge is sent.
     */
    private String type;
    private String groupId;
    private TextView tv_recharge_title;
    private String windChimes;
    private String frozenwindChimes;
    private TextView tv_serviceFee;
    private String serviceFee;
    private String amount;
    private Button confirm;
    private QuotaDialog quotaDialog;
    /**
     * 选择列表
     */
    private WithdrawalTypeDialog withdrawalTypeDialog;

    /**
     * 我的余额实体类
     */
    private DmkUserM dmkUserM = new DmkUserM();

    private BankAlipay bankAlipay = new BankAlipay();
    /**
     * 提现方式
     */
    private SettingItemView selectedAccount;
    /**
     * 当前选择的提现方式
     */
    private WithdrawalMethod selectType;
    private TextView tv_frozenAmount;
    private String frozenAmount;
    private RecyclerView rv;
    /**
     * 提现方式列表
     */
    private List<WithdrawalMethod> wList = new ArrayList<WithdrawalMethod>();
    /**
     * 提现传的数据
     */
    private WithdrawalParam withdrawalParam = new WithdrawalParam();
    /**
     * 当前activity
     */
    private MoneyGroupRechargeActivity that = this;
    /**
     * 提现方式适配器
     */
    private WithdawalTypeAdapter adapter;

    /**
     * 银行卡列表
     */
    private ArrayList<BankListNew.ResultBean> bank = new ArrayList<>();
    /**
     * 银行卡信息
     */
    private DmkBankCard selectedCard;
    private HashMap<String,String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_group_recharge);
        // The dialog must exist before initMethod, which registers the password-finished listener
        // on it.
        payDialog = new PayDialog(this);
        initView();

        initMethod();
    }

    public BankAlipay getBankAlipay() {
        return bankAlipay;
    }

    /**
     * A method set here is kept, because selectedType only picks a default while the selection is
     * null.
     */
    public void setSelectType(WithdrawalMethod selectType) {
        this.selectType = selectType;
    }

    public void setBankAlipay(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
    }

    /**
     * 关闭选择列表
     */
    public void dismissTypeDialog() {
        withdrawalTypeDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first showing after onCreate and each time the screen returns, so
        // balance and methods are reloaded every time.
        requestData();
    }

    public void requestData() {
        //支付剩余多少钱
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserM);
        //先获取提现方式
        wList.clear();
        OkHttp3Utils.doGetList(this, "/payment/withdrawal_method_new", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                //选出默认提现方式
                selectedType();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, wList, WithdrawalMethod.class);
    }

    private void initMethod() {
        tvAllMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the field with the amount passed in the intent.
                etMoney.setText(amount);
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
                // The password is stored on the request parameters, and the dialog is closed
                // before the request starts.
                withdrawalParam.setPayPass(str);
                payDialog.dismiss();
                withdrawalConfirm(str);
            }
        });

    }

    //群充值
    private void withdrawalConfirm(String PassWord) {
        // The loading dialog is closed in both the success and the failure callback.
        showLoadingDialog("充值中");
        withdrawalParam.setGroupId(groupId);
        // `type` must be a decimal integer string; anything else, including a missing extra, makes
        // parseInt throw.
        withdrawalParam.setType(Integer.parseInt(type));
        OkHttp3Utils.doPostString(this, "/group/group_recharge", withdrawalParam, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("成功");
                dismissLoadingDialog();
                // The screen closes only on success; after a failure the entered amount stays for
                // another try.
                MoneyGroupRechargeActivity.this.finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    private void withdrawal() {
        String money = etMoney.getText().toString();
        // An empty field returns without a message, while a non-empty invalid amount shows a
        // toast.
        if (StringUtils.isNullOrEmpty(money)) {
            return;
        }
        if (!StringUtil.isMoney(money)) {
            ToastUtils.showToast("请输入正确的金额");
            return;
        }
        // The amount is sent as the text the user typed.
        withdrawalParam.setMoney(money);
        payDialog.show();
    }

    /**
     * 未选择时选出默认提现方式
     */
    public void selectedType() {
        // The first method with isDefault equal to 1 is chosen. If none matches, or the list is
        // empty, the selection stays null.
        if (selectType == null) {
            for (WithdrawalMethod wm : wList) {
                if (wm.getIsDefault() == 1) {
                    selectType = wm;
                    break;
                }
            }
        }
    }


    /**
     * 获取支付宝 的信息
     */
    public String getZfbContent(BankAlipay bankAlipay) {
        // Real name first, then the account in brackets. Accounts longer than 7 characters keep
        // the first 3 and last 4: "1234567890" becomes "123****7890". Shorter accounts are shown
        // whole, and a null account is left out. getZfbPayer must not be null.
        StringBuilder content = new StringBuilder();
        content.append(bankAlipay.getZfbPayer().getRealname());
        String countNum = bankAlipay.getZfbPayer().getAccount();
        if (countNum != null) {
            if (countNum.length() > 7) {
                content.append("(");
                content.append(countNum.substring(0, 3));
                content.append("****");
                content.append(countNum.substring(countNum.length() - 4));
                content.append(")");
            } else {
                content.append("(" + countNum + ")");
            }
        }
        return content.toString();
    }

    /**
     * 获取银行卡信息
     */
    public String getBankContent(DmkBankCard selectedCard) {
        // Card address first, then the card number in brackets. Numbers longer than 4 characters
        // keep only the last 4: "1111222233334444" becomes "(4444)". Shorter numbers are shown
        // whole, and a null number is left out.
        StringBuilder content = new StringBuilder();
        content.append(selectedCard.getAddress());
        String accNum = selectedCard.getCardNumber();
        if (accNum != null) {
            if (accNum.length() > 4) {
                content.append("(");
                content.append(accNum.substring(accNum.length() - 4));
                content.append(")");
            } else {
                content.append("(" + accNum + ")");
            }
        }
        return content.toString();
    }

    /**
     * 选中账户并获取其信息
     */
    public void selectedAcc() {
        // On the first call the first card is chosen and index 0 is recorded; with no cards,
        // selectedCard stays null. Later calls re-read the card at the stored index. Each card is
        // cast to DmkBankCard.
        if (selectedCard == null) {
            if (bankAlipay.getBankCards().size() > 0) {
                selectedCard = (DmkBankCard) bankAlipay.getBankCards().get(0);
                bankAlipay.setSelectCard(0);
            }
        } else {
            selectedCard = (DmkBankCard) bankAlipay.getBankCards().get(bankAlipay.getSelectCard());
        }
        // isDefault 0 picks the Alipay account and 1 picks the bank card; any other value does
        // nothing.
        switch (bankAlipay.getIsDefault()) {
            case 0:
                if (bankAlipay.getZfbPayer() != null) {
                    String bankContent = getZfbContent(bankAlipay);
                }
                break;
            case 1:
                if (selectedCard != null) {
                    getBankContent(selectedCard);
                }
                break;
        }
    }

    private void initView() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        groupId = intent.getStringExtra("groupId");
        windChimes = intent.getStringExtra("windChimes");
        frozenwindChimes = intent.getStringExtra("frozenwindChimes");
        amount = intent.getStringExtra("amount");

        etMoney = (EditText) findViewById(R.id.et_withdrawal_money);
        tvAllMoney = (TextView) findViewById(R.id.tv_wt_all_money);
        confirm = (Button) findViewById(R.id.bt_withdrawal_confirm);
        tv_recharge_title = (TextView) findViewById(R.id.tv_recharge_title);
        // The "type" extra must be present, or equals is called on null. The title changes only
        // for type "1".
        if (type.equals("1")) {
            tv_recharge_title.setText("充值风铃（个）");
        }
        hashMap = new HashMap<>();
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button background changes with whether the field is empty; the button
                // stays clickable, and withdrawal ignores empty input.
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
