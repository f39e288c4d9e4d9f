/*
 * Lists the user's bank cards and lets them add or unbind one. onCreate sets up the RecyclerView
 * and the tap handler, then getBankData fetches the cards into the shared list, appends an "add"
 * placeholder row and attaches the adapter. Tapping the placeholder opens the add-card screen,
 * first fetching and caching the user's real name when it is missing. showCommDialog confirms an
 * unbind, and deleteBank posts the card number and, on success, drops that row.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.adapter.BankListNewMenlingMangerAdaper;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 银行卡管理。
 */
public class BankListActivity extends TitleBaseActivity {

    /**
     * Shared by the adapter and doGetList; holds the fetched cards followed by the "add"
     * placeholder.
     */
    private List<BankListNew.ResultBean> list = new ArrayList<>();
    private RecyclerView bankRecyclerView;

    /**
     * Only read in createAdpt and not changed in this class, so it stays 1.
     */
    private int page = 1;
    /**
     * Lets the anonymous callbacks pass the activity as Context, where this would refer to the
     * callback.
     */
    private Context that = this;
    private BankListNewMenlingMangerAdaper mAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        getTitleBar().setTitle("银行卡管理");
        bankRecyclerView = (RecyclerView) findViewById(R.id.bankRecyclerView);

        mAdaper = new BankListNewMenlingMangerAdaper(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        bankRecyclerView.setLayoutManager(manager);
        mAdaper.setOnItemClickListener(new BankListNewMenlingMangerAdaper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Only the placeholder row reacts to taps here; card rows do nothing in this
                // listener.
                if (list.get(pos).getBankName().equals("add")) {
                    // A real name is required before adding a card. When the cached user has none,
                    // it is fetched, stored in netUser and saved to userCache, and only then is
                    // the add screen opened; onFail is empty, so a failed fetch leaves the user on
                    // this screen.
                    if (TextUtils.isEmpty(netUser.getReal_name())) {
                        OkHttp3Utils.doGetString(that, "/user/my_realname", new OkHttp3Utils.StringResultCallback() {
                            @Override
                            public void onSuccess(Call call, BaseString baseString) throws IOException {
                                netUser.setReal_name(baseString.getResult());
                                userCache.saveUserCache(netUser);
                                toAdd();
                            }

                            @Override
                            public void onFail(Call call, Exception e) {

                            }
                        });
                    } else {
                        toAdd();
                    }

                }

            }
        });
        getBankData();
    }

    private void toAdd() {
        startActivity(new Intent(this, AddBankActivityNew.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the positive button calls deleteBank; the negative button just dismisses the dialog.
     */
    public void showCommDialog(String id, int pos) {

        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否解绑");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle args) {
                deleteBank(id, pos);
            }

            @Override
            public void onNegativeClick(View view, Bundle args) {
            }
        });
        CommonDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "account_delete_dialog");
    }


    public void deleteBank(String id, int pos) {
        Map<String, String> map = new HashMap<>();
        // The card number comes from the list entry at pos, so pos must still point at the same
        // card when this runs.
        map.put("bankNo", list.get(pos).getBankCardNo());
        OkHttp3Utils.doPostString(that, "/payment/quick_buckle_unbind", map, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("解绑成功");
                // The row is removed only after the server confirms; onFail leaves the list
                // unchanged.
                list.remove(pos);
                mAdaper.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    private void getBankData() {
        // doGetList fills list with ResultBean items before onSuccess runs, which then appends
        // the add row and attaches the adapter.
        OkHttp3Utils.doGetList(this, "/payment/get_ml_card_list", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                // On failure the placeholder is not appended and createAdpt is not called, so on
                // this first load no adapter is attached.
                ToastUtils.showToast("");

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The add row and the adapter are set even when no cards come back, so a card
                // can always be added.
                initAddData();
                createAdpt();
            }
        }, list, BankListNew.ResultBean.class);
    }

    private void createAdpt() {

        // With page at 1 the first successful load attaches the adapter; any other page value
        // would only refresh an already attached one.
        if (page == 1) {

            bankRecyclerView.setAdapter(mAdaper);
        } else {
            mAdaper.notifyDataSetChanged();
        }

    }

    public void initAddData() {
        // Uses "add" as both name and card number so onItemClick can tell it apart from real
        // cards; it is appended after the fetched cards, making it the last row.
        BankListNew.ResultBean bean = new BankListNew.ResultBean();
        bean.setBankName("add");
        bean.setBankCardNo("add");
        list.add(bean);
    }
}
