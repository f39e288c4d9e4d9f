/*
 * Shows the red-packet theme list and links to CustomRedThemeActivity through the 自定义封面 title
 * button. Each onResume clears themes and requests them again from /redpacket/red_theme, adding
 * "start" and "end" marker entries around the list on success. The class also holds the red-packet
 * form handling. onClick checks the amount and count rules for lucky, exclusive and single packets
 * before it opens payDialog, and onMoonEvent fills in the receiver picked for an exclusive packet.
 */
package cn.solmenix.im.ui.activity.red;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.model.RedTheme;
import cn.solmenix.im.ui.activity.MemberMentionedExActivity;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.RedBgSelectAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectRedTypeBottomDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择红包主题
 */
public class NotUseRedThemeActivity extends TitleBaseActivity implements View.OnClickListener {
    private Button bt_pin_submit;
    private Button bt_zhuan_submit;
    private Button bt_sigle_submit;
    private TextView tv_redtype;
    private LinearLayout ll_selectred;
    private LinearLayout ll_group_red;
    private LinearLayout ll_sigle_red;
    private LinearLayout ll_zhuanshu;
    private LinearLayout ll_pinshouqi;
    private ImageView btn_left;
    private int selectRed = 0;//0 拼手气  1专属 2单红包
    private int message = 0;
    private String selectType = "luck";
    private EditText et_sigle_remark;
    private int chartType = 1;
    private EditText et_pin_red_count;
    private EditText et_pin_money;
    private EditText et_sigle_money;
    private EditText et_zhuan_money;
    private EditText et_zhuan_remark;
    private TextView tv_pin_sum;
    private TextView tv_sigle_sum;
    private TextView tv_zhuan_sum;
    private EditText et_pin_remark;
    private RecyclerView rv_red_theme;
    private HashMap<String, Object> map = new HashMap<>();
    private PayDialog payDialog;

    private String chartId;

    private String friendId;

