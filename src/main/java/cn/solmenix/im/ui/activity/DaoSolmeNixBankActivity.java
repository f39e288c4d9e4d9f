/*
 * Lists the user's bank cards fetched from /payment/get_card_list and lets the user send the
 * selected ones to /payment/card_list_move. The bank list is the one object shared by the fetch,
 * the adapter and the selection pass. It is handed to doGetList together with the element class,
 * the adapter is built over that same list in onSuccess, and TransferBank later reads the
 * selection flag from each entry. After a successful move the screen finishes.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankList;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.TransferBank;
import cn.solmenix.im.ui.adapter.DaoSolmeNixBankCardAdapterNew;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class DaoSolmeNixBankActivity extends TitleBaseActivity {
    private DaoSolmeNixBankCardAdapterNew wdBankCardAdapter;
    private RecyclerView rv_transfer_bank;
    //list
    private ArrayList<BankList.ResultBean> bank = new ArrayList<>();
    private ArrayList<TransferBank> transferBankList = new ArrayList<>();

    private TextView tv_goon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daomenkou_bank);
        initView();
        initModel();
    }

    private void initModel() {


        OkHttp3Utils.doGetList(this, "/payment/get_card_list", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The layout manager and adapter are attached only once the fetch succeeds; on
                // failure the RecyclerView is left without an adapter.
                rv_transfer_bank.setLayoutManager(new LinearLayoutManager(DaoSolmeNixBankActivity.this));
                wdBankCardAdapter = new DaoSolmeNixBankCardAdapterNew(DaoSolmeNixBankActivity.this, bank);
                rv_transfer_bank.setAdapter(wdBankCardAdapter);
            }
        }, bank, BankList.ResultBean.class);
    }

    private void initView() {
        rv_transfer_bank = findViewById(R.id.rv_transfer_bank);
        tv_goon = findViewById(R.id.tv_goon);
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferBank();
            }
        });
    }

    /**
     * Collects every card whose getSelectCard() is true. transferBankList is replaced on each tap,
     * so earlier selections are not sent again.
     */
    private void TransferBank() {
        transferBankList = new ArrayList<>();
        for (int i = 0; i < bank.size(); i++) {
            if (bank.get(i).getSelectCard()) {
                BankList.ResultBean resultBean = bank.get(i);
                TransferBank transferBank = new TransferBank();
                transferBank.setBankNo(resultBean.getCardNumber());
                // getBankId() is converted to its string form for TransferBank.
                transferBank.setBankId(resultBean.getBankId() + "");
                transferBankList.add(transferBank);
            }
        }

        // The post is sent even when no card is selected; in that case the body is an empty list.
        OkHttp3Utils.doPostString(this, "/payment/card_list_move", transferBankList, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("迁移成功");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed here; the card list is loaded once, from onCreate.
        super.onResume();

    }
}
