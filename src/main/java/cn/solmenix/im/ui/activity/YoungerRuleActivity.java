/*
 * Shows the teen mode rules screen; it only inflates its layout and sets the title, without
 * loading data or wiring any view.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.YoungerState;

public class YoungerRuleActivity extends TitleBaseActivity {


    private YoungerState.ResultBean youngerState = new YoungerState.ResultBean();
    private TextView tv_find;
    private TextView tv_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_younger_rule);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("青少年模式规则");

    }
}
