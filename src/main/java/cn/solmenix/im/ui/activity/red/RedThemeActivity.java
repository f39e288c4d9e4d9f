/*
 * Shows a two-column grid of red packet themes for the packet type passed in the "type" extra. The
 * title bar's right button opens CustomRedThemeActivity with that same type. Every onResume clears
 * the shared themes list and posts the type to "/redpacket/red_theme", handing the list to the
 * request helper. On success a placeholder entry is put at index 0 and a new RedBgSelectAdapter is
 * attached. A bottom dialog switches the form between the lucky and the exclusive packet layouts,
 * and an EventBus handler takes a recipient id and name from a system message.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.event.SystemMessageEvent;
import cn.solmenix.im.model.RedTheme;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.adapter.RedBgSelectAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.dialog.SelectRedTypeBottomDialog;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.GroupNoticeInfoViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedThemeActivity extends TitleBaseActivity {


    private RecyclerView rv_red_theme;
    private ImageView btn_left;
    private LinearLayout ll_sigle_red;
    private LinearLayout ll_Album_red;
    private LinearLayout ll_group_red;
    private LinearLayout ll_selectred;
    private TextView tv_redtype;
    private LinearLayout ll_pinshouqi;
    private LinearLayout ll_zhuanshu;
    private EditText et_sigle_money;
    private EditText et_pin_money;
    private EditText et_pin_red_count;
    private EditText et_zhuan_money;
    private EditText et_sigle_remark;
    private EditText et_pin_remark;
    private TextView tv_sigle_sum;
    private TextView tv_pin_sum;
    private TextView tv_zhuan_sum;
    private EditText et_zhuan_remark;
    private Button bt_sigle_submit;
    private Button bt_pin_submit;
    private Button bt_zhuan_submit;
    private LinearLayout ll_select_people;
    private TextView tv_zhuan_name;

    /**
     * Which packet form is chosen: 0 for the lucky layout, 1 for the exclusive layout. Only the
     * two dialog handlers in showSelectPictureDialog set it.
     */
    private int selectRed = 0;
    private int message = 0;
    private String selectType = "luck";
    private PayDialog payDialog;
    private RedBgSelectAdapter redBgSelectAdapter;
    private String chartId;
    private int chartType=1;

    private String receiveUserId;
    private String receiveUserName;
    private String friendId;
    private String friendName;
    private String redId;
    private GroupNoticeInfoViewModel groupNoticeInfoViewModel;

    @Override
    protected void showLoading(String content) {

    }

    @Override
    protected void hideLoading() {

    }

    private HashMap<String, Object> map = new HashMap<>();
    private String groupNumbers="1";
    /**
     * A single list shared by the request helper and the adapter. onResume clears it, initModel
     * passes it to the helper, and the success callback adds the placeholder at index 0 before the
     * adapter gets this same reference.
     */
    private ArrayList<RedTheme.ResultBean> themes=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_theme);
        getTitleBar().setTitle("选择主题");
        // getStringExtra returns null when the extra is absent, and that null replaces the ""
        // default. The value read here is later sent as "redType" and forwarded to
        // CustomRedThemeActivity.
        type = getIntent().getStringExtra("type");
        getTitleBar().setOnBtnRightClickListener("自定义封面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(RedThemeActivity.this,CustomRedThemeActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before each request stops entries from piling up when the user returns from
        // CustomRedThemeActivity. Without it every resume would also add another "start"
        // placeholder.
        themes.clear();
        initModel();

    }

    private void initModel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("redType",type);
        OkHttp3Utils.doPostJsonList(RedThemeActivity.this, "/redpacket/red_theme", map, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // first grid cell is the placeholder entry
                RedTheme.ResultBean result=new RedTheme.ResultBean();
                // The "start" marker sets this entry apart from real themes, and inserting it at
                // index 0 keeps it in the first cell. With three themes and two columns, the rows
                // are placeholder and theme 1, then theme 2 and theme 3.
                result.setBackMageUrl("start");
                themes.add(0,result);
                // Each successful load builds a new adapter and a new GridLayoutManager instead of
                // updating the old ones.
                redBgSelectAdapter = new RedBgSelectAdapter(RedThemeActivity.this,themes,type);
                rv_red_theme.setLayoutManager(new GridLayoutManager(RedThemeActivity.this, 2));
                rv_red_theme.setAdapter(redBgSelectAdapter);
                redBgSelectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }
        },themes,RedTheme.ResultBean.class);

    }
    /**
     * Declared after its first use, but field order does not matter for instance fields. onCreate
     * overwrites this default before onResume reads it.
     */
    private String type="";

    public void initView() {
        rv_red_theme = findViewById(R.id.rv_red_theme);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows the packet-type chooser. Each of its two options sets selectRed, shows one form layout
     * and hides the other, updates the type label, and then dismisses the dialog.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * With ThreadMode.MAIN, EventBus delivers this on the main thread, so the name label can be
     * updated here. The message is split on the literal separator. For example, "42", the
     * separator and "Ann" give the id "42" and the name "Ann".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SystemMessageEvent event) {
        Log.d("onMoonEvent", event.getMessage());
        if (!TextUtils.isEmpty(event.getMessage())){
            String message = event.getMessage();
            String[] id = message.split("daomenkou");
            String ids = id[0];
            String names = id[1];
            // The label changes only for a non-empty name, but both receiver fields below are
            // assigned either way.
            if (!TextUtils.isEmpty(names)){
                tv_zhuan_name.setText(names);
            }
            receiveUserId = ids;
            receiveUserName = names;
        }
    }
}
