/*
 * Shows an order confirmation for redeeming a gift with energy and submits the exchange. onCreate
 * reads the gift and an optional address as JSON intent extras, and fetches the default address
 * when no usable one came with them. The delivery address lives in `dmkUserAddr`. `updateAddr`
 * renders it, and the address picker result or the default lookup replaces it. Paying goes
 * `toBuy`, then `PayDialog` for the password, then `payConfirm`, which posts `orderParam` to the
 * exchange endpoint and finishes the activity on success.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkUserM;
import cn.solmenix.im.model.DmkAreaList;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.NumberTransfer;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.quicklysell.AddManageActivity;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RedeemDetailActivity extends TitleBaseActivity implements ImageWatcher.OnPictureLongPressListener {


    private LinearLayout ll_oc_add;
    private TextView     tv_oc_add;
    private TextView     tv_oc_xadd;
    private TextView     tv_oc_phone;
    /**
     * Current delivery address shared by updateAddr, toBuy and payConfirm; an empty uaId means no
     * address is chosen.
     */
    private DmkUserAddr  dmkUserAddr = new DmkUserAddr();
    private Gson gson                = new Gson();
    private DmkUserM     dmkUserM    = new DmkUserM();
    private ImageView siv_oc_user_img;
    private TextView     tv_oc_user_name;
    private ImageView siv_oc_goods_img;
    private TextView     tv_oc_goods_name;
    private TextView     tv_oc_goods_p_m;
    private TextView     tv_oc_goods_p_x;
    private TextView     tv_oc_ht_pay;
    private TextView     tv_oc_goods_p_m_t;
    private EditText edit;
    private Button   bt_oc_pay;
    private String   price;
    private String   energy;
    private String   km;
    
    private ImageWatcherHelper iwHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("订单确认");
        setContentView(R.layout.activity_redeem_detail);
        // Views must be bound before updateAddr can run below.
        initView();
        Intent  intent      = getIntent();
        String  redeemGifts = intent.getStringExtra("redeemGifts");
        energy = intent.getStringExtra("energy");
        // Gson returns null for a missing extra, which the null check below handles.
        dmkUserAddr = new Gson().fromJson(intent.getStringExtra("dmkUserAddr"), DmkUserAddr.class);
        bean = new Gson().fromJson(redeemGifts, RedeemGifts.ResultBean.class);
        // Created before bindView, which registers the password listener on it.
        payDialog = new PayDialog(this);
        // An address without getAddress() is discarded and replaced by the server default lookup.
        if (dmkUserAddr != null && dmkUserAddr.getAddress() != null) {
            updateAddr();
        } else {
            // A blank object keeps later getUaId() calls off null while the default is fetched.
            dmkUserAddr = new DmkUserAddr();
            initMethods();
        }
        bindView();
    }

    private void bindView() {

        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The entered password rides on the shared orderParam, which payConfirm completes
                // and sends.
                orderParam.setPayPass(str);
                payDialog.dismiss();
                payConfirm();
            }
        });

        // Only the first entry of the comma-separated image list is shown; a string with no comma
        // is used whole.
        Glide.with(this).load(bean.getImage().split(",")[0]).into(siv_oc_goods_img);
        tv_oc_user_name.setText(bean.getStoreName());
        tv_oc_goods_name.setText(bean.getName());
        tv_oc_goods_p_x.setVisibility(View.GONE);
        // The gift's energy price is formatted the same way for both the item line and the total.
        tv_oc_goods_p_m.setText(NumberTransfer.numChange2(bean.getEnergy() + ""));
        tv_oc_goods_p_m_t.setText(NumberTransfer.numChange2(bean.getEnergy() + ""));
        bt_oc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy();
            }
        });
        ll_oc_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedeemDetailActivity.this, AddManageActivity.class);
                // Request 2222 is matched in onActivityResult, which reads the picked address from
                // the "addr" extra.
                startActivityForResult(intent, 2222);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            // A cancelled pick or a missing intent leaves the current address unchanged.
            if (resultCode == RESULT_OK && data != null) {
                String addr = data.getStringExtra("addr");

                this.dmkUserAddr = gson.fromJson(addr, DmkUserAddr.class);
                updateAddr();
            }
        }
    }

    /**
     * Null or empty input gives an empty list; otherwise each string becomes one Uri in the same
     * order.
     */
    public List<Uri> getImageUriList(List<String> urls) {
        List<Uri> uriList = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                uriList.add(Uri.parse(url));
            }
        }

        return uriList;
    }


    private PayDialog payDialog;
    private Integer payType   = 4;
    private OrderParam orderParam = new OrderParam();
    /**
     * Quantity sent with the order; nothing shown here changes it from 1.
     */
    private int payNum = 1;
    /**
     * Placeholder until onCreate replaces it with the gift parsed from the intent.
     */
    private RedeemGifts.ResultBean bean = new RedeemGifts.ResultBean();

    private void payConfirm() {

        // The loading dialog is dismissed on both the failure and the success callback.
        showLoadingDialog("支付中");


        // Address id, gift id and quantity are set here; the password was already set by the
        // dialog listener.
        orderParam.setAddressId(dmkUserAddr.getUaId());
        orderParam.setId(bean.getId());
        orderParam.setNum(payNum);

        OkHttp3Utils.doPostString(this, "/energy/energy_exchange", orderParam, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                        showToast("" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {

                        showToast("支付成功");
                        dismissLoadingDialog();
                        // A successful exchange closes the confirmation screen.
                        finish();

                    }

                }
        );
    }

    //立即购买
    private void toBuy() {

        //检查地址状态
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            // Without an address the pay dialog never opens, so payConfirm can't run with an empty
            // address id.
            ToastUtils.showToast("请选择收获地址");
            return;
        }

        payDialog.show();

    }

    private void initMethods() {

        getDefaultAddr();
    }

    private void getDefaultAddr() {
        // The response isn't read here; the display is refreshed from dmkUserAddr, the object
        // handed to doGet. On failure nothing is updated.
        OkHttp3Utils.doGet(this, "/address/default_info", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                updateAddr();

            }
        }, dmkUserAddr);

    }

    private void updateAddr() {
        // With no uaId the address line becomes a prompt and the region and contact lines are
        // hidden.
        if (StringUtil.isEmpty(dmkUserAddr.getUaId())) {
            tv_oc_xadd.setText("请选择地址");
            tv_oc_add.setVisibility(View.INVISIBLE);
            tv_oc_phone.setVisibility(View.INVISIBLE);
        } else {
            // A missing district is replaced by one with an empty name so the region text can be
            // built. For example, province P and city C give "P C " with a trailing space.
            if (dmkUserAddr.getDistrict()==null){
                DmkAreaList dmkAreaList = new DmkAreaList();
                dmkAreaList.setAdName("");
                dmkUserAddr.setDistrict(dmkAreaList);
            }
            // Province and city are read without null checks, so only the district is guarded.
            tv_oc_add.setText(dmkUserAddr.getProvince().getAdName() + " " + dmkUserAddr.getCity().getAdName() + " " + dmkUserAddr.getDistrict().getAdName());
            tv_oc_add.setVisibility(View.VISIBLE);
            tv_oc_xadd.setText(dmkUserAddr.getUaAddress());
            tv_oc_xadd.setVisibility(View.VISIBLE);
            tv_oc_phone.setText(dmkUserAddr.getUaName() + " " + dmkUserAddr.getUaTel());
            tv_oc_phone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    @Override
    public void onBackPressed() {
        // 判断是否拦截Back事件
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            // An open image viewer consumes the back press before the activity handles it.
            return;
        }
        super.onBackPressed();
    }

    private void initView() {
        ll_oc_add = (LinearLayout) findViewById(R.id.ll_oc_add);
        tv_oc_add = (TextView) findViewById(R.id.tv_oc_add);
        tv_oc_xadd = (TextView) findViewById(R.id.tv_oc_xadd);
        tv_oc_phone = (TextView) findViewById(R.id.tv_oc_phone);

        siv_oc_user_img = findViewById(R.id.siv_oc_user_img);
        tv_oc_user_name = findViewById(R.id.tv_oc_user_name);
        siv_oc_goods_img = findViewById(R.id.siv_oc_goods_img);
        tv_oc_goods_name = findViewById(R.id.tv_oc_goods_name);
        tv_oc_goods_p_m = findViewById(R.id.tv_oc_goods_p_m);
        tv_oc_goods_p_x = findViewById(R.id.tv_oc_goods_p_x);
        edit = findViewById(R.id.edit);
        edit.setHorizontallyScrolling(true);
        tv_oc_ht_pay = findViewById(R.id.tv_oc_ht_pay);
        tv_oc_goods_p_m_t = findViewById(R.id.tv_oc_goods_p_m_t);
        bt_oc_pay = findViewById(R.id.bt_oc_pay);
        // Unlike the grid screen, no status bar offset is applied here, and no top-right listener
        // is set.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                // 加载失败占位图
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int pos, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + pos + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int pos, Uri uri, int actionTag) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }
}
