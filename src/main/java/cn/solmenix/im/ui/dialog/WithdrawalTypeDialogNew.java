/*
 * Shows a bottom sheet of withdrawal methods: an Alipay row and a WeChat row that display the
 * bound accounts, plus a ViewPager with a single bank-list page. The row clicks and the
 * bind-dialog callback all forward to the owning WithdrawalActivity, which does the actual work.
 * The call order matters: showDialog stores bankAlipay before showing, and onCreateView later
 * passes that list to the page fragment. The tab listener repaints the tab backgrounds so the
 * selected tab stands out.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.model.UserBangDingInfosBean;
import cn.solmenix.im.ui.activity.WithdrawalActivity;
import cn.solmenix.im.ui.fragment.WithdrawalBankFragmentNew;
import cn.solmenix.im.ui.view.SettingItemView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalTypeDialogNew extends BaseBottomDialog {

    /**
     * Null when the no-argument constructor is used; onCreateView then takes it from
     * getActivity().
     */
    WithdrawalActivity activity;

    /**
     * Starts as an empty bean so the isBangZfb/isBangDingWx checks run even when the no-argument
     * constructor leaves it unset.
     */
    private UserBangDingInfosBean.ResultBean userBangDingInfosBean = new UserBangDingInfosBean.ResultBean();
    private List<Fragment> fragments = new ArrayList<>();
    private BindZfbDialog bindZfbDialog;
    TabLayout tabLayout;
    ViewPager viewPager;
    SettingItemView siv_zfb_tx;
    SettingItemView siv_wx_tx;
    /**
     * Filled by showDialog before the dialog is shown and handed to the bank page in onCreateView.
     */
    ArrayList<BankListNew.ResultBean> bankAlipay;
    /**
     * Used as the first tab's title only when there is a single page, which is the case here.
     */
    String title = "";

    public WithdrawalTypeDialogNew() {
    }

    public WithdrawalTypeDialogNew(WithdrawalActivity activity, UserBangDingInfosBean.ResultBean userBangDingInfosBean) {
        super();
        this.activity = activity;
        this.userBangDingInfosBean = userBangDingInfosBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (WithdrawalActivity) getActivity();
        }
        View view = View.inflate(activity, R.layout.dialog_withdrawal_type_new, null);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.contact_container);
        siv_zfb_tx = view.findViewById(R.id.siv_zfb_tx);
        siv_wx_tx = view.findViewById(R.id.siv_wx_tx);
        // Masks the account to its first and last character, so "abc123" shows as "a****3". A
        // bound account must be non-empty or substring throws.
        if (userBangDingInfosBean.isBangZfb()) {
            String s = userBangDingInfosBean.getAlipayAccount().substring(0, 1);
            String s1 = userBangDingInfosBean.getAlipayAccount().substring(userBangDingInfosBean.getAlipayAccount().length() - 1, userBangDingInfosBean.getAlipayAccount().length());
            siv_zfb_tx.setContent("支付宝提现(" + s + "****" + s1 + ")");
        }
        if (userBangDingInfosBean.isBangDingWx()) {
            siv_wx_tx.setContent("微信提现(" + userBangDingInfosBean.getWxNickName() + ")");
        }
        bindZfbDialog = new BindZfbDialog();
        // After binding, the activity closes this type dialog and reloads its data.
        bindZfbDialog.setCfInter(new BindZfbDialog.Confirm() {
            @Override
            public void confirmCLick() {
                activity.dismissTypeDialog();
                activity.requestData();
            }
        });
        siv_zfb_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.zfbWithdrawalNew();
            }
        });
        siv_wx_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.wxWithdrawalNew();
            }
        });
        // Cleared first so a recreated view does not stack a second copy of the page.
        fragments.clear();
        fragments.add(new WithdrawalBankFragmentNew(activity,bankAlipay));
        // Uses the child fragment manager because the pages live inside this dialog fragment.
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();


                changeBackground(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * Child 0 of the TabLayout is taken as the tab strip, and its children as the tab views in
     * order. The loop runs once per fragment, so it assumes one tab view per page and gives the
     * selected tab the highlight drawable and the rest white.
     */
    private void changeBackground(int position) {

        for (int i = 0; i < fragments.size(); i++) {
            ViewGroup da = (ViewGroup) tabLayout.getChildAt(0);

            View vd = da.getChildAt(i);
            if (i == position) {
                vd.setBackgroundResource(R.drawable.common_select_back);
            } else {
                vd.setBackgroundResource(R.color.white);
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With one page, page 0 is titled with title (empty here). With two or more, pages 0
            // and 1 get the Alipay and bank-card labels, and later pages fall back to the
            // superclass title.
            switch (position) {
                case 0:
                    return fragments.size() > 1 ? "支付宝" : title;
                case 1:
                    return "银行卡";
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Stores the list before show so onCreateView can read it. Any exception from show is printed
     * and swallowed, in which case the dialog simply does not appear. activity must already be
     * set, so this relies on the two-argument constructor.
     */
    public void showDialog(ArrayList<BankListNew.ResultBean> bankAlipay) {
        this.bankAlipay=bankAlipay;
        try {
            show(activity.getSupportFragmentManager(), "withdrawalTypeDialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
