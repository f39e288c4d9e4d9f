/*
 * Confirmation screen shown after a successful phone top-up. It displays the cached user's mobile
 * with the middle digits hidden and the recharged amount taken from the money extra. Both the
 * action button and the back button simply close it.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.utils.StatusBarUtils;

public class RechargePhoneChangeActivity extends BaseActivity {
    private TextView tv_phone,tv_money,tv_pay;
    private NetUserCache userCache;
    private NetUser userCacheInfo;
    private RelativeLayout title_bar_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_phone_change);
        title_bar_layout = findViewById(R.id.title_bar_layout);
        // 全屏模式但保留状态栏
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);

        // 设置状态栏文字颜色
        StatusBarUtils.setStatusBarTextColor(this, true);
        // 获取状态栏高度并动态设置外边距
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setMargins(title_bar_layout, 0, statusBarHeight, 0, 0);
        // Set by the recharge screen to the amount it charged.
        String money = getIntent().getStringExtra("money");
        tv_phone = findViewById(R.id.tv_phone);
        userCache = new NetUserCache(this);
        userCacheInfo = userCache.getUserCache();
        // Without a cached mobile, the phone view keeps its layout text.
        if(userCacheInfo.getMobile() != null){
            tv_phone.setText(getPhone(userCacheInfo.getMobile()));
        }

        tv_money = findViewById(R.id.tv_money);
        tv_money.setText("已充值¥"+money+"话费");
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // The recharge screen already finished itself, so closing this returns to the
                  // screen that came before it.
                  finish();
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
    隐藏11位手机号的中间四位
     */
    public String getPhone(String phone) {
        // Only 11-character numbers are masked, keeping the first three and last four: 13812345678
        // becomes 138****5678. Numbers of any other length are returned unchanged.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }else {
            return phone;
        }
    }
}
