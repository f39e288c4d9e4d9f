/*
 * Lets the user set paid-entry limits for the group given by the group_id extra: the maximum
 * member count, the fee and a notice. initViewModel loads the current limits into the three fields
 * and, in a separate request, whether the user is an energy VIP, which changes the fee styling and
 * the message for an empty fee. Complete checks the fields and opens SurePopup, whose confirm
 * button posts the stored values to /group/set_free; success closes the screen.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyCountBean;
import cn.solmenix.im.model.GroupLimit;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GroupLimitOpenActivity extends BaseActivity {
    private EditText tv_limit_num;
    private WeChatMoneyEditText ed_price_limit;
    private EditText ed_notice_limit;
    private String groupId;
    /**
     * Filled by the helper from the /group/ response and read by that request's callback; the
     * values the user edits live in the views.
     */
    private GroupLimit.ResultBean groupLimit = new GroupLimit.ResultBean();
    private TextView tv_vip_money;
    private TextView tv_vip1;
    private TextView tv_vip2;
    /**
     * Stays false until the energy VIP response arrives and reports 1, so a Complete tap before
     * then gets the 1-20 message.
     */
    private boolean isEnergyVip = false;
    /**
     * textNum, textPrice and textNotice are fields because SurePopup's confirm button sends them
     * after the popup is shown; the two Editable values are turned into strings only at that
     * moment.
     */
    private Editable textPrice;
    private String textNum;
    private Editable textNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_limit);

        initView();

        initViewModel();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initView() {

        groupId = getIntent().getStringExtra("group_id");
        TextView tv_complete=(TextView) findViewById(R.id.tv_complete);
        TextView btn_left=(TextView) findViewById(R.id.btn_left);
        tv_limit_num = (EditText) findViewById(R.id.tv_limit_num);
        ed_price_limit = (WeChatMoneyEditText) findViewById(R.id.ed_price_limit);
        ed_notice_limit = (EditText) findViewById(R.id.ed_notice_limit);
        tv_vip_money = findViewById(R.id.tv_vip_money);
        tv_vip1 = findViewById(R.id.tv_vip1);
        tv_vip2 = findViewById(R.id.tv_vip2);

        btn_left.setOnClickListener(v -> finish());
        tv_complete.setOnClickListener(v -> {
            textNum = tv_limit_num.getText().toString();
            textPrice = ed_price_limit.getText();
            textNotice = ed_notice_limit.getText();
            // Only emptiness is tested for the count and the fee; an empty count stops here, and
            // an empty fee stops with a message chosen by isEnergyVip.
            if (textNum.isEmpty()) {
                ToastUtils.showToast("最大入群数不能为0或超过2000");
                return;
            } else if (isEnergyVip) {
                if (textPrice.toString().isEmpty()) {
                    ToastUtils.showToast("金额只能为1-100之间的整数");
                    return;
                }
            } else {
                if (textPrice.toString().isEmpty()) {
                    ToastUtils.showToast("金额只能为1-20之间的整数");
                    return;
                }
            }
            // The notice must have 1 to 255 characters, e.g. a 256-character notice is refused.
            if (textNotice.toString().isEmpty() || textNotice.toString().length() > 255) {
                ToastUtils.showToast("权益公告不能为空或大于255字");
            } else {
                // The popup ignores back presses and outside taps, so it closes only through its
                // cancel button or when the activity finishes.
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new SurePopup(this)).show();
            }
        });

    }

    /**
     * 设置群限制
     */
    private void setGroupLimit(String textNum, String textPrice, String textNotice) {
        // All four values are sent as strings; groupId is the extra read in initView.
        Map<String, Object> params = new HashMap<>();
        params.put("fee", textPrice);
        params.put("maxMemberCount", textNum);
        params.put("notice", textNotice);
        params.put("groupId", groupId);
        OkHttp3Utils.doPostString(GroupLimitOpenActivity.this, "/group/set_free", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("设置成功");
                finish();
            }
        });
    }


    private void initViewModel() {

        // The two GETs are independent and may finish in either order; each fills the bean passed
        // as its last argument before its callback reads it.
        OkHttp3Utils.doGet(GroupLimitOpenActivity.this, "/group/" + groupId, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Concatenating with an empty string turns the loaded values into text for the
                // fields.
                tv_limit_num.setText("" + groupLimit.getMaxMemberCount());
                ed_price_limit.setText("" + groupLimit.getFee());
                ed_notice_limit.setText(groupLimit.getNotice());
            }
        }, groupLimit);

        EnergyCountBean.ResultBean energyCountBean = new EnergyCountBean.ResultBean();
        OkHttp3Utils.doGet(GroupLimitOpenActivity.this, "/energyVip/sel_energy_vip", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Only a value of exactly 1 counts as VIP. For a VIP the label and the fee field
                // take the accent color, tv_vip1 and tv_vip2 appear and the hint becomes 1-100;
                // nothing is changed for other users, so the layout's defaults stay.
                isEnergyVip = energyCountBean.getIsEnergyVip() == 1;
                if (isEnergyVip) {
                    tv_vip_money.setTextColor(Color.parseColor("#FCB64E"));
                    tv_vip1.setVisibility(View.VISIBLE);
                    tv_vip2.setVisibility(View.VISIBLE);
                    ed_price_limit.setHintTextColor(Color.parseColor("#B3FCB64E"));
                    ed_price_limit.setTextColor(Color.parseColor("#FCB64E"));
                    ed_price_limit.setHint("1-100");
                }
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, energyCountBean);


    }


    /**
     * Confirmation dialog built from R.layout.sure_popup; as an inner class it reads the
     * activity's stored textNum, textPrice and textNotice and calls setGroupLimit.
     */
    public class SurePopup extends CenterPopupView {
        private Context context;


        public SurePopup(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
            TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);

            // Opens the group payment agreement in YsWebViewActivity, passing its title and
            // address as extras.
            tv_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupLimitOpenActivity.this, YsWebViewActivity.class);
                    intent.putExtra("title","示例群付费协议");
                    intent.putExtra("url","https://www.app.example/GroupAgreement");
                    startActivity(intent);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Confirm does not dismiss the popup; the screen closes only when setGroupLimit
            // succeeds.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGroupLimit(textNum, textPrice.toString(), textNotice.toString());
                }
            });

        }

        /**
         * This and the next two overrides return the superclass values unchanged.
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
            return R.layout.sure_popup;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
