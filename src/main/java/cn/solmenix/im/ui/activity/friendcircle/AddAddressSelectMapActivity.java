/*
 * Lets the user pick a place from a map and a list of nearby points of interest, and returns the
 * choice as JSON to the calling screen. onCreate binds the views and builds the list. initLocation
 * then sets up the map, the POI search and a position listener, and initMethod hooks up the search
 * box and list taps. The map's first position, or any point the user taps, moves the camera,
 * leaves one marker there and searches within 50 km. Each result set replaces searchList and makes
 * its first item the selection. Typing searches again inside the selected area code, and tapping a
 * list item saves it on the server as a used address.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.circle.AddressAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 添加位置 选择地图页面
 */

public class AddAddressSelectMapActivity extends BaseActivity implements View.OnClickListener {
    // 操作上下文
    private Context that = this;
    // list数据
    private List<PoiItem> searchList = new ArrayList<>();
    // 地图组件
    private MapView mapView;
    // 地图管理
    private AMap aMap;
    // 地图控制组件
    private UiSettings uiSettings;
    // 左侧按钮
    private TextView btn_left;
    // 地图选择按钮
    private TextView tv_map_select;
    // 添加地址按钮
    private TextView tv_add_address;
    // 全部地址组建
    private TextView tv_all_address;
    // 不显示地址组建
    private TextView tv_not_show_address;
    // 搜索时候的输入框
    private EditText editText;
    // 列表
    private RecyclerView recyclerView;
    // 查找工具
    private PoiSearch poiSearch;
    // 地图监听器
    private AMap.OnMyLocationChangeListener locationChangeListener;
    // 列表适配器
    private AddressAdapter adapter;
    // 定位地理信息
    private Location mylocation;
    // 控制只能搜索和响应一次我的位置信息
    private boolean searchFlag = true;
    // gson解析
    private Gson gson = new Gson();
    // 当前定位的address code
    private String locationAdcode = "";
    // 每页数据条数
    private int pageSize = 10;
    // 选中的地点
    private PoiItem selectPoiItem;
    // 需要授权的权限
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_add_activity);
        mapView = (MapView) findViewById(R.id.rc_ext_amap);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_map_select = (TextView) findViewById(R.id.tv_map_select);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_all_address = (TextView) findViewById(R.id.tv_all_address);
        tv_not_show_address = (TextView) findViewById(R.id.tv_not_show_address);
        // The MapView must get onCreate with the saved state before initLocation calls getMap. The
        // lifecycle overrides below pass pause, resume, save and destroy on to it the same way.
        mapView.onCreate(savedInstanceState);
        tv_add_address.setOnClickListener(this);
        tv_all_address.setOnClickListener(this);
        tv_map_select.setOnClickListener(this);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_not_show_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text typed in the box replaces the chosen place's name. With no selection, a new
                // item is built at the last known position. With no selection and no position yet,
                // or with an empty box, the selection goes back unchanged. When nothing is selected,
                // Gson writes it as "null", which the publishing pages show as 不显示位置.
                String title = editText.getText().toString();
                // For example, with box text "Home", no selection and a position at 39.9, 116.4,
                // the result is a new item titled "Home" at that point. With text but neither a
                // selection nor a position, the selection goes back as it is.
                if (StringUtil.isNotEmpty(title) && (mylocation != null || StringUtil.isNotEmpty(selectPoiItem))) {
                    if (StringUtil.isEmpty(selectPoiItem)) {
                        selectPoiItem = new PoiItem(""
                                , new LatLonPoint(mylocation.getLatitude(), mylocation.getLongitude())
                                , title
                                , title);
                    } else {
                        // The old item is kept only to copy area code, province and city onto the
                        // rebuilt one. The new item keeps the old id and coordinates. Other fields
                        // of the old item, such as distance, are not carried over, and the snippet
                        // becomes the typed title.
                        PoiItem item = selectPoiItem;
                        selectPoiItem = new PoiItem(selectPoiItem.getPoiId(), selectPoiItem.getLatLonPoint(), title, title);
                        selectPoiItem.setAdCode(item.getAdCode());
                        selectPoiItem.setProvinceName(item.getProvinceName());
                        selectPoiItem.setCityName(item.getCityName());
                    }
                    // The district name is also replaced, so title, snippet and district all read
                    // the typed text.
                    selectPoiItem.setAdName(title);
                }
                selectFinish();
            }
        });
        initView();
        // If map setup throws, the hint shows the failure and initMethod still runs. editText must
        // therefore already be bound by initView.
        try {
            initLocation();
        } catch (AMapException e) {
            ToastUtils.showToast("定位失败");
            Log.e("定位失败:", e.getErrorMessage());
            editText.setHint("定位失败");
            e.printStackTrace();
        }
        initMethod();
    }

    /**
     * 选择完成
     */
    private void selectFinish() {
        Intent i = new Intent();
        // The whole PoiItem is written with Gson, so the caller has to parse the "poi" extra back
        // into the same type.
        i.putExtra("poi", gson.toJson(selectPoiItem));
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 初始化方法
     */
    private void initMethod() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change starts a new search with no delay. Each callback clears and refills
                // searchList, so the last callback to arrive decides what is shown.
                reSerch(editText.getText().toString());
            }
        });
        // 选择的时候收藏
        adapter.setCk(new AddressAdapter.ClickListen() {
            @Override
            public void itemClick(PoiItem item) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", item.getTitle());
                map.put("address", item.getSnippet());
                map.put("province", item.getProvinceName());
                map.put("city", item.getCityName());
                map.put("district", item.getAdName());
                // Numbers become strings by concatenation because the map holds only strings. The
                // item must have a LatLonPoint here.
                map.put("longitude", item.getLatLonPoint().getLongitude() + "");
                map.put("latitude", item.getLatLonPoint().getLatitude() + "");
                map.put("adcode", item.getAdCode());
                map.put("distance", item.getDistance() + "");
                // On failure the exception message is shown and nothing is retried.
                OkHttp3Utils.doPostString(that, "/user/add_used_addresses", map, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        ToastUtils.showToast("添加成功");
                    }
                });
            }
        });
    }

    /**
     * 搜索
     */
    private void reSerch(String poiItemSearch) {

        // The third argument limits results to locationAdcode. On the first call both keyword and
        // area code are "", and later calls use the area code of the last first result.
        PoiSearch.Query query = new PoiSearch.Query(poiItemSearch, "", locationAdcode);
        query.setPageSize(pageSize);
        query.setExtensions("all");
        // The first call, made from initLocation, only creates the search object and its listener
        // and sends nothing. Searches start when the position listener calls searchPOIAsyn, or
        // when a later call sets a new query.
        if (poiSearch == null) {
            try {
                poiSearch = new PoiSearch(that, query);
                poiSearch
                        .setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int i) {
                                // 把list数据清空
                                searchList.clear();
                                // On an error code or an empty result the list is shown empty, and
                                // the previous selection and area code stay.
                                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                for (int k = 0; k < poiResult.getPois().size(); k++) {
                                    // The first result becomes the selection, and its area code
                                    // narrows the next keyword search.
                                    if (k == 0) {
                                        selectPoi(poiResult.getPois().get(k));
                                    }
                                    searchList.add(poiResult.getPois().get(k));
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                            }
                        });
            } catch (AMapException e) {
                ToastUtils.showToast("定位失败");
                Log.e("定位失败:", e.getErrorMessage());
                editText.setHint("定位失败");
                e.printStackTrace();
            }
        } else {
            poiSearch.setQuery(query);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() throws AMapException {
        if (mapView != null) {
            aMap = mapView.getMap();
            // 附近默认搜索全部
            reSerch("");
            // reSerch must run before any position callback, because that listener calls poiSearch
            // directly.
            uiSettings = aMap.getUiSettings();
            // 设置缩放按钮位置
            uiSettings.setZoomPosition(1);
            // 点击地图时移动
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // 重新选择搜索
                    searchFlag = true;
                    // 还没有定位时从空位置开始
                    if (mylocation == null) {
                        // If no fix has come yet, the tap builds a Location that holds only these
                        // coordinates, so it can go through the same listener.
                        mylocation = new Location("");
                    }
                    // 更新位置情况
                    mylocation.setLongitude(latLng.longitude);
                    mylocation.setLatitude(latLng.latitude);
                    // Calling the listener directly reuses its move, mark and search steps.
                    // searchFlag was set to true above so that it is not skipped.
                    locationChangeListener.onMyLocationChange(mylocation);
                }
            });
        }
        // This listener and the map calls below use aMap without a check, so they rely on mapView
        // having been found in the layout.
        locationChangeListener = new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (searchFlag) {
                    mylocation = location;
                    LatLng mLatLng = new LatLng(
                            location.getLatitude(),
                            location.getLongitude());
                    // 根据当前位置移动地图
                    aMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(mLatLng));
                    // 清除地图的所有的图标
                    clearMarker();
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(mLatLng);
                    // 把当前位置在地图上设置图标
                    aMap.addMarker(markerOptions);
                    // 设置查找范围
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 50000));
                    // 开始搜索
                    poiSearch.searchPOIAsyn();
                    // From now on automatic location updates are ignored. Only a map tap sets the
                    // flag back to true.
                    searchFlag = false;
                }

            }
        };
        // 设置位置变化监听
        aMap.setOnMyLocationChangeListener(locationChangeListener);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置定位的刷新时间，单位为毫秒
        myLocationStyle.interval(2 * 1000000);
        // 设置是否显示定位点
        myLocationStyle.showMyLocation(false);
        // 设置定位的样式
        aMap.setMyLocationStyle(myLocationStyle);
        // 开启定位
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 清除地图打点
     */
    private void clearMarker() {
        // Clearing the markers before the listener adds a new one leaves a single marker on the
        // chosen point.
        List<Marker> markerList = aMap.getMapScreenMarkers();
        for (Marker marker : markerList) {
            marker.remove();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 选择地点
     */
    private void selectPoi(PoiItem poiItem) {

        this.selectPoiItem = poiItem;
        // A missing area code becomes "", so the next Query gets an empty string rather than null.
        locationAdcode = TextUtils.isEmpty(poiItem.getAdCode()) ? "" : poiItem.getAdCode();
        // The selection is shown only as the hint, so the box stays empty and the typed text does
        // not start from the selection's text.
        editText.setHint(poiItem.toString());
    }

    /**
     * 初始化recyclerView
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rc_list_nearby);
        adapter = new AddressAdapter(that, searchList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
        recyclerView.setLayoutManager(layoutManager);
        // editText is looked up here and used by the not-show click handler, by the error paths of
        // initLocation and reSerch, and by initMethod, so initView must run before all of them.
        editText = (EditText) findViewById(R.id.rc_ext_location_marker);
    }

}