    private String friendName;
    private TextView tv_zhuan_name;
    private String receiveUserId;
    private String receiveUserName;
    private String redId;
    private LinearLayout ll_select_people;
    private LinearLayout ll_Album_red;
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;
    /**
     * Upper bound for the lucky-packet count in onClick; with the initial "1", any count above 1
     * is rejected with 红包数量不能超过群人数.
     */
    private String groupNumbers = "1";
    private RedBgSelectAdapter redBgSelectAdapter;
    /**
     * Shared list: onResume clears it, the theme request receives it, and the success callback
     * adds marker entries to it.
     */
    private ArrayList<RedTheme.ResultBean> themes =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_theme);
        getTitleBar().setTitle("选择主题");
        getTitleBar().setOnBtnRightClickListener("自定义封面", new View.OnClickListener() {
             @Override
            public void onClick(View v) {
                startActivity(new Intent(NotUseRedThemeActivity.this,CustomRedThemeActivity.class));
            }
        });

        initView();
    }

    /**
     * Clearing before every reload keeps entries from piling up each time the screen returns, for
     * example after CustomRedThemeActivity finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        themes.clear();
        initModel();
    }

    private void initModel() {
        HashMap<String, Object> map = new HashMap<>();
        // The request always asks for redType "2"; the list and RedTheme.ResultBean.class are
        // passed so the response can be read as theme beans.
        map.put("redType",  "2");
        OkHttp3Utils.doPostJsonList(this, "/redpacket/red_theme", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("获取主题失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The marker entries carry "start" and "end" as their image URL; inserting at
                // index 0 and appending puts them first and last around the returned themes.
                RedTheme.ResultBean startTh = new RedTheme.ResultBean();
                startTh.setBackMageUrl("start");
                RedTheme.ResultBean endTh= new RedTheme.ResultBean();
                endTh.setBackMageUrl("end");
                themes.add(0,startTh);
                themes.add(endTh);
            }

        },themes,RedTheme.ResultBean.class);

    }


    public void initView() {

        rv_red_theme=(RecyclerView)findViewById(R.id.rv_red_theme);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.ll_selectred) {
            showSelectPictureDialog();
        } else if (v.getId() == R.id.bt_pin_submit) {
            // pinMoney holds the packet count text and pinitem the amount text, despite the names.
            String pinMoney = et_pin_red_count.getText().toString();
            String pinitem = et_pin_money.getText().toString();

            if (TextUtils.isEmpty(pinMoney)) {
                ToastUtils.showToast("红包个数不能为空");
                return;
            }
            if (TextUtils.isEmpty(pinitem)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            } else if (Double.parseDouble(pinitem) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            } else if (Double.parseDouble(pinitem) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            } else if (Integer.parseInt(pinMoney) > Integer.parseInt(groupNumbers)) {
                ToastUtils.showToast("红包数量不能超过群人数");
                return;
            } else if (Integer.parseInt(pinMoney) > 100) {
                ToastUtils.showToast("最多不能100个红包");
                return;
            } else {
                selectRed = 0;
                selectType = "luck";
                payDialog.show();
            }
        } else if (v.getId() == R.id.bt_zhuan_submit) {
            String zhuanitem = et_zhuan_money.getText().toString();
            String name = tv_zhuan_name.getText().toString();
            // An exclusive packet needs a receiver name in tv_zhuan_name, which onMoonEvent sets,
            // before the amount is checked.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast("请选择发给谁");
                return;
            }

            if (TextUtils.isEmpty(zhuanitem)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            } else if (Double.parseDouble(zhuanitem) > 1000) {
                ToastUtils.showToast("红包金额不能大于1000");
                return;
            } else if (Double.parseDouble(zhuanitem) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            } else {
                selectRed = 1;
                selectType = "unique";
                payDialog.show();
            }

        } else if (v.getId() == R.id.bt_sigle_submit) {
            String singleitem = et_sigle_money.getText().toString();
            if (TextUtils.isEmpty(singleitem)) {
                ToastUtils.showToast("红包金额不能为空");
                return;
            } else if (Double.parseDouble(singleitem) < 1) {
                ToastUtils.showToast("红包金额不能少于1");
                return;
            } else if (Double.parseDouble(singleitem) > 5000) {
                ToastUtils.showToast("红包金额不能大于5000");
                return;
            } else {
                // Single packets allow up to 5000 instead of 1000, and selectType keeps whatever
                // value an earlier submit left in it.
                selectRed = 2;
                payDialog.show();
            }

        } else if (v.getId() == R.id.ll_select_people) {
            // Opens the group member picker for the current chartId with isred "1" under request
            // 1095.
            Intent intent = new Intent(NotUseRedThemeActivity.this, MemberMentionedExActivity.class);
            intent.putExtra("isred", "1");
            intent.putExtra("ConversationType", Conversation.ConversationType.GROUP.getValue());
            intent.putExtra("targetId", chartId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1095);
        } else if (v.getId() == R.id.ll_Album_red) {
            // Starts another instance of this same activity on top of the current one.
            startActivity(new Intent(NotUseRedThemeActivity.this, NotUseRedThemeActivity.class));
        }

    }




    /**
     * Does nothing beyond super, so request 1095 is not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Switches the form between the lucky layout (selectRed 0) and the exclusive layout (selectRed
     * 1), then updates tv_redtype and closes the dialog.
     */
    public void showSelectPictureDialog() {
        SelectRedTypeBottomDialog.Builder builder = new SelectRedTypeBottomDialog.Builder();
        SelectRedTypeBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");

        builder.selectShouqiClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRed = 0;
                ll_pinshouqi.setVisibility(View.VISIBLE);
                ll_zhuanshu.setVisibility(View.GONE);
                tv_redtype.setText("拼手气红包");
                dialog.dismiss();
            }
        });

        builder.selectZhuanshuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRed = 1;
                ll_pinshouqi.setVisibility(View.GONE);
                ll_zhuanshu.setVisibility(View.VISIBLE);
                tv_redtype.setText("专属红包");
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from the default EventBus so onMoonEvent is no longer called after
        // destruction.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread, so it can update tv_zhuan_name directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent event) {
        // 消息格式为 用户id + "daomenkou" + 用户名
        Log.d("onMoonEvent", event.getMessage());
        if (!TextUtils.isEmpty(event.getMessage())){
            String allmessage=event.getMessage();
            // For "abc" + separator + "xyz" the id is "abc" and the name is "xyz"; with no
            // separator the whole string becomes the id and the name is "".
            String[] split = allmessage.split("daomenkou");
            String userId= split[0];
            String userName = split.length > 1 ? split[1] : "";
            if (!TextUtils.isEmpty(userName)) {
                tv_zhuan_name.setText(userName);
            }

            // Both fields are overwritten even when the name is empty; only the label keeps its
            // previous text.
            receiveUserId = userId;
            receiveUserName = userName;

        }
    }




    /**
     * showLoading and hideLoading both have empty bodies, so calling them shows or hides nothing
     * on this screen.
     */
    protected void showLoading(String title) {

    }

    protected void hideLoading() {

    }
}
