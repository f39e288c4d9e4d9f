/*
 * Shows a wind chime balance screen. The balance comes from the "windChime" intent extra. Two
 * requests then load its lists: a horizontal row of recommended goods and a three-column grid of
 * recharge options with a tip line. Neither success callback reads its Response. Instead, each
 * uses an object it handed to OkHttp3Utils (wind, rechargeBean), so both rely on the utility
 * filling that object before onSuccess runs. initView must run before requestData, because the
 * callbacks write to views that initView looks up.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.RecharageModel;
import cn.solmenix.im.model.WindRecommand;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.adapter.RechrageWindAdapter;
import cn.solmenix.im.ui.adapter.WindRecommandAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//风铃提现中心
public class WindCenterActivity extends BaseActivity {
    private RecyclerView rv, rv_recommand;
    /**
     * Shared by the recharge request, its grid adapter and the recharge button's click handler;
     * the handler reads it again at click time.
     */
    private RecharageModel.ResultBean rechargeBean = new RecharageModel.ResultBean();
    private TextView tv_wind_num,tv_wind_receive,tv_wind_detial,tv_dikou,tv_tips;
    private Button btn;
    private ImageView iv_left;
    private RelativeLayout rl_phone,rl_red_wind;
    private  LinearLayout ll_dui_wind,ll_dui_wind1;
    /**
     * Handed to the recommend request as the target list and wrapped, not copied, by
     * WindRecommandAdapter in onSuccess.
     */
    private ArrayList<WindRecommand.ResultBean> wind = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wind_center);
        initView();
        // Runs after initView so that rv, rv_recommand, tv_tips and btn are non-null when the
        // callbacks fire.
        requestData();
    }

    private void requestData() {
        HashMap<String, Object> params = new HashMap<>();
                // Only the first page is requested; nothing here asks for further pages.
                params.put("page",0);

        OkHttp3Utils.doPostJsonList(WindCenterActivity.this, "/quickly_sell/get_recommend_goods_list", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // A new adapter is built on each success; it shows whatever the wind list holds at
                // that point.
                WindRecommandAdapter windRecommandAdapter = new WindRecommandAdapter(wind, WindCenterActivity.this);
                LinearLayoutManager manager = new LinearLayoutManager(WindCenterActivity.this,
                        LinearLayoutManager.HORIZONTAL, false);
                rv_recommand.setLayoutManager(manager);
                rv_recommand.setAdapter(windRecommandAdapter);
                windRecommandAdapter.notifyDataSetChanged();
            }
        },wind, WindRecommand.ResultBean.class);

        OkHttp3Utils.doGet(WindCenterActivity.this, "/payment/wind_chime_recharge_ratio", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // If this list is null, the click handler's size() call below would throw, since
                // it does not check for null.
                List<RecharageModel.ResultBean.WindChimeWithdrawalDTOBean> windChimeWithdrawalDTO = rechargeBean.getWindChimeWithdrawalDTO();

                // The adapter gets the same list object the click handler later scans, plus the
                // tv_wind_receive view.
                RechrageWindAdapter rechrageWindAdapter = new RechrageWindAdapter(windChimeWithdrawalDTO, WindCenterActivity.this,tv_wind_receive);

                // Three columns, so for example seven options fill three rows: 3, 3 and 1.
                GridLayoutManager manager = new GridLayoutManager(WindCenterActivity.this, 3);
                rv.setLayoutManager(manager);
                rv.setAdapter(rechrageWindAdapter);
                rechrageWindAdapter.notifyDataSetChanged();
                //设置底部提示文案
                tv_tips.setText(rechargeBean.getContent());
                // The click listener is attached only here. Until this request succeeds, and after
                // a failure, the button has no handler from this class.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转充值风铃页面
                        Intent intent = new Intent(WindCenterActivity.this, RechrageWindActivity.class);
                        //传入第一个选中项的金额
                        for (int i=0;i<rechargeBean.getWindChimeWithdrawalDTO().size();i++){
                            // Scans at click time and takes the first option whose isChecked is
                            // true, then stops.
                            RecharageModel.ResultBean.WindChimeWithdrawalDTOBean bean = rechargeBean.getWindChimeWithdrawalDTO().get(i);
                            if (bean.getIsChecked()){
                                // If no option is checked, the intent carries no "receiveWind"
                                // extra, yet RechrageWindActivity still starts.
                                intent.putExtra("receiveWind",bean.getRequestAmount());
                                break;
                            }
                        }

                        startActivity(intent);
                    }
                });
            }
        }, rechargeBean);

    }

    private void initView() {
        //设置状态栏的颜色
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#362A20"));
        // Null when the caller passed no extra. String concatenation then shows the text "null" in
        // both labels and in the detail extra.
        String windChime = getIntent().getStringExtra("windChime");
         // Every view must be looked up here before requestData's callbacks use it.
         btn = findViewById(R.id.btn);
         tv_tips = findViewById(R.id.tv_tips);
         tv_dikou = findViewById(R.id.tv_dikou);
         tv_wind_num = findViewById(R.id.tv_wind_num);
         tv_wind_detial = findViewById(R.id.tv_wind_detial);
         tv_wind_receive = findViewById(R.id.tv_wind_receive);
         rv = findViewById(R.id.rv);
         rv_recommand = findViewById(R.id.rv_recommand);
         iv_left = findViewById(R.id.iv_left);
         rl_phone = findViewById(R.id.rl_phone);
         rl_red_wind = findViewById(R.id.rl_red_wind);
         ll_dui_wind = findViewById(R.id.ll_dui_wind);
         ll_dui_wind1 = findViewById(R.id.ll_dui_wind1);
        tv_wind_num.setText(""+windChime);
        tv_dikou.setText("购物最高可抵扣"+windChime);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Forwards the balance exactly as it was received, converted to a string.
        tv_wind_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WindCenterActivity.this, WindChimeDetailActivity.class);
                intent.putExtra("windChime", ""+windChime);
                startActivity(intent);
            }
        });
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WindCenterActivity.this, RechargePhoneActivity.class));
            }
        });
        // Both exchange entries open the same EnergyCenterActivity.
        ll_dui_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WindCenterActivity.this,EnergyCenterActivity.class));
            }
        });
        ll_dui_wind1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WindCenterActivity.this,EnergyCenterActivity.class));
            }
        });
        // Calls the static MainActivity method first, then finishes, so the user goes back to the
        // previous screen.
        rl_red_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.initAMapPrivacywind();
                finish();
            }
        });
    }
}
