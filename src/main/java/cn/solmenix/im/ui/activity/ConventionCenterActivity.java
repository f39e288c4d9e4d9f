/*
 * Lists meetings page by page from the /meeting/list endpoint and opens a chosen one in
 * LiveActivity. onResume clears the shared list and counters and calls request, which posts the
 * current page number and, on success, advances page and marks the end when fewer rows than
 * page*10 are held. Scrolling to rest calls request again, and the finish and loading flags stop
 * overlapping or surplus calls. Tapping a password-protected meeting owned by another account
 * first shows a PayDialog whose entered text must equal the meeting password, and the title-bar
 * "+" opens CreateMettingActivity.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Meeting;
import cn.solmenix.im.ui.adapter.MetAdapter;
import cn.solmenix.im.ui.dialog.PayDialog;
import cn.solmenix.im.ui.widget.PayPwdEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.rongcloud.rtc.base.RCRTCLiveRole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ConventionCenterActivity extends TitleBaseActivity {

    private RecyclerView rv; //会议中心
    private List<Meeting> list = new ArrayList<>();
    private MetAdapter adapter;
    /**
     * Counts the pages loaded so far; finish is set once a page comes back short, and loading
     * stays true while a request is in flight.
     */
    private int page = 0;
    private boolean finish = false;
    private boolean loading = false;
    private Context that= this;
    /**
     * The meeting last tapped; both the password dialog and toConvention read it, so it must be
     * set before either runs.
     */
    private Meeting clickMeet;
    private PayDialog payDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("会议中心");
        getTitleBar().setOnBtnRightClickListener("+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that,CreateMettingActivity.class);
                startActivity(intent);
            }
        });
        setContentView(R.layout.activity_common_list);
        initView();
    }

    private void request(){
        if(finish || loading){
            return;
        }
        loading = true;
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        // The shared list and Meeting.class are passed in with the request, and the size check in
        // onSuccess relies on the list then holding every row loaded so far.
        OkHttp3Utils.doPostJsonList(this,"/meeting/list",params, new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                loading = false;
                page++;
                // Pages are taken to hold ten rows: after the first page, page is 1, so a list of
                // 7 rows (7 < 10) ends paging, while 10 rows allow another request; after the
                // second page the mark is 20.
                if(list.size()<page*10){
                    finish = true;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // Only loading is cleared on failure, so page is unchanged and the next scroll
                // retries the same page.
                loading = false;
                ToastUtils.showToast("加载失败");
            }
        },list, Meeting.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting everything on each resume reloads from page 0, so returning from another
        // screen, such as the meeting creation screen, shows a fresh list.
        page = 0;
        finish = false;
        loading = false;
        list.clear();
        adapter.notifyDataSetChanged();
        request();
    }

    private void initView() {
        rv = (RecyclerView)findViewById(R.id.rv_common);
        // initView runs only from onCreate, before the first onResume, so the adapter exists by
        // the time onResume notifies it.
        if(adapter==null) {
            adapter = new MetAdapter(list, this, new MetAdapter.ClickListener() {
                @Override
                public void itemClick(int i) {
                    clickMeet = list.get(i);
                    // The owner, whose userId matches the current account number parsed as Long,
                    // skips the password; other users are asked for it only when isPassword is 1.
                    if (clickMeet.getIsPassword() == 1 && !clickMeet.getUserId().equals(Long.valueOf(netUser.getStAccount()))){
                        payDialog.show();
                        payDialog.setTitle("请输入会议密码");
                    }else {
                        toConvention();
                    }
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rv.setAdapter(adapter);
            rv.setLayoutManager(linearLayoutManager);
        }
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState是当前RecyclerView滑动的状态。
                // 当为SCROLL_STATE_IDLE的时候，表示 RecyclerView已经停止滑动，
                // 当为SCROLL_STATE_DRAGGING的时候，表示正在被外部拖拽,一般为用户正在用手指滚动
                // SCROLL_STATE_SETTLING 自动滚动开始
                if (newState ==
                        RecyclerView.SCROLL_STATE_IDLE
                        && !finish &&
                        list.size() > 0) {
                    //加载更多数据
                    Log.d("FriendCircleActivity","下一页");
                    // Fires on every stop of scrolling, not only at the end of the list; request
                    // returns early while a load is running or once paging has ended.
                    request();

                }
            }
        });
        payDialog = new PayDialog(this);
        payDialog.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //判断密码是否正确
                if (str.equals(clickMeet.getPassword())){
                    payDialog.dismiss();
                    toConvention();
                }else {
                    // The dialog stays open after a wrong entry so the password can be entered
                    // again.
                    ToastUtils.showToast("密码错误");
                }
            }
        });
    }

    private void toConvention() {
        //直播
        Intent intent = new Intent(this, LiveActivity.class);
        // The room id is passed as a string extra.
        intent.putExtra("room_number",String.valueOf(clickMeet.getRoomId()));
        // The meeting owner joins as broadcaster and everyone else as audience; the role is sent
        // as its integer type.
        if(clickMeet.getUserId().equals(Long.valueOf(netUser.getStAccount()))){
            intent.putExtra("role_type", RCRTCLiveRole.BROADCASTER.getType());
        }else {
            intent.putExtra("role_type", RCRTCLiveRole.AUDIENCE.getType());
        }

        startActivity(intent);
    }
}
