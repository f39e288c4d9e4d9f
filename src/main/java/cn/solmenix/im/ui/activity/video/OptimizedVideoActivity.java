/*
 * Shows a vertically swiping video feed whose pages come from posting a VideoPram query to
 * /sight/list, with tabs choosing the feed type. onCreate starts the memory monitor, builds the
 * pager and its page and tab listeners, and then loads page 1 of the newest feed. The shared
 * videoList is filled by the request helper and shown by MemorySafeVideoAdapter. Selecting the
 * last page requests the next page unless the loading flag shows that a request is still pending.
 * Switching tabs resets the page, clears the list and reloads with the new type. The nearby tab
 * instead waits for a location fix and reloads whenever the network provider reports one.
 * Lifecycle callbacks pause playback, stop fused location updates and release adapter resources.
 */
package cn.solmenix.im.ui.activity.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.solmenix.im.R;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OptimizedVideoActivity extends AppCompatActivity {
    private static final String TAG = "OptimizedVideoActivity";
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private MemorySafeVideoAdapter adapter;
    /**
     * The same list object is handed to the adapter and to the request helper, and the activity
     * only clears it in place rather than replacing it.
     */
    private List<Video.ResultBean> videoList = new ArrayList<>();
    private MemoryMonitor memoryMonitor;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationUpdate;
    /**
     * Request body for every load. The tab and page listeners change its page and type before each
     * loadVideoData call, and the network location listener adds latitude and longitude.
     */
    private VideoPram videoPram = new VideoPram();
    /**
     * Index of the page most recently reported by onPageSelected; it is compared with the list's
     * last index to decide when to fetch more.
     */
    private int currentPosition = 0;


    /**
     * Coordinates as strings, written by both LocationManager listeners; only the network listener
     * copies them into videoPram.
     */
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_feed);

        // Views come before loading because loadVideoData calls adapter.notifyDataSetChanged and
        // viewPager.postDelayed, and both must already exist.
        initMemoryMonitor();
        initView();
        loadVideoData();
    }

    /**
     * 初始化内存监控
     */
    private void initMemoryMonitor() {
        memoryMonitor = new MemoryMonitor(this);
        memoryMonitor.startMonitoring();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The first load asks for page 1 of "newest", which is the only case where loadVideoData's
        // delayed auto-play of item 0 can fire.
        videoPram.setPage(1);
        videoPram.setType("newest");
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // 配置ViewPager2
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // 优化：减小内存中保留的页面数量
        viewPager.setOffscreenPageLimit(1); // 只预加载前后各一个页面

        // 设置适配器
        adapter = new MemorySafeVideoAdapter(this, videoList);
        // The adapter is set before the listeners are registered, because onPageSelected and the
        // scroll callback call straight into it.
        viewPager.setAdapter(adapter);

        // 设置页面切换监听器
        setupViewPagerListener();

        // 设置Tab切换监听器
        setupViewPagerWithTabs();

    }

    /**
     * Tab index last handled; it starts at 0 to match the newest feed loaded in initView, so
     * selecting the same index again does nothing.
     */
    private int lastPosition = 0;
    /**
     * Set true when a request starts and false when it succeeds or fails. The page listener checks
     * it so that reaching the last page twice does not send a second request.
     */
    private boolean loading = false;

    // 根据选中的Tab切换视频类型并重新加载
    private void setupViewPagerWithTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int position = tab.getPosition();
                Log.d(TAG, "Tab selected: " + position + ", text: " + tab.getText());
                if (position == lastPosition) {
                    return;
                }
                // Every switch empties the list and restarts paging at 0 before the new type is
                // loaded.
                videoPram.setPage(0);
                videoList.clear();
                switch (position) {
                    case 0:
                        videoPram.setType("newest");
                        loadVideoData();
                        break;
                    case 1:
                        videoPram.setType("friend");
                        loadVideoData();
                        break;
                    case 2:
                        videoPram.setType("follow");
                        loadVideoData();
                        break;
                    case 3:
                        videoPram.setType("recommend");
                        loadVideoData();
                        break;
                    case 4:

                        // The nearby tab does not load at once. It creates the fused client, and
                        // checkLocationPermission either asks for permission or starts
                        // LocationManager updates. Videos load only when the network provider
                        // reports a position.
                        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(OptimizedVideoActivity.this);
                        checkLocationPermission();

                        // Setting the type after the permission check still takes effect, because
                        // location callbacks are delivered through the main looper after this
                        // listener returns.
                        videoPram.setType("nearby");
                        break;
                }

                // Updated for any index, including ones no case handles, so selecting that tab
                // again is ignored.
                lastPosition = position;
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                Log.d(TAG, "Tab unselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                Log.d(TAG, "Tab reselected: " + tab.getPosition());
            }

        });
    }

    /**
     * 获取最后已知位置（快速获取）
     */
    private void getLastKnownLocation() {
        // 1. 检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without fine location permission it returns silently, so no toast appears.
            return;
        }

        // 2. 获取最后已知位置
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(OptimizedVideoActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // 更新UI
                        if (location != null) {
                            // These local doubles shadow the activity's latitude and longitude
                            // strings, so this path only displays the coordinates and never
                            // updates videoPram.
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();

                            Log.d("Location", "Latitude: " + latitude + ", Longitude: " + longitude);

                            // %.6f prints six decimals, e.g. 31.2304 becomes "31.230400".
                            String msg = String.format("纬度: %.6f\n经度: %.6f", latitude, longitude);
                            Toast.makeText(OptimizedVideoActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(OptimizedVideoActivity.this, "无法获取位置",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 启动位置更新（持续追踪）
     */
    private void startLocationUpdates() {
        // Shows the last known location first, then registers a high-accuracy request whose fixes
        // are shown through updateLocationUI. The catch also covers the SecurityException that
        // requestLocationUpdates throws when permission is missing.
        try {
            getLastKnownLocation();
            // 1. 创建位置请求
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(10000); // 10秒间隔（毫秒）
            locationRequest.setFastestInterval(5000); // 最快5秒间隔
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // 2. 创建位置回调
            locationUpdate = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Guards against a null result before iterating its locations.
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        // 实时更新位置
                        Log.d("LocationUpdate", "Lat: " + location.getLatitude() +
                                ", Lon: " + location.getLongitude());
                        updateLocationUI(location.getLatitude(), location.getLongitude());
                    }
                }
            };

            // 3. 检查权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // 4. 注册位置更新监听
            fusedLocationProviderClient.requestLocationUpdates(
                    locationRequest,
                    locationUpdate,
                    Looper.getMainLooper()); // 使用主Looper更新UI
        } catch (SecurityException ex) {
            Log.e("l", ex.getMessage());
        }
    }

    private void updateLocationUI(double latitude, double longitude) {
        // Callbacks registered on the main looper already run on the UI thread, where
        // runOnUiThread runs the action at once; the wrapper keeps this method correct if it is
        // called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = String.format("当前位置:\n纬度: %.6f\n经度: %.6f",
                        latitude, longitude);
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 停止位置更新
     */
    private void stopLocationUpdates() {
        // The client is created only when the nearby tab is chosen, and the callback only in
        // startLocationUpdates; if either is missing, onPause does nothing here.
        if (fusedLocationProviderClient != null && locationUpdate != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationUpdate);
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's location request.
     */
    private static final int LOCATION_PERMISSION_CODE = 1001;


    /**
     * 检查并请求定位权限
     */
    private boolean checkLocationPermission() {
        // Returns true only when location is requested right away. On M and later,
        // requestPermissions is asynchronous, and onRequestPermissionsResult starts the location
        // request once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_CODE);
                return false;
            } else {
                // 权限已授予，获取位置
                getLocationWithLocationManager();
                return true;
            }
        } else {
            // 低于Android M版本，权限在安装时已授予
            getLocationWithLocationManager();
            return true;
        }
    }

    /**
     * 使用LocationManager获取位置
     */
    private void getLocationWithLocationManager() {
        // Registers a listener on each enabled provider, GPS and network, with 1000 ms and 1 m
        // thresholds. If both providers are disabled, nothing is registered and the nearby feed
        // never loads.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 尝试从GPS获取位置 (精度高)
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    1000,  // 1秒更新一次
                    1,     // 距离变化1米更新
                    new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Log.d("LocationManager", "GPS位置: " +
                                    location.getLatitude() + ", " + location.getLongitude());
                            // "" + double uses Double.toString, e.g. 31.2304 gives "31.2304", not
                            // the six-decimal form used in the toasts. The GPS listener only
                            // stores these values.
                            latitude = "" + location.getLatitude();
                            longitude = "" + location.getLongitude();
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                    },
                    Looper.getMainLooper()
            );
        }

        // 尝试从网络获取位置 (精度较低)
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    1,
                    new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Log.d("LocationManager", "网络位置: " +
                                    location.getLatitude() + ", " + location.getLongitude());
                            latitude = "" + location.getLatitude();
                            longitude = "" + location.getLongitude();

                            // Each network fix writes the coordinates into videoPram and starts
                            // another load with the current page and type.
                            videoPram.setLatitude(latitude);
                            videoPram.setLongitude(longitude);

                            loadVideoData();
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    }, Looper.getMainLooper()
            );
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "位置权限已授予", Toast.LENGTH_SHORT).show();
                getLocationWithLocationManager();
            } else {
                Toast.makeText(this, "位置权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getCurrentLocation() {

    }

    /**
     * 设置ViewPager监听器
     */
    private void setupViewPagerListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "Page selected: " + position);

                // 自动播放当前页面视频
                viewPager.postDelayed(() -> {
                    adapter.playVideo(position);
                }, 500);

                Log.d(TAG, "Page selected: " + position);
                currentPosition = position;
                // 滑到最后一个时加载下一页; not while a request is still in flight.
                if (currentPosition == videoList.size() - 1 && !loading) {
                    // The page is bumped before the request and onFail steps it back. For example,
                    // at index 9 of 10 items on page 1, page 2 is requested. If that fails, the
                    // page returns to 1, and selecting index 9 again asks for page 2 once more.
                    int p = videoPram.getPage() + 1;
                    videoPram.setPage(p);
                    loadVideoData();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // 滑动时暂停所有视频
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Dragging pauses every video; the page that becomes selected is played again
                    // by onPageSelected after its 500 ms delay.
                    adapter.pauseAllVideos();
                }
            }
        });
    }


    /**
     * 加载视频数据
     */
    private void loadVideoData() {
        // getOptimizedTestVideos() appends the page to videoList itself. The adapter is
        // refreshed here and again in the request's onSuccess.
        getOptimizedTestVideos();
        // The immediate refresh matters after a tab switch, which has just cleared videoList.
        // Without it, the pager would keep showing the old pages until the request finished.
        adapter.notifyDataSetChanged();

        // 自动播放第一个视频
        viewPager.postDelayed(() -> {
            // Plays item 0 only if the list is non-empty 800 ms after the load starts and the page
            // is 1. A request that has not filled the list by then starts nothing here.
            if (!videoList.isEmpty() && videoPram.getPage() == 1) {
                Log.d(TAG, "Auto-playing first video");
                adapter.playVideo(0);
            }
        }, 800);
    }

    /**
     * 获取优化测试视频数据
     */
    private List<Video.ResultBean> getOptimizedTestVideos() {
        // Raised before the request is sent, so a page selection in the meantime cannot start a
        // second load.
        loading = true;
        OkHttp3Utils.doPostJsonList(this, "/sight/list", videoPram, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                // The failed page is asked for again when the last item is selected next time.
                if (videoPram.getPage() > 0) {
                    // The page > 0 guard keeps the page from going negative; a failed load at page
                    // 0 stays at 0.
                    videoPram.setPage(videoPram.getPage() - 1);
                }
                loading = false;
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Clearing the flag lets the next selection of the last page request more.
                loading = false;
                adapter.notifyDataSetChanged();
            }
        }, videoList, Video.ResultBean.class);

        // This returns the same shared videoList, which the request may not have filled yet;
        // loadVideoData ignores the return value.
        return videoList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fused updates are removed before the videos are paused; the activity keeps running its
        // memory monitor while paused.
        stopLocationUpdates();
        // 暂停时暂停所有视频
        adapter.pauseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复监控
        if (memoryMonitor != null) {
            memoryMonitor.startMonitoring();
        }
    }

    @Override
    protected void onDestroy() {
        // On destroy, the monitor is stopped and all adapter resources are released.
        super.onDestroy();
        // 停止监控
        if (memoryMonitor != null) {
            memoryMonitor.stopMonitoring();
        }

        // 释放资源
        if (adapter != null) {
            adapter.releaseAllResources();
        }

        Log.d(TAG, "Activity destroyed, resources released");
    }

}
