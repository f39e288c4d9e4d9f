/*
 * Lets the user pick an address from a map. It centres the map on the device's first location fix
 * or on a tapped point, runs an AMap POI search around that point, and loads the user's saved
 * addresses from the server into the list. The search object is created once by reSerch and then
 * reused, and searchFlag makes sure that only the first fix, or a map tap, starts a new nearby
 * search. The first POI of each result becomes the selection, and its adcode narrows later keyword
 * searches. A chosen entry goes back to the caller as JSON in the "poi" extra, with RESULT_OK for
 * a POI and -2 for a saved address.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.Manifest;
import android.app.Activity;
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
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AllAddressSelectMapActivity extends TitleBaseActivity implements View.OnClickListener {
    private Context that = this;
    private AMap aMap;
    private UiSettings uiSettings;
    private MapView mapView;
    /**
     * Centre of the last search. A map tap changes this same object in place and passes it to the
     * location listener.
     */
    private Location mylocation;
    private AMap.OnMyLocationChangeListener locationChangeListener;
    private PoiSearch poiSearch;
    /**
     * Backing list shared with the AddressAdapter. Each search callback clears and refills it, so
     * the adapter must be notified after every change.
     */
    private List<PoiItem> searchList = new ArrayList<>();
    private EditText editText;
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private HistoryAddressAdapter historyAddressAdapter;
    /**
     * Starts true so that the first location fix triggers a search. The listener sets it to false,
     * so later SDK fixes are ignored until a map tap sets it back to true.
     */
    private boolean searchFlag = true;
    /**
     * City filter for keyword queries. It is replaced by the adcode of the first POI in a result,
     * or by the adcode of a chosen saved address.
     */
    private String locationAdcode = "";
    private PoiItem selectPoiItem;
    private HistoryAddressModel.ResultBean historySelectPoiItem;
    private int pageSize = 10;
    private TextView btn_left;
    private TextView tv_map_select;
    private TextView tv_add_address;
    private TextView tv_all_address;
    private TextView tv_not_show_address;
    private Gson gson = new Gson();


    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_all_activity);
        mapView = findViewById(R.id.rc_ext_amap);

        btn_left = findViewById(R.id.btn_left);
        tv_map_select = findViewById(R.id.tv_map_select);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_all_address = findViewById(R.id.tv_all_address);
        tv_not_show_address = findViewById(R.id.tv_not_show_address);

        // The MapView must receive onCreate with the saved state before initLocation calls getMap.
        // The lifecycle overrides below forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        getTitleBar().setTitle("常用地址");
        // Must run before initLocation, because it creates editText and the adapter, which the
        // catch block and the search callback use.
        initView();
        try {
            initLocation();
        } catch (AMapException e) {
            ToastUtils.showToast("定位失败");
            Log.e("定位失败:", e.getErrorMessage());
            editText.setHint("定位失败");
            e.printStackTrace();
        }
    }

    /**
     * Sends the current selectPoiItem back to the caller as Gson JSON under "poi" with RESULT_OK,
     * then closes the screen.
     */
    private void selectFinish() {
        Intent intent = new Intent();
        intent.putExtra("poi", gson.toJson(selectPoiItem));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Connects the keyword box and the result rows. Every edit reruns the search with the full
     * text, and tapping a result posts its fields to the saved-address endpoint. The outcome is
     * only reported by a toast; the screen stays open.
     */
    private void initMethod() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including deletions, so each keystroke sends a new
                // query.
                reSerch(editText.getText().toString());
            }
        });

        adapter.setCk(new AddressAdapter.ClickListen() {
            @Override
            public void itemClick(PoiItem item) {
                // Numbers such as the coordinates and distance are turned into strings by
                // appending "", because the endpoint takes a string map.
                Map<String, String> params = new HashMap<>();
                params.put("name", item.getTitle());
                params.put("address", item.getSnippet());
                params.put("province", item.getProvinceName());
                params.put("city", item.getCityName());
                params.put("district", item.getAdName());
                params.put("longitude", item.getLatLonPoint().getLongitude() + "");
                params.put("latitude", item.getLatLonPoint().getLatitude() + "");
                params.put("adcode", item.getAdCode());
                params.put("distance", item.getDistance() + "");
                OkHttp3Utils.doPostString(that, "/user/add_used_addresses", params, new OkHttp3Utils.CF() {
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

    /*----------------------------------------周边搜索start----------------------------------------*/
    private void reSerch(String word) {
        // Builds a query for the keyword within locationAdcode, with 10 results per page and "all"
        // extensions for detailed fields. On the first call it only creates the PoiSearch and
        // registers the listener, without searching. Later calls replace the query and search
        // asynchronously. For example, initLocation calls reSerch("") to create the object, and
        // the first location fix then calls searchPOIAsyn on it.
        PoiSearch.Query query = new PoiSearch.Query(word, "", locationAdcode);
        query.setPageSize(pageSize);
        query.setExtensions("all");
        if (null == poiSearch) {
            try {
                poiSearch = new PoiSearch(that, query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult result, int rcode) {
                        // Cleared before the result-code check, so a failed or empty search shows
                        // an empty list instead of stale results.
                        searchList.clear();
                        if (rcode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        for (int i = 0; i < result.getPois().size(); i++) {
                            // Only the first POI is selected automatically. That sets
                            // selectPoiItem, the hint, and the adcode used by later queries.
                            if (i == 0) {
                                selectPoi(result.getPois().get(i));
                            }
                            searchList.add(result.getPois().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
            } catch (AMapException e) {
                // If creation fails, poiSearch stays null, so the next reSerch call tries to
                // create it again.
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
     * Gets the map, creates the search object, and installs two listeners. A map tap copies the
     * tapped coordinates into mylocation, sets searchFlag, and calls the location listener
     * directly, so a tap acts like a new location fix.
     */
    private void initLocation() throws AMapException {
        if (null != mapView) {
            aMap = mapView.getMap();
            // Must come before location is enabled, because the location listener calls setBound
            // and searchPOIAsyn on poiSearch.
            reSerch("");
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomPosition(1);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    searchFlag = true;
                    // the map can be tapped before the first location fix arrives
                    if (mylocation == null) {
                        mylocation = new Location("");
                    }
                    mylocation.setLongitude(latLng.longitude);
                    mylocation.setLatitude(latLng.latitude);
                    // This field is assigned further down in initLocation. Taps arrive on the main
                    // thread only after this method returns, so the field is set by the time a tap
                    // is handled.
                    locationChangeListener.onMyLocationChange(mylocation);
                }
            });
        }
        locationChangeListener = new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (searchFlag) {
                    mylocation = location;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 移动到指定的经纬度
                    // Removes the old marker before adding one at the new centre, so the map keeps
                    // a single marker for the current point.
                    clearMarker();
                    aMap.addMarker(new MarkerOptions().position(latLng));
                    // 中心点坐标，范围
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 50000));
                    // The bound has to be set before the search starts. The keyword and adcode
                    // from the last reSerch query still apply.
                    poiSearch.searchPOIAsyn();
                    searchFlag = false;
                }
            }
        };
        aMap.setOnMyLocationChangeListener(locationChangeListener);
        MyLocationStyle locationStyle = new MyLocationStyle();
        // The interval is in milliseconds: 2000000 ms is about 33 minutes. After the first fix the
        // SDK therefore reports rarely, and searchFlag ignores those reports anyway.
        locationStyle.interval(2000000);
        // The built-in location dot is hidden; the marker added by the listener shows the point
        // instead.
        locationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Removes each marker currently on the map screen, using the list from getMapScreenMarkers.
     */
    private void clearMarker() {
        Iterator<Marker> iterator = aMap.getMapScreenMarkers().iterator();
        while (iterator.hasNext()) {
            Marker marker = iterator.next();
            marker.remove();
        }
    }

    /**
     * Records the POI as the selection, limits later keyword queries to its adcode (empty when the
     * POI has none), and shows its text as the hint.
     */
    private void selectPoi(PoiItem item) {
        selectPoiItem = item;
        locationAdcode = TextUtils.isEmpty(item.getAdCode()) ? "" : item.getAdCode();
        editText.setHint(item.toString());
    }

    /**
     * The AddressAdapter is built over searchList here. The RecyclerView only gets the history
     * adapter, once the history request succeeds.
     */
    private void initView() {
        recyclerView = findViewById(R.id.rc_list_nearby);
        adapter = new AddressAdapter(that, searchList);
        editText = (EditText) findViewById(R.id.rc_ext_location_marker);
        // Starts the history request early; its success callback is what attaches the list view.
        getHistoryAddress();
    }

    /**
     * Result code -2 lets the caller tell a saved address apart from a new POI, which comes back
     * with RESULT_OK (-1).
     */
    private void selectHistoryFinish() {
        Intent intent = new Intent();
        intent.putExtra("poi", gson.toJson(historySelectPoiItem));
        setResult(-2, intent);
        finish();
    }

    /**
     * Same role as selectPoi, but for a saved-address entry.
     */
    private void selectPoiHistory(HistoryAddressModel.ResultBean item) {
        historySelectPoiItem = item;
        locationAdcode = TextUtils.isEmpty(item.getAdcode()) ? "" : item.getAdcode();
        editText.setHint(item.toString());
    }


    /**
     * Passed to the history request together with its element class, and shown by the history
     * adapter when the request succeeds.
     */
    private List<HistoryAddressModel.ResultBean> historyList = new ArrayList<>();

    /**
     * Requests page 0 with 10 entries. The adapter and layout manager are attached only in
     * onSuccess, so after a failure the list stays empty.
     */
    private void getHistoryAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 0);
        params.put("pageCount", 10);
        OkHttp3Utils.doPostJsonList(that, "/user/get_used_addresses", params, new OkHttp3Utils.Cb() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("");
                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        historyAddressAdapter = new HistoryAddressAdapter(that, historyList);
                        recyclerView.setAdapter(historyAddressAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
                        recyclerView.setLayoutManager(layoutManager);
                        historyAddressAdapter.notifyDataSetChanged();
                        historyAddressAdapter.setCk(new HistoryAddressAdapter.ClickListen() {
                            @Override
                            public void itemClick(HistoryAddressModel.ResultBean item) {
                                // The order matters: selectHistoryFinish serializes
                                // historySelectPoiItem, so selectPoiHistory must set it first.
                                selectPoiHistory(item);
                                selectHistoryFinish();
                            }
                        });
                    }
                },
                historyList, HistoryAddressModel.ResultBean.class);
    }


    /*----------------------------------------周边搜索end----------------------------------------*/

    /*----------------------------------------地图生命周期start----------------------------------------*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs each activity lifecycle call forwarded. The state saved in
        // onSaveInstanceState is what mapView.onCreate receives on recreation.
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
    /*----------------------------------------地图生命周期end----------------------------------------*/

    @Override
    public void onClick(View view) {
    }
}
