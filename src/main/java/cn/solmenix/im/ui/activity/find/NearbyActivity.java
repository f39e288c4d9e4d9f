/*
 * Shows people near the user once location permission is granted. onCreate builds the filter menu.
 * A timer then runs checkLocation on the main thread once a second, and checkLocation either asks
 * for permission once or starts a single location client once. The first good fix fills
 * nearbyPeopleParam with area code and coordinates and calls request, which posts those parameters
 * and then refreshes the adapter that shares mlist. The menu's gender choices change the same
 * parameter object and call request again, and its last choice asks the server to clear the stored
 * position, closing the page only on success.
 */
package cn.solmenix.im.ui.activity.find;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.find.Nearby;
import cn.solmenix.im.model.find.NearbyPeopleParam;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.NearbyAdapter;
import cn.solmenix.im.ui.dialog.CommonListDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查找附近的人页面
 */

public class NearbyActivity extends TitleBaseActivity {

    // 邻居列表
    private RecyclerView list;
    // 列表适配器
    private NearbyAdapter adapter;
    // 检查定位的定时任务
    private TimerTask mTimerTask;
    // 是否点击过申请权限
    private boolean requestFlag = false;
    // 是否已经定位
    private boolean locationFlag = false;
    // 需要授权的权限
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE};
    // 定时器
    private Timer mTimer = new Timer();
    // 操作上下文
    private Context that = this;
    // 定位客户端属性设置
    public AMapLocationClientOption mLocationOption = null;
    // 定位监听器
    public AMapLocationListener mLocationListener = null;
    // 定位
    public AMapLocationClient mLocationClient = null;
    // 定位参数
    private NearbyPeopleParam nearbyPeopleParam = new NearbyPeopleParam();
    // 邻居list
    private List<Nearby> mlist = new ArrayList<>();
    // dialog中list的数据
    private List<String> diaList = new ArrayList<>();
    // 附近的人列表过滤的dialog
    private CommonListDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("附近的人");
        // diaList must be filled before the menu can open. The order of its four entries is the
        // position passed to clickItem: 0 women, 1 men, 2 all, 3 clear and exit.
        initDia();
        getTitleBar().setOnBtnRightClickListener("···", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap of the right button and gets its list after
                // show, so the dialog field only holds the latest one.
                dialog = new CommonListDialog(that, new CommonListDialog.CreateListen() {
                    @Override
                    public void clickItem(int position) {
                        switch (position) {
                            case 3://清除位置信息并退出
                                // On failure nothing happens and the page stays open.
                                OkHttp3Utils.doGetString(that, "/user/clean_nearby", new OkHttp3Utils.CF() {
                                    @Override
                                    public void onFail(Call call, Exception e) {

                                    }

                                    @Override
                                    public void onSuccess(Call call, BaseString response) throws IOException {
                                        finish();
                                    }
                                });
                                break;
                            case 2://全部
                                // Only the gender changes, and the area code and coordinates from
                                // the fix are kept. Before a fix arrives, these filters send the
                                // parameter object without the fields that the location listener
                                // sets.
                                nearbyPeopleParam.setGender(null);
                                request();
                                break;
                            case 1://只看男生
                                nearbyPeopleParam.setGender("male");
                                request();
                                break;
                            case 0://只看女生
                                nearbyPeopleParam.setGender("female");
                                request();
                                break;
                        }
                    }
                }, null);
                dialog.show(getSupportFragmentManager(), "nearby");
                dialog.setList(diaList);
            }
        });
        // initView looks up the RecyclerView, so it must run after this layout is set.
        setContentView(R.layout.activity_common_list);
        // Ticks on the Timer's thread once a second from now and checks on the main thread, where
        // the permission popup is built and shown. The two flags keep each branch from repeating
        // on later ticks.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkLocation();
                    }
                });
            }
        };
        // Starting at the current date runs the first check at once. Ticks go on until onDestroy
        // cancels the timer, but they do nothing once the matching flag is set.
        mTimer.schedule(mTimerTask, new Date(), 1000);
        initView();
    }

    /**
     * 设置展示数据
     */
    private void initDia() {
        diaList.add("只看女生");
        diaList.add("只看男生");
        diaList.add("查看全部");
        diaList.add("清除位置信息并退出");
    }

    /**
     * 初始化recyclerView
     */
    private void initView() {
        list = (RecyclerView) findViewById(R.id.rv_common);
        adapter = new NearbyAdapter(mlist, that);
        list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
        list.setLayoutManager(layoutManager);
    }

    /**
     * 检查是否已经授权定位并且执行定位
     */
    private void checkLocation() {
        // Checked on every tick, so a grant made in the system dialog is seen within about a
        // second and location starts then, with no result callback needed.
        if (PermissionCheckUtil.checkPermissions(that, permissions)) {
            if (!locationFlag) {
                // Set before initLocation so that a failure is not retried on later ticks and the
                // toast shows only once.
                locationFlag = true;
                try {
                    initLocation();
                } catch (Exception e) {
                    ToastUtils.showToast("定位失败");
                    e.printStackTrace();
                }
            }
        } else {
            if (!requestFlag) {
                requestFlag = true;
                // The explanation popup appears only on the first tick without permission. If the
                // user refuses here or in the system dialog, it is not shown again while this page
                // lives.
                new XPopup
                        .Builder(this)
                        .asConfirm(
                                ""
                                , "门铃宝宝需要查找附近的人或共享位置时访问位置权限（位置）权限。不授权上述权限，不影响APP其他功能使用"
                                , "不同意"
                                , "同意"
                                , new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        PermissionCheckUtil.requestPermissions(NearbyActivity.this, permissions);
                                    }
                                }
                                , new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false)
                        .show();
            }
        }
    }

    /**
     * 开启定位
     */
    private void initLocation() throws Exception {
        // Together with locationFlag, this guard means at most one client per page.
        if (null == mLocationListener) {
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Only a fix that arrives while the stored area code is still empty is used.
                    // Once a non-empty code is stored, later callbacks are ignored, so the search
                    // is sent once. A fix with an empty area code would leave the guard open for
                    // the next callback.
                    if (aMapLocation != null && TextUtils.isEmpty(nearbyPeopleParam.getAdCode())) {
                        if (aMapLocation.getErrorCode() == 0) {
                            nearbyPeopleParam.setAdCode(aMapLocation.getAdCode());
                            nearbyPeopleParam.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                            nearbyPeopleParam.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                            request();
                        } else {
                            // Errors are only logged and the guard stays open, so a later
                            // successful callback can still fill the parameters.
                            Log.e("定位失败", aMapLocation.getErrorInfo());
                        }
                    }

                }
            };
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            // 20000 ms is a 20 second network timeout. The cache is turned off on the next line,
            // so an old stored position is not reused.
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 请求邻居
     */
    private void request() {
        // mlist and Nearby.class go along with the call. onSuccess only refreshes the adapter,
        // which shares mlist. A filter asks again, so the list is emptied before each request.
        mlist.clear();
        // The cleared list is shown at once, so switching from 只看男生 to 只看女生 does not leave the old
        // rows on screen while the new call runs.
        adapter.notifyDataSetChanged();
        OkHttp3Utils.doPostJsonList(that, "/user/nearby_people", nearbyPeopleParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Log.d("", mlist.size() + "");
                adapter.notifyDataSetChanged();
            }
        }, mlist, Nearby.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling. A cancelled Timer cannot be scheduled again, which fits the one-time
        // life of this page.
        mTimer.cancel();
        // mLocationClient stays null when location never started, for example when permission was
        // refused.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
