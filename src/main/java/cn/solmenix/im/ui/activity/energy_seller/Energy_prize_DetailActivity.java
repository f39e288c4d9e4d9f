/*
 * Order-confirmation screen for a prize; it shows a delivery address and requires one before
 * purchase. On start it requests the user's default address into the shared address object and
 * renders it. Tapping the address row opens the address manager, and its result replaces the
 * object and renders it again. updateAddr is the one place that turns the address object into the
 * three address text views, and it shows a prompt when no address id is set.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DmkAreaList;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class Energy_prize_DetailActivity extends TitleBaseActivity {
    private ImageWatcherHelper iwHelper;
    /**
     * 设置收货地址
     */
    private LinearLayout ll_oc_add;
    private TextView tv_oc_add;
    private TextView tv_oc_xadd;
    private TextView tv_oc_phone;
    /**
     * 设置付款用户信息
     */
    private SelectableRoundedImageView siv_oc_user_img;
    private TextView tv_oc_user_name;
    /**
     * 设置付款商品/
     */
    private SelectableRoundedImageView siv_oc_goods_img;
    private TextView tv_oc_goods_name;
    private TextView tv_oc_goods_p_m;
    private TextView tv_oc_goods_p_x;
    /**
     * 设置付款金额
     */
    private Button bt_oc_pay;
    /**
     * Starts empty, so the id check in toBuy and updateAddr fails until an address is loaded or
     * picked; it is replaced as a whole when one is picked.
     */
    private DmkUserAddr dmkUserAddr = new DmkUserAddr();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the content view; the title bar comes from the base class.
        getTitleBar().setTitle("订单确认");

        setContentView(R.layout.activity_energy_prize_detail);

        initView();

        initMethods();

        bindView();
    }

    private void bindView() {
        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy();
            }
        });

        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Energy_prize_DetailActivity.this, AddManageActivity.class);
                // 2222 is the request code that onActivityResult checks to recognise this reply.
                startActivityForResult(intent, 2222);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            // A cancelled result or missing data leaves the current address unchanged.
            if (resultCode == RESULT_OK && data != null) {
                String addr = data.getStringExtra("addr");
                // The picker returns the address as JSON under "addr"; Gson parses it into a new
                // object that replaces the old one.
                dmkUserAddr = gson.fromJson(addr, DmkUserAddr.class);
                updateAddr();
            }
        }
    }

    private void toBuy() {
        // Without an address id, a toast asks the user to pick one and nothing else happens.
        if(StringUtil.isEmpty(dmkUserAddr.getUaId())){
            ToastUtils.showToast("请选择收获地址");
            return;
        }


    }


    private void initMethods() {
        getDefaultAddr();
    }

    private void getDefaultAddr() {
        // The address object is passed to the request helper along with the callback; success only
        // renders it again, so the reply has to land in that same object.
        OkHttp3Utils.doGet(this, "/address/default_info", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                updateAddr();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, dmkUserAddr);
    }

    private void updateAddr() {
        // No id means no usable address: the detail line shows a prompt, and the region and
        // contact lines are hidden with INVISIBLE, which keeps their space.
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
            return;
        }

        // A missing district is replaced by one with an empty name so the region line can still be
        // built; for example, province A and city B give "A B " with a trailing space.
        if (dmkUserAddr.getDistrict() == null) {
            DmkAreaList dal = new DmkAreaList();
            dal.setAdName("");
            dmkUserAddr.setDistrict(dal);
        }

        tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
        tv_oc_add.setVisibility(View.VISIBLE);

        tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
        tv_oc_xadd.setVisibility(View.VISIBLE);

        tv_oc_phone.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel());
        tv_oc_phone.setVisibility(View.VISIBLE);
    }

    private void initView() {
        //收获地址
        ll_oc_add = (LinearLayout) findViewById(R.id.ll_oc_add);
        tv_oc_add = (TextView) findViewById(R.id.tv_oc_add);
        tv_oc_xadd = (TextView) findViewById(R.id.tv_oc_xadd);
        tv_oc_phone = (TextView) findViewById(R.id.tv_oc_phone);

        //用户
        siv_oc_user_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_user_img);
        tv_oc_user_name = (TextView) findViewById(R.id.tv_oc_user_name);

        //商品
        siv_oc_goods_img = (SelectableRoundedImageView) findViewById(R.id.siv_oc_goods_img);
        tv_oc_goods_name = (TextView) findViewById(R.id.tv_oc_goods_name);

        //支付按钮
        bt_oc_pay = (Button) findViewById(R.id.bt_oc_pay);
    }
}
