/*
 * Shows a day card passed in by another screen and lets the current user claim it. onCreate
 * rebuilds the card from a JSON intent extra before initView runs, because both the name label and
 * the claim button read energyDayBean. A claim is refused locally for the user's own card;
 * otherwise the card owner's userId is posted to /energyVip/get_card. On success the messaging
 * profile is fetched from RongCoreClient and written back, a toast is shown and the loading dialog
 * is closed. On failure only the dialog is closed.
 */
package cn.solmenix.im.ui.activity.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyDayBean;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;

import com.google.gson.Gson;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.UserProfile;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class AcceleratedDailyCardActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Parsed once in onCreate and read by initView and initOkhttp. It must be non-null before
     * initView runs, since getNickName and getUserId are called on it without a check.
     */
    private EnergyDayBean.ResultBean energyDayBean;
    private boolean acceleratedFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerated_eqily_card);
        Gson gson = new Gson();
        // Gson returns null when the extra is absent, so the caller must put a JSON ResultBean
        // under the key energyDayBean.
        energyDayBean = gson.fromJson(getIntent().getStringExtra("energyDayBean"), EnergyDayBean.ResultBean.class);
        initView();
        initViewModel();
        getTitleBar().setTitle("加速日卡");
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#F8F8F8"));
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F8F8F8"));
    }


    private void initView() {
        ImageView image_ml = findViewById(R.id.image_ml);
        image_ml.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the height is set only once; setLayoutParams triggers another
                // layout pass that would otherwise call this listener again.
                image_ml.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = image_ml.getWidth(); // 获取image_ml的宽度
                // Keeps a 330:185 width-to-height ratio. A width of 660 px gives a height of 370
                // px, and the int cast truncates, so a width of 100 px gives 56.
                int height = (int) (width*185f/330f); // 根据图片比例计算高度
                ViewGroup.LayoutParams layoutParams = image_ml.getLayoutParams();
                layoutParams.height = height;
                image_ml.setLayoutParams(layoutParams);
            }
        });


        findViewById(R.id.btn_zhy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early whenever isFastClick is true, before any check or request is made.
                if (isFastClick()) return;
                // userId is turned into a String by concatenation, so a null becomes "null". It is
                // compared with netUser.getStAccount(), and on a match no request is sent.
                if ((energyDayBean.getUserId() + "").equals(netUser.getStAccount())) {
                    showToast("不可领取自己的体验卡");
                } else {
                    // The loading dialog opened here is closed in both request callbacks.
                    showLoadingDialogNo("");
                    initOkhttp();
                }
            }
        });
        TextView tv_zhs_name = findViewById(R.id.tv_zhs_name);
        tv_zhs_name.setText(energyDayBean.getNickName() != null ? energyDayBean.getNickName() : "");
    }

    void initOkhttp() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", energyDayBean.getUserId());
        OkHttp3Utils.doPostString(this, "/energyVip/get_card", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialogNo(null);
            }

            @Override
            public void onSuccess(Call call, BaseString baseMoudle) throws IOException {
               // initData only starts an asynchronous profile fetch, so the toast and dismissal
               // below run before that fetch finishes.
               initData();

                showToast("领取成功");
                dismissLoadingDialogNo(null);
            }
        });
    }

    private void initData() {
        // On success the fetched profile is handed to changess. On error only the message is
        // logged, and the user sees nothing.
        RongCoreClient.getInstance().getMyUserProfile(new IRongCoreCallback.ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile profile) {
                changess(profile);


            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                Log.d("", e.message + "");

            }
        });
    }

    public void changess(UserProfile profile) {
        // Sends the profile back as received, without changing any field, and only logs the
        // outcome.
        RongCoreClient.getInstance().updateMyUserProfile(profile, new IRongCoreCallback.UpdateUserProfileCallback() {
            @Override
            public void onSuccess() {
                Log.d("", "更新成功");
            }

            @Override
            public void onError(int i, String s) {
                Log.d("", i + "");
            }

        });
    }

    private void initViewModel() {
    }

    @Override
    public void onClick(View view) {
    }


}
