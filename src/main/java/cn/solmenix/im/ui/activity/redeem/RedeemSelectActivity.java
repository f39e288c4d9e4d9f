/*
 * Two-tab screen that switches one container between a gifts fragment and a sell fragment. show()
 * marks the tapped tab selected, clears the other and replaces the fragment. onCreate calls it
 * once, so the gifts tab starts selected.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.fragment.redeem.RedeemGiftsFragment;
import cn.solmenix.im.ui.fragment.redeem.RedeemGiftsSellFragment2;

/**
 * 红包/兑换券: "兑换券"(在售、仓库) 和 "订单" 两页
 */
public class RedeemSelectActivity extends TitleBaseActivity {
    /**
     * Both fragments are created once per activity and reused, so switching tabs re-adds the same
     * instances rather than building new ones.
     */
    private final Fragment giftsFragment = new RedeemGiftsFragment();
    private final Fragment sellFragment = new RedeemGiftsSellFragment2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_select);
        getTitleBar().setTitle("兑换券");
        View tabGifts = findViewById(R.id.tv_redeem_tab_gifts);
        View tabSell = findViewById(R.id.tv_redeem_tab_sell);
        tabGifts.setOnClickListener(v -> show(giftsFragment, tabGifts, tabSell));
        tabSell.setOnClickListener(v -> show(sellFragment, tabSell, tabGifts));
        show(giftsFragment, tabGifts, tabSell);
    }

    private void show(Fragment fragment, View selected, View other) {
        selected.setSelected(true);
        other.setSelected(false);
        // Tapping the tab already shown still runs a replace transaction with the same fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_redeem_select, fragment).commit();
    }
}
