/*
 * Builds a bank-card list screen by overriding onCreateView. It inflates the shared common-list
 * layout, gives the RecyclerView a vertical LinearLayoutManager, and binds a WdBankCardAdapter
 * over the activity and BankAlipay; getLayoutResId and onInitView hold no logic.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.adapter.WdBankCardAdapter;

/**
 * Shows the bank cards from a BankAlipay in a vertical list inside WithdrawalActivity. The
 * activity and data come in through the constructor; one the system re-creates takes its
 * activity from getActivity() and starts with an empty BankAlipay.
 */
public class WithdrawalBankFragment extends BaseFragment {
    /**
     * Used as the context for inflation and as the adapter's activity. It is null after the no-arg
     * constructor until onCreateView fills it.
     */
    private WithdrawalActivity activity;
    /**
     * Defaults to an empty object so the adapter gets a non-null BankAlipay after the no-arg
     * constructor, unless the two-arg constructor is passed null.
     */
    private BankAlipay bankAlipay = new BankAlipay();
    private RecyclerView recyclerView;
    private WdBankCardAdapter wdBankCardAdapter;

    public WithdrawalBankFragment() {
    }

    public WithdrawalBankFragment(WithdrawalActivity activity, BankAlipay bankAlipay) {
        this.activity = activity;
        this.bankAlipay = bankAlipay;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a WithdrawalActivity, or this cast throws ClassCastException.
        if (activity == null) {
            activity = (WithdrawalActivity) getActivity();
        }
        // With a null parent, layout_ attributes on the layout's root are not applied against the
        // container.
        View view = View.inflate(activity, R.layout.activity_common_list, null);
        recyclerView = view.findViewById(R.id.rv_common);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        wdBankCardAdapter = new WdBankCardAdapter(activity, bankAlipay);
        recyclerView.setAdapter(wdBankCardAdapter);
        return view;
    }

    @Override
    protected int getLayoutResId() {
        // The view is built in onCreateView, not from this value.
        return 1;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {

    }

}
