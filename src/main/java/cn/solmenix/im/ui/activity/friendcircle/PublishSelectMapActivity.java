/*
 * Lets the user pick a location for a moments post. A map centred on the device's first location
 * fix, or on any tapped point, drives an AMap POI search whose results fill a list, and a short
 * list of used addresses is fetched from the server on every resume. Picking a search result
 * returns it as JSON under "poi" with RESULT_OK, a history entry returns with result code -2, the
 * hide-location button returns a null selection, and the two sub-screens' results are passed
 * straight through. One PoiSearch object is shared by the keyword box and the map, and the first
 * result of each search becomes the current selection, whose area code limits later keyword
 * searches.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.HistoryAddressAdapter;
import cn.solmenix.im.ui.adapter.circle.AddressAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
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

import io.rong.imkit.utils.PermissionCheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PublishSelectMapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private AMap.OnMyLocationChangeListener locationChangeListener;
    private TextView btn_left, tv_map_select, tv_all_address, tv_add_address, tv_not_show_address;
    private PoiSearch poiSearch;
    private Context that = this;
    private List<PoiItem> searchList = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * True while the next location update should recenter the map and start a nearby search; the
     * location listener clears it after one search and a map tap sets it again, so later automatic
     * fixes are ignored.
     */
    private boolean searchFlag = true;
    private Location mylocation;
    private PoiItem selectPoiItem;
    private HistoryAddressModel.ResultBean historySelectPoiItem;
    /**
     * City argument of every POI query; starts empty, then takes the area code of the POI last
     * selected, so keyword searches stay inside that area.
     */
    private String locationAdcode = "";
    private int pageSize = 10;
    private EditText editText;
    private Gson gson = new Gson();
    private RecyclerView recyclerView, rv_history_address;
    private HistoryAddressAdapter historyAddressAdapter;
    private List<HistoryAddressModel.ResultBean> historyList = new ArrayList<>();
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_activity);

        if (checkSelfPermission(Manifest.permission.LOCATION_HARDWARE) != PackageManager.PERMISSION_GRANTED) {
            PermissionCheckUtil.requestPermissions(this, permissions);
        }
        mapView = findViewById(R.id.rc_ext_amap);
        btn_left = findViewById(R.id.btn_left);
        tv_map_select = findViewById(R.id.tv_map_select);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_all_address = findViewById(R.id.tv_all_address);
        tv_not_show_address = findViewById(R.id.tv_not_show_address);
        // The AMap MapView must receive the activity's lifecycle calls; this pairs with the
        // onResume, onPause, onSaveInstanceState and onDestroy forwarding below.
        mapView.onCreate(savedInstanceState);

        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, AddAddressSelectMapActivity.class);
                // Request code 1 is shared with the all-addresses screen; onActivityResult does
                // not tell them apart and relays whatever either returns.
                startActivityForResult(intent, 1);
            }
        });
        tv_all_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, AllAddressSelectMapActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        btn_left.setOnClickListener((View v) -> {
            finish();
        });
        tv_not_show_address.setOnClickListener((View v) -> {
            // Clearing the selection first makes Gson serialise null, so the caller receives the
            // text "null" under "poi" with RESULT_OK.
            selectPoiItem = null;
            selectFinish();
        });
        // initView must run before initLocation: the failure path below and reSerch's error path
        // both use editText, and the POI listener uses adapter.
        initView();
        try {
            initLocation();
        } catch (AMapException e) {
            ToastUtils.showToast("定位失败");
            Log.e("定位失败:", e.getErrorMessage());
            editText.setHint("定位失败");
            e.printStackTrace();
        }
        // Needs editText and adapter from initView, so it comes last.
        initMethod();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加地址(-1)或常用地址(-2)选中的地点交回发布页; 返回时留在本页, onResume 重新加载历史地址
        if (data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Returns the current search selection as JSON under "poi" with RESULT_OK (-1) and closes the
     * screen.
     */
    private void selectFinish() {
        Intent intent = new Intent();
        intent.putExtra("poi", gson.toJson(selectPoiItem));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void selectHistoryFinish() {
        Intent intent = new Intent();
        intent.putExtra("poi", gson.toJson(historySelectPoiItem));
        // -2 marks the JSON as a HistoryAddressModel.ResultBean, unlike a PoiItem, which is sent
        // with RESULT_OK (-1).
        setResult(-2, intent);
        finish();
    }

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
                // Every edit reruns the POI search with the whole box text as keyword, inside the
                // current locationAdcode; clearing the box searches with an empty keyword.
                reSerch(s.toString());
            }
        });
        adapter.setCk(new AddressAdapter.ClickListen() {
            @Override
            public void itemClick(PoiItem item) {
                // selectPoi runs first so selectFinish serialises the tapped item rather than the
                // first result of the last search.
                selectPoi(item);
                selectFinish();
            }
        });
    }

    /**
     * The first call only builds the shared PoiSearch and its result listener and sends no
     * request; searching starts when the location listener calls searchPOIAsyn. Later calls
     * replace the query (keyword s, empty category, locationAdcode as city) and search at once. If
     * construction throws, poiSearch stays null and the next call tries again.
     */
    private void reSerch(String s) {
        PoiSearch.Query query = new PoiSearch.Query(s, "", locationAdcode);
        query.setPageSize(pageSize);
        query.setExtensions("all");
        if (poiSearch == null) {
            try {
                poiSearch = new PoiSearch(that, query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int errorCode) {
                        // The list is emptied before the outcome is checked, so a failed or empty
                        // search shows an empty list instead of stale results.
                        searchList.clear();
                        if (errorCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        for (int i = 0; i < poiResult.getPois().size(); i++) {
                            // Each successful search makes its first POI the selection, updating
                            // the hint and locationAdcode; if that POI's area code is X, later
                            // typed keywords search only within X.
                            if (i == 0) {
                                selectPoi(poiResult.getPois().get(i));
                            }
                            searchList.add(poiResult.getPois().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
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
     * Sets up the map, builds the PoiSearch through reSerch, and registers one location listener
     * that both the SDK and map taps feed. Order matters: reSerch must create poiSearch before the
     * listener can call setBound on it, and the listener must be registered before
     * setMyLocationEnabled turns on location updates.
     */
    private void initLocation() throws AMapException {
        if (mapView != null) {
            aMap = mapView.getMap();
            reSerch("");
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomPosition(1);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Re-arming searchFlag lets the tapped point pass the listener's guard even
                    // after the first fix has been handled.
                    searchFlag = true;
                    // no location fix yet: start from an empty location
                    if (mylocation == null) {
                        mylocation = new Location("");
                    }
                    mylocation.setLongitude(latLng.longitude);
                    mylocation.setLatitude(latLng.latitude);
                    // The listener is called directly, so a tap takes the same path as a real fix:
                    // recenter, fresh marker, nearby search.
                    locationChangeListener.onMyLocationChange(mylocation);
                }
            });
        }
        locationChangeListener = new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (searchFlag) {
                    // mylocation now refers to the received object, so a later map tap overwrites
                    // that same Location's coordinates.
                    mylocation = location;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    clearMarker();
                    aMap.addMarker(new MarkerOptions().position(latLng));
                    // Bound is a circle of 50,000 m (50 km) around the point; the search reuses
                    // the query last set by reSerch, so a typed keyword and area code still apply.
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 50000));
                    poiSearch.searchPOIAsyn();
                    searchFlag = false;
                }
            }
        };
        aMap.setOnMyLocationChangeListener(locationChangeListener);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Interval is in milliseconds: 2,000,000 ms is about 33 minutes between fixes, and
        // searchFlag ignores repeats anyway.
        myLocationStyle.interval(2000000);
        // The built-in location dot is hidden; the position shown is the marker added by the
        // listener.
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void clearMarker() {
        // Works on an array copy of the on-screen markers, so removing them does not change the
        // collection being looped over.
        Marker[] markers = aMap.getMapScreenMarkers().toArray(new Marker[]{});
        for (Marker marker : markers) {
            marker.remove();
        }
    }

    private void selectPoi(PoiItem poiItem) {
        selectPoiItem = poiItem;
        // A POI with no area code resets locationAdcode to empty instead of keeping the previous
        // one.
        locationAdcode = TextUtils.isEmpty(poiItem.getAdCode()) ? "" : poiItem.getAdCode();
        editText.setHint(poiItem.toString());
    }

    private void selectPoiHistory(HistoryAddressModel.ResultBean poiItem) {
        historySelectPoiItem = poiItem;
        // Same rule as selectPoi, reading the history entry's adcode.
        locationAdcode = TextUtils.isEmpty(poiItem.getAdcode()) ? "" : poiItem.getAdcode();
        editText.setHint(poiItem.toString());
    }

    private void initView() {
        recyclerView = findViewById(R.id.rc_list_nearby);
        rv_history_address = findViewById(R.id.rv_history_address);
        adapter = new AddressAdapter(that, searchList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
        recyclerView.setLayoutManager(layoutManager);
        editText = findViewById(R.id.rc_ext_location_marker);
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
        // Emptied on every resume before the request is sent with this same list, so entries from
        // an earlier visit are not kept.
        historyList.clear();
        getHistoryAddress();
    }

    private void getHistoryAddress() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 0);
        params.put("pageCount", 5);
        OkHttp3Utils.doPostJsonList(that, "/user/get_used_addresses", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A fresh adapter over historyList is built on each successful response; its click
                // handler selects the entry and closes with result code -2.
                historyAddressAdapter = new HistoryAddressAdapter(that, historyList);
                rv_history_address.setAdapter(historyAddressAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(that);
                rv_history_address.setLayoutManager(layoutManager);
                historyAddressAdapter.notifyDataSetChanged();
                historyAddressAdapter.setCk(new HistoryAddressAdapter.ClickListen() {
                    @Override
                    public void itemClick(HistoryAddressModel.ResultBean item) {
                        selectPoiHistory(item);
                        selectHistoryFinish();
                    }
                });
            }
        }, historyList, HistoryAddressModel.ResultBean.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
