/*
 * Collects a marketing activity for a friend-circle post (price, start time, end time and
 * per-person purchase limit) and returns it to the caller as the activity result. The intent's
 * type picks where prefilled values come from: history reads the goods activity from a
 * FriendPreModel.ResultBean, and local reads the activity from a FriendCirclePublishParam; both
 * arrive as JSON in the param extra. Times are picked in a DateDialog popup, which reports back
 * through onTextClick. Submitting checks that all four fields are filled, puts them into param as
 * a Gathering and returns param as JSON with RESULT_OK.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.FriendPreModel;
import cn.solmenix.im.model.Gathering;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.DateDialog;
import cn.solmenix.im.ui.interfaces.Datelistener;
import cn.solmenix.im.ui.view.MyTextView;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

public class MarketingActivity extends BaseActivity implements Datelistener {

    private LinearLayout ll_ea_select_start, ll_ea_select_end;
    private EditText ed_xg;
    private TextView tv_send_success, tv_left;
    private WeChatMoneyEditText et_hd_price;
    private MyTextView mytv_start, mytv_end;
    private String type;
    /**
     * Returned as JSON on submit. Only the local type replaces it with the incoming param, so for
     * history or any other type the result is a new FriendCirclePublishParam with just the
     * activity set on it.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();
    private FriendPreModel.ResultBean friendPre = new FriendPreModel.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);
        // Views are found and listeners attached before the intent is read, because the prefill
        // below writes into those views.
        initView();
        initClick();
        type = getIntent().getStringExtra("type");

        if ("history".equals(type)) {
            // Gson turns the param extra into the bean. Each value is turned into text by string
            // concatenation, so a null object value would appear as the text null.
            friendPre = new Gson().fromJson(getIntent().getStringExtra("param"), FriendPreModel.ResultBean.class);
            if (friendPre.getGoodsActivity() != null && !friendPre.getGoodsActivity().equals("")) {
                et_hd_price.setText(friendPre.getGoodsActivity().getPrice() + "");
                mytv_start.setText(friendPre.getGoodsActivity().getStartTime() + "");
                mytv_end.setText(friendPre.getGoodsActivity().getEndTime() + "");
                ed_xg.setText(friendPre.getGoodsActivity().getLimitNum() + "");
            }
        } else if ("local".equals(type)) {
            param = new Gson().fromJson(getIntent().getStringExtra("param"), FriendCirclePublishParam.class);
            if (param.getActivity() != null && !param.getActivity().equals("")) {
                et_hd_price.setText(param.getActivity().getPrice() + "");
                mytv_start.setText(param.getActivity().getStartTime() + "");
                mytv_end.setText(param.getActivity().getEndTime() + "");
                ed_xg.setText(param.getActivity().getLimitNum() + "");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initClick() {

        ll_ea_select_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDate(1);
            }
        });

        ll_ea_select_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end time can only be picked once a start time is shown; otherwise a toast
                // asks the user to pick the start first.
                if (mytv_start.getText().toString().isEmpty()) {
                    showToast("请先填选开始时间");
                    return;
                }
                initDate(2);
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_send_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in screen order (price, start, end, limit), and the first empty field
                // stops the submit with its own toast. No format or range check is made, and the
                // texts go into the Gathering exactly as typed.
                if (et_hd_price.getText().toString().isEmpty()) {
                    showToast("请先输入活动价格");
                    return;
                }
                if (mytv_start.getText().toString().isEmpty()) {
                    showToast("请先输入活动开始时间");
                    return;
                }
                if (mytv_end.getText().toString().isEmpty()) {
                    showToast("请先输入活动结束时间");
                    return;
                }
                if (ed_xg.getText().toString().isEmpty()) {
                    showToast("请输入每人限购数量");
                    return;
                }

                Gathering gathering = new Gathering();
                gathering.setPrice(et_hd_price.getText().toString());
                gathering.setStartTime(mytv_start.getText().toString());
                gathering.setEndTime(mytv_end.getText().toString());
                gathering.setLimitNum(ed_xg.getText().toString());
                param.setActivity(gathering);
                Intent intent = new Intent();
                intent.putExtra("param", new Gson().toJson(param));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * type is 1 for the start field and 2 for the end field, the values onTextClick uses to decide
     * which field to fill. The dialog also gets this activity as its listener and the current
     * start text.
     */
    private void initDate(int type) {
        new XPopup.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(new DateDialog(this, this, type, mytv_start.getText().toString())).show();
    }

    private void initView() {
        tv_send_success = findViewById(R.id.tv_send_success);
        et_hd_price = findViewById(R.id.et_hd_price);
        mytv_start = findViewById(R.id.mytv_start);
        mytv_end = findViewById(R.id.mytv_end);
        ed_xg = findViewById(R.id.ed_xg);
        tv_left = findViewById(R.id.tv_left);
        ll_ea_select_start = findViewById(R.id.ll_ea_select_start);
        ll_ea_select_end = findViewById(R.id.ll_ea_select_end);
    }

    @Override
    public void onTextClick(String content, int positon) {
        // Any position other than 1 or 2 is ignored.
        if (positon == 1) {
            mytv_start.setText(content);
        } else if (positon == 2) {
            mytv_end.setText(content);
        }
    }
}
