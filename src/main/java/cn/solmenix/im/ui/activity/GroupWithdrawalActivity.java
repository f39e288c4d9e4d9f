/*
 * Runs a withdrawal screen for a group wallet. It loads the balance, the user's bank cards and
 * Alipay account, and the withdrawal methods, then shows the chosen account and the quota text of
 * the chosen method. It submits a withdrawal for the group id passed in the Intent. onResume
 * re-runs the three requests each time, and their callbacks call selectedAcc and selectedType,
 * which keep an earlier choice where they can. A withdrawal takes two steps that share
 * withdrawalParam: withdrawal checks and stores the amount, then the pay dialog's finish listener
 * stores the password and posts the request.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.model.BoolenResult;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.WithdrawalMethod;
import cn.solmenix.im.model.param.WithdrawalParam;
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

public class GroupWithdrawalActivity extends TitleBaseActivity {

    private EditText etMoney;
    private SettingItemView selectedAccount;

    private WithdawalTypeAdapter adapter;
    private RecyclerView rv;

    private TextView tvAllMoney;
    private TextView tvQuotaInfo;
    private Button confirm;

    /**
     * Passed to the balance request as its last argument; nothing else in this class reads it.
     */
    private DmkUserM dmkUserM = new DmkUserM();

    /**
     * Holds the card list, the Alipay payer, the isDefault display flag and the selectCard index
     * that selectedAcc reads and updates; the card-list callback reads it after each refresh.
     */
    private BankAlipay bankAlipay = new BankAlipay();
    /**
     * Emptied at the start of every refresh, then scanned by selectedType for the default method.
     */
    private List<WithdrawalMethod> wList = new ArrayList<>();

    /**
     * Stays null until a default is found or setSelectType is called; once set, later refreshes
     * keep it rather than re-picking the default.
     */
    private WithdrawalMethod selectType;

    private DmkBankCard selectedCard;
    private GroupWithdrawalActivity that = this;

    private HashMap<String,String> hashMap;

    private PayDialog payDialog;

    private QuotaDialog quotaDialog;

    private String groupId;

    private WithdrawalTypeDialog withdrawalTypeDialog;

    /**
     * Built up across steps: the money is set on confirm, the password in the dialog listener and
     * groupId just before posting.
     */
    private WithdrawalParam withdrawalParam = new WithdrawalParam();

    /**
     * Raw string from the Intent extra, used both in the input hint and as the value the "all"
     * link writes into the amount field.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("提现");
        setContentView(R.layout.activity_group_withdrawal);
        // The dialog must exist before initMethod attaches its finish listener, and initView must
        // run first because it looks up the views that initMethod wires.
        payDialog = new PayDialog(this);
        initView();
        initMethod();
    }

    public BankAlipay getBankAlipay() {
        return bankAlipay;
    }

    public void setSelectType(WithdrawalMethod selectType) {
        this.selectType = selectType;
    }

    public void setBankAlipay(BankAlipay bankAlipay) {
        this.bankAlipay = bankAlipay;
    }

    public void dismissTypeDialog(){
              withdrawalTypeDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes all data each time the screen returns to the foreground, not only on first
        // creation.
        requestData();
    }

    public void requestData() {
        // Balance request for the logged-in user's id; dmkUserM is passed as the last argument and
        // neither callback acts on the result.
        OkHttp3Utils.doGet(this, "/user/balance?id=" + netUser.getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        },  dmkUserM);
        OkHttp3Utils.doGet(this, "/payment/get_ml_card_list", new OkHttp3Utils.Cb() {

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // When the Alipay option is reported unavailable (zfbAble 0), the display is
                // forced to the bank card branch of selectedAcc.
                if (bankAlipay.getZfbAble().intValue() == 0){
                    bankAlipay.setIsDefault(1);
                }
                selectedAcc();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, bankAlipay);
        // The method list is emptied before it is requested again; on success, selectedType scans
        // it for a default.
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

    private void initMethod() {
        tvAllMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the passed-in amount string unchanged; the check of its format happens
                // only when confirm is pressed.
                etMoney.setText(amount);
            }
        });
        tvQuotaInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuotaDialog();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawal();
            }
        });
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String psd) {
                // The password is stored before the dialog closes, so the post in
                // withdrawalConfirm carries it together with the money set earlier.
                withdrawalParam.setPayPass(psd);
                payDialog.dismiss();
                withdrawalConfirm(psd);
            }
        });

    }

    private void withdrawalConfirm(String pwd){
        BoolenResult boolenResult = new BoolenResult();
        showLoadingDialog("提现中");
        // groupId is set at submit time from the value read out of the Intent in initView.
        withdrawalParam.setGroupId(groupId);
        OkHttp3Utils.doPostString(this, "/group/group_wallet_withdrawal", withdrawalParam, new OkHttp3Utils.CF(){
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The loading dialog is dismissed on both success and failure, so a failed post
                // does not leave it on screen.
                ToastUtils.showToast("成功");
                dismissLoadingDialog();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    private void toDetailed(){
        Intent intent = new Intent(that, WithdrawalDetailedActivity.class);
        startActivity(intent);
    }

    private void withdrawal(){
        String money = etMoney.getText().toString();
        // Empty input is rejected before the format check, so each case shows its own message.
        if (StringUtils.isNullOrEmpty(money)){
            ToastUtils.showToast("请输入提现金额");
            return;
        }
        if (!StringUtil.isMoney(money)){
            ToastUtils.showToast("请输入正确的金额");
            return;
        }
        // The amount is stored before the pay dialog opens, because the dialog's listener posts
        // withdrawalParam without reading the field again.
        withdrawalParam.setMoney(money);
        payDialog.show();

    }

    private void showTypeDialog(){
        withdrawalTypeDialog.showDialog(bankAlipay);
    }

    private void showQuotaDialog(){
        // Created on first use and reused afterwards; selectType may still be null if no default
        // method has been found yet.
        if (null == quotaDialog){
            quotaDialog = new QuotaDialog(this);
        }
        quotaDialog.showDialog(selectType);
    }

    public void selectedType(){
        // Only when nothing is chosen yet is the first method with isDefault 1 taken; if none
        // matches, the quota text is left as it was.
        if (null == selectType){
            for (WithdrawalMethod method : wList) {
                if (method.getIsDefault() == 1){
                    selectType = method;
                    break;
                }
            }
            if (null != selectType){
                tvQuotaInfo.setText(selectType.getQuotaTitle());
            }
            return;
        }
        tvQuotaInfo.setText(selectType.getQuotaTitle());
    }

    public String getZfbContent(BankAlipay bankAlipay){
        // Builds the real name followed by a masked account.
        StringBuilder sb = new StringBuilder();
        sb.append(bankAlipay.getZfbPayer().getRealname());
        String acc = bankAlipay.getZfbPayer().getAccount();
        if (acc != null){
            // Accounts longer than 7 characters keep the first 3 and last 4: a 10-character
            // account abcdefghij becomes abc****ghij. Shorter accounts are shown in full inside
            // the brackets.
            if (acc.length() > 7){
                sb.append("(");
                sb.append(acc.substring(0, 3));
                sb.append("****");
                sb.append(acc.substring(acc.length() - 4));
                sb.append(")");
            }else {
                sb.append("("+acc+")");
            }
        }
        return sb.toString();
    }

    public String getBankContent(DmkBankCard bankCard){
        // Builds the card's address text followed by its last digits.
        StringBuilder sb = new StringBuilder();
        sb.append(bankCard.getAddress());
        String bankNum = bankCard.getCardNumber();
        if (bankNum != null){
            // Numbers longer than 4 characters keep only the last 4, so a 16-digit number ending
            // in 1234 shows as (1234); shorter numbers are shown whole.
            if (bankNum.length() > 4){
                sb.append("(");
                sb.append(bankNum.substring(bankNum.length() - 4));
                sb.append(")");
            }else {
                sb.append("("+bankNum+")");
            }
        }
        return sb.toString();
    }

    /**
     * On first load the first card is selected and index 0 is recorded. Later refreshes re-read
     * the card at the stored index; if the refreshed list is shorter, the first card (or none) is
     * selected again. isDefault 0 shows the Alipay text on the account row, 1 the bank card text.
     */
    public void selectedAcc(){
        if (null == selectedCard){
            if (bankAlipay.getBankCards().size()>0){
                selectedCard = bankAlipay.getBankCards().get(0);
                bankAlipay.setSelectCard(0);
            }
        }else if (bankAlipay.getSelectCard() < bankAlipay.getBankCards().size()){
            selectedCard = bankAlipay.getBankCards().get(bankAlipay.getSelectCard());
        }else {
            selectedCard = null;
            if (bankAlipay.getBankCards().size()>0){
                selectedCard = bankAlipay.getBankCards().get(0);
                bankAlipay.setSelectCard(0);
            }
        }

        // Any isDefault value other than 0 or 1 leaves the account row unchanged, as does a null
        // payer or null card in the matching branch.
        switch (bankAlipay.getIsDefault()){
            case 0:
                if (bankAlipay.getZfbPayer() != null){
                    selectedAccount.setValue(getZfbContent(bankAlipay));
                }

                break;
            case 1:
                if (null != selectedCard){
                    selectedAccount.setValue(getBankContent(selectedCard));
                }
                break;
        }
    }

    private void initView() {

        Intent intent =getIntent();
        // amount and groupId come from the launching Intent and are read once here; later steps
        // use these copies.
        amount = intent.getStringExtra("amount");
        groupId = intent.getStringExtra("groupId");

        etMoney = (EditText) findViewById(R.id.et_withdrawal_money);
        selectedAccount = (SettingItemView) findViewById(R.id.sv_selected_account);
        rv = (RecyclerView) findViewById(R.id.rv_withdrawal);
        tvAllMoney = (TextView) findViewById(R.id.tv_wt_all_money);
        tvQuotaInfo = (TextView) findViewById(R.id.tv_quato_info);
        confirm = (Button) findViewById(R.id.bt_withdrawal_confirm);
        rv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        // The hint shows the withdrawable balance as received, with no formatting.
        etMoney.setHint("可转出余额" + amount);
        hashMap = new HashMap<>();
    }
}
