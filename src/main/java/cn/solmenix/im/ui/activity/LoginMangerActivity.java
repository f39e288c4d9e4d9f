/*
 * Lists the devices logged in to the user's account and lets the user remove any device except the
 * current one. onCreate builds the title bar and calls initView, which reads this phone's device
 * id, attaches the adapter and posts a page-0 request to /user/get_loginDevice. The shared list is
 * handed to the post helper together with the row class, and the success callback only refreshes
 * the adapter. Each bound row shows its last-update time and then asks an IP-location web service
 * to append province and city. Tapping a row's delete area opens a bottom popup, which posts to
 * /user/del_loginDevice and removes that entry from the shared list.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.LoginMangerBean;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.NetworkUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMangerActivity extends TitleBaseActivity {

    private RecyclerView rec_js;
    private LoginMangerActivityAdapter loginMangerActivityAdapter;
    private OrderParam orderParam = new OrderParam();
    /**
     * Backing data for the adapter, which reads it in getItemCount and onBindViewHolder. It is
     * passed to the request in initMOdel and shrunk by the delete popup, so every change must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<LoginMangerBean.ResultBean> list = new ArrayList<>();
    /**
     * Id of the phone running the app, set in initView before any request is sent. Rows whose
     * device equals it get the self marker, and the popup refuses to delete them.
     */
    private String device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_manger);
        getTitleBar().setTitle("登录设备管理");
        getTitleBar().getHeadll().setBackgroundColor(Color.parseColor("#F8F8F8"));
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F8F8F8"));
        initView();
    }

    /**
     * Asks for the login-device list, passing the list field and the row class to the helper. The
     * success callback only calls notifyDataSetChanged, so rows reflect whatever the helper left
     * in that list. Failures are ignored and the list stays as it was.
     */
    private void initMOdel() {
        OkHttp3Utils.doPostJsonList(LoginMangerActivity.this, "/user/get_loginDevice", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loginMangerActivityAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, list, LoginMangerBean.ResultBean.class);
    }

    /**
     * Order matters here: device, the RecyclerView and the adapter are all set before initMOdel,
     * because a reply triggers binds that compare against device.
     */
    private void initView() {
        device = NetworkUtils.getDevice();
        rec_js = (RecyclerView) findViewById(R.id.rec_js);
        loginMangerActivityAdapter = new LoginMangerActivityAdapter(this);
        rec_js.setAdapter(loginMangerActivityAdapter);
        rec_js.setLayoutManager(new LinearLayoutManager(this));
        // The device list is requested from page 0, and no further page is ever asked for.
        orderParam.setPage(0);
        initMOdel();
    }

    /**
     * Inner class, so it reads the activity's list and device fields directly instead of keeping
     * its own copy.
     */
    private class LoginMangerActivityAdapter extends RecyclerView.Adapter<LoginMangerActivityAdapter.LoginMangerActivityViewHolder> {
        private LoginMangerActivity context;

        public LoginMangerActivityAdapter(LoginMangerActivity context) {
            this.context = context;
        }

        @Override
        public LoginMangerActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = getLayoutInflater().inflate(R.layout.item_login_manger, parent, false);
            return new LoginMangerActivityViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LoginMangerActivityViewHolder holder, int position) {
            LoginMangerBean.ResultBean resultBean = list.get(position);
            // Every row gets the same phone drawable; the icon never depends on the device type.
            holder.dongtai_portrait.setBackgroundResource(R.drawable.phone);
            holder.tv_tip_name_one.setText(resultBean.getDevice() + "");
            holder.mTvTipName.setText(resultBean.getDevice() + "");
            // device is on the left of equals, so a row with a null device simply hides the
            // marker.
            if (device.equals(resultBean.getDevice())) {
                holder.tv_self.setVisibility(View.VISIBLE);
            } else {
                holder.tv_self.setVisibility(View.GONE);
            }
            String formattedDateTime;
            // updateAt is read as epoch milliseconds and shown in the phone's own time zone. For
            // example, 0 in a UTC zone formats as 1970-01-01 00:00.
            LocalDateTime ldt = LocalDateTime.ofInstant(Instant.ofEpochMilli(resultBean.getUpdateAt()), ZoneId.systemDefault());
            formattedDateTime = ldt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            holder.tv_tip_name_id.setText(formattedDateTime + "");
            // The tag records which entry this holder currently shows, so the late location reply
            // below can detect that the holder has been recycled.
            holder.tv_tip_name_id.setTag(resultBean);
            // The lookup runs once per bind, so scrolling a row back into view queries the service
            // again.
            GaodeIpLocationUtil.getProvinceAndCity(resultBean.getIpAddress(), new GaodeIpLocationUtil.OnLocationCallback() {
                @Override
                public void onLocationReceived(String province, String city) {
                    Log.d("IPLocation", "Province: " + province + ", City: " + city);
                    // This is an identity comparison with the entry captured at bind time. If the
                    // holder has since been rebound to another entry, the reply is dropped instead
                    // of labelling the wrong row.
                    if (holder.tv_tip_name_id.getTag() != resultBean) {
                        return;
                    }
                    // Both fields must be non-null, non-empty and not the literal "[]" text before
                    // the location is appended. Otherwise the row keeps showing only the formatted
                    // date.
                    if (province != null && !province.equals("") && !province.equals("[]")) {
                        if (city != null && !city.equals("") && !city.equals("[]")) {
                            holder.tv_tip_name_id.setText(formattedDateTime + "|中国" + province + city);
                        }
                    }
                }
            });


            holder.ll_collect_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup receives the position captured when this row was bound; delete
                    // uses that position to remove the entry from list.
                    new XPopup.Builder(context).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(new LoginMangerDliog(context, resultBean, position)).show();
                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        private class LoginMangerActivityViewHolder extends RecyclerView.ViewHolder {
            TextView tv_tip_name_one;

            TextView mTvTipName;
            ImageView mImgSelectedIcon;
            LinearLayout ll_bc;
            SelectableRoundedImageView dongtai_portrait;
            TextView tv_tip_name_id;
            LinearLayout ll_collect_del;
            TextView tv_self;


            public LoginMangerActivityViewHolder(View itemView) {
                super(itemView);
                tv_tip_name_one = itemView.findViewById(R.id.tv_tip_name_one);
                mTvTipName = itemView.findViewById(R.id.tv_tip_name);
                mImgSelectedIcon = itemView.findViewById(R.id.img_selected_icon);
                ll_bc = itemView.findViewById(R.id.ll_bc);
                dongtai_portrait = itemView.findViewById(R.id.dongtai_portrait);
                tv_tip_name_id = itemView.findViewById(R.id.tv_tip_name_id);
                ll_collect_del = itemView.findViewById(R.id.ll_collect_del);
                tv_self = itemView.findViewById(R.id.tv_self);

            }
        }


    }

    /**
     * Non-static inner class, because its delete handler uses the activity's device, list and
     * adapter.
     */
    public class LoginMangerDliog extends BottomPopupView {
        private Context context;
        private TextView money_windchime_ye;
        private TextView error_jump;
        private LoginMangerBean.ResultBean resultBean;
        private int position;

        public LoginMangerDliog(Context context, LoginMangerBean.ResultBean resultBean, int position) {
            super(context);
            this.context = context;
            this.resultBean = resultBean;
            this.position = position;
        }

        /**
         * The views exist only after the popup inflates getImplLayoutId, so lookups and listeners
         * are set up here rather than in the constructor.
         */
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            money_windchime_ye = findViewById(R.id.money_windchime_ye);
            error_jump = findViewById(R.id.error_jump);
            initClick();
        }


        private void initClick() {
            money_windchime_ye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This blocks deleting the current device on the client side, before any
                    // request is made.
                    if (device.equals(resultBean.getDevice())) {
                        ToastUtils.showToast("不能删除当前设备");
                    } else {
                        HashMap map = new HashMap<>();
                        // The server receives the record id of the row being removed, along with
                        // this phone's own device id.
                        map.put("deviceId", resultBean.getId());
                        map.put("device", device);
                        OkHttp3Utils.doPostString(context, "/user/del_loginDevice", map, new OkHttp3Utils.CF() {
                            @Override
                            public void onFail(Call call, Exception e) {
                                dismiss();
                            }

                            @Override
                            public void onSuccess(Call call, BaseString baseString) throws IOException {
                                showToast(baseString.getMessage());
                                // The entry is removed locally only after the server reports
                                // success. The full refresh then rebinds every row, so positions
                                // captured by later popups follow the shortened list.
                                list.remove(position);
                                loginMangerActivityAdapter.notifyDataSetChanged();
                                dismiss();
                            }
                        });

                    }

                }
            });
            error_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * getMaxWidth, getMaxHeight and getPopupAnimator only delegate to BottomPopupView, so the
         * library's defaults apply.
         */
        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }


        @Override
        protected int getImplLayoutId() {
            return R.layout.login_manger_dialog;
        }
    }


    /**
     * Static nested helper that depends on no activity state; results come back only through the
     * callback.
     */
    public static class GaodeIpLocationUtil {

        // 高德地图 Web 服务 API 的 key
        private static final String API_KEY = "YOUR_AMAP_API_KEY";
        // 高德地图 IP 定位 API 的 URL
        private static final String API_URL = "https://restapi.amap.com/v3/ip?key=" + API_KEY + "&ip=";

        // 调用高德 IP 定位 API，获取地理位置信息
        public static void getProvinceAndCity(String ip, OnLocationCallback callback) {
            // doInBackground runs the HTTP call off the main thread, while onPostExecute runs on
            // the main thread, where the callback may touch views.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    HttpURLConnection connection = null;
                    BufferedReader reader = null;
                    try {
                        // The IP is appended to the query string unencoded, exactly as the server
                        // returned it.
                        URL url = new URL(API_URL + ip);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();

                        // The whole response body is joined into one string without line breaks,
                        // ready for JSON parsing.
                        InputStream inputStream = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        reader.close();
                        inputStream.close();
                        connection.disconnect();

                        return result.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            // Only status 1 leads to the callback. Any other status logs the info
                            // field, so the row keeps showing only the date.
                            if (status == 1) {
                                // getString throws JSONException if a key is absent. That
                                // exception is caught below, and the callback is not called.
                                String province = jsonObject.getString("province");
                                String city = jsonObject.getString("city");
                                callback.onLocationReceived(province, city);
                            } else {
                                Log.e("GaodeIpLocation", "查询失败，错误信息: " + jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }

        // 回调接口，用于返回省份和城市
        public interface OnLocationCallback {
            /**
             * Called on the main thread with the raw strings from the response; the caller filters
             * out empty or "[]" values.
             */
            void onLocationReceived(String province, String city);
        }
    }


}
