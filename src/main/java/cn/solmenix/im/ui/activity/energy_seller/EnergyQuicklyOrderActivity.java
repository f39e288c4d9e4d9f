/*
 * Hosts the buyer order fragment under a title bar and wires a search box to it. Every edit calls
 * initTabPositions on that same fragment instance with the current keyword.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.fragment.energyquicklyorder.EnergyQuicklyBuyFragment;

/**
 * 我的订单(快卖买家订单): 分页标签在 EnergyQuicklyBuyFragment 中, 搜索框按关键字查当前标签
 */
public class EnergyQuicklyOrderActivity extends TitleBaseActivity {
    /**
     * Created with the activity and kept in a field, so the text watcher talks to the very
     * instance placed in the container.
     */
    private final EnergyQuicklyBuyFragment buyFragment = new EnergyQuicklyBuyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_quickly_order);
        getTitleBar().setTitle("我的订单");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_energy_quickly_order, buyFragment).commit();
        EditText etSearch = findViewById(R.id.et_energy_order_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every keystroke, including deletion down to an empty string, with no
                // debounce.
                buyFragment.initTabPositions(s.toString());
            }
        });
    }
}
