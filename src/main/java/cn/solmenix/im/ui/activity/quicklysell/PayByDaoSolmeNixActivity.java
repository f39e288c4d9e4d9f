/*
 * Shows the pay methods offered for one goods purchase, then creates and pays the order once the
 * user picks a method and enters a password. Goods id, amount, price and address id arrive as
 * intent extras in initView, and initData fetches the pay methods into the list. The confirm
 * button, the password dialog, payConfirm and lookOrder then run in that order, passing payType
 * and orderParam along. After a successful payment the task is rebuilt with the order screen on
 * top, and this activity closes.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.PayByDmk;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.energy_seller.EnergyQuicklyOrderActivity;
import cn.solmenix.im.ui.adapter.PayTypeDmkAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PayByDaoSolmeNixActivity extends TitleBaseActivity {
    private String goodsId;
    private String payNum;
    private PayDialog payDialog;
    private Integer payType;
    private Integer address;
    private String price;
    private RecyclerView rv_dmk_pay_type;
    /**
     * Pay-method holder handed to doPostJsonT in initData; the success callback and the confirm
     * click both read the pay-method list from this same object.
     */
    private PayByDmk.ResultBean payMethodDTOSBean = new PayByDmk.ResultBean();
    /**
     * Request body reused by both server calls: the password is set first, payConfirm adds type,
     * goods, address and amount, and the number returned by createOrder is added before pay_order
     * posts it.
     */
    private OrderParam orderParam = new OrderParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dmk);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Posts goodsId and payNum to fetch the available pay methods. The recycler view gets its
     * layout manager and adapter only inside the success callback, so nothing is listed until the
     * server answers; a failure only shows a toast.
     */
    private void initData() {

        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("goodsId",goodsId);
        stringObjectHashMap.put("payNum",payNum);
        OkHttp3Utils.doPostJsonT(PayByDaoSolmeNixActivity.this, "/quickly_sell/get_daomenkou_pay_method", stringObjectHashMap , new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                PayTypeDmkAdapter payTypeDmkAdapter = new PayTypeDmkAdapter( payMethodDTOSBean.getPayMethodDTOS(),PayByDaoSolmeNixActivity.this);
                rv_dmk_pay_type.setLayoutManager(new LinearLayoutManager(PayByDaoSolmeNixActivity.this));
                rv_dmk_pay_type.setAdapter(payTypeDmkAdapter);
                payTypeDmkAdapter.notifyDataSetChanged();
            }
        },payMethodDTOSBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the purchase extras and shows the price as "￥" plus the price text. It then wires the
     * user steps: the title bar's right button closes the screen, the confirm button picks the pay
     * type, and the password dialog starts payment.
     */
    private void initView() {
        payDialog = new PayDialog(this);
        rv_dmk_pay_type = findViewById(R.id.rv_dmk_pay_type);
        TextView tv_confirm_pay =  findViewById(R.id.tv_confirm_pay);
        TextView tv_price_dmk = findViewById(R.id.tv_price_dmk);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        payNum = intent.getStringExtra("payNum");
        price = intent.getStringExtra("price");
        address = intent.getIntExtra("address",0);
        tv_price_dmk.setText("￥" + price);


        getTitleBar().setTitle("数科钱包");
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first checked pay method in list order and stops; if none is checked,
                // or the list is empty, the click does nothing.
                for (int i = 0; i < payMethodDTOSBean.getPayMethodDTOS().size(); i++) {
                    PayByDmk.ResultBean.PayMethodDTOSBean payMethodDTOSBean1 = payMethodDTOSBean.getPayMethodDTOS().get(i);
                    if (payMethodDTOSBean1.getChecked()) {
                        payType = payMethodDTOSBean1.getPayType();
                        toBuy();
                        break;
                    }
                }
            }
        });
        // When password entry completes, the password is stored on orderParam before the dialog
        // closes and payConfirm posts it.
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String passStr) {
                orderParam.setPayPass(passStr);
                payDialog.dismiss();
                payConfirm();
            }
        });

    }

    /**
     * Gate before the password dialog: with an address it opens payDialog, otherwise it shows a
     * toast and stops, so payConfirm is reached only through the dialog's finish listener.
     */
    private void toBuy() {
        if (StringUtil.isEmpty(address)) {
            ToastUtils.showToast("请选择收获地址");
            return;
        }
        payDialog.show();
    }

    /**
     * Two chained posts: createOrder returns the order number, then pay_order is sent with the
     * same orderParam carrying that number and the password. The loading dialog is dismissed on
     * either failure and on final success; a failed createOrder never reaches pay_order.
     */
    private void payConfirm() {
        orderParam.setPayType(payType);
        orderParam.setGoodsId(goodsId);
        orderParam.setAddressId(address);
        orderParam.setPayNum("" + payNum);
        showLoadingDialog("支付中");
        OkHttp3Utils.doPostString(PayByDaoSolmeNixActivity.this, "/quickly_sell/createOrder", orderParam, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The order number must be set before the second post, because pay_order sends
                // this same object.
                orderParam.setOrderNum(response.getResult());
                OkHttp3Utils.doPostString(PayByDaoSolmeNixActivity.this, "/quickly_sell/pay_order", orderParam, new OkHttp3Utils.StringResultCallback() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();
                        hideInputKeyboard();
                    }

                    @Override
                    public void onSuccess(Call call, BaseString result) throws IOException {
                        hideInputKeyboard();
                        result.getResult();
                        showToast("支付成功");
                        dismissLoadingDialog();
                        lookOrder(orderParam.getOrderNum(), 1);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Starts three screens at once, so Back leads from the order details to the order list and
     * then to MainActivity, which gets the openFragment4 flag. addNextIntentWithParentStack also
     * puts any declared parent activities ahead of those two targets. The order screen is added
     * last without its parents, so it sits on top, carrying the order number and a status of 1.
     */
    private void lookOrder(String orderNum, Integer status) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("status", status);


        Intent intent1 = new Intent(this, MainActivity.class);

        intent1.putExtra("openFragment4", true);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntentWithParentStack(intent1);
        taskStackBuilder.addNextIntentWithParentStack(new Intent(this, EnergyQuicklyOrderActivity.class));
        taskStackBuilder.addNextIntent(intent);

        taskStackBuilder.startActivities();

        this.finish();
    }

}
