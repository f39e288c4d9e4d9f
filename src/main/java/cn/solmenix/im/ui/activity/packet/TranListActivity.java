/*
 * Shows the user's recent transfer partners and starts a transfer either from a tapped row or from
 * a typed phone or doorbell number. Both paths call nextJump, which looks the account up on the
 * server and opens TranActivity for it. A static weak reference lets other screens close this one
 * through finishActivity.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.UserDTO;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.activity.red.TranActivity;
import cn.solmenix.im.ui.adapter.TransferUserListAdapter;
import cn.solmenix.im.ui.adapter.viewholders.TranListViewHolder;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.qiniu.android.utils.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TranListActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Weak so that keeping a handle for finishActivity does not hold the activity in memory after
     * it is gone.
     */
    private static WeakReference<TranListActivity> instance;
    private TransferUserListAdapter adapter;
    private Button next;
    private EditText editText;
    private List<Message> userList = new ArrayList<>();
    private RecyclerView rc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_list);
        getTitleBar().setTitle("转账");
        rc = findViewById(R.id.rc_transfer_list);
        instance = new WeakReference<>(this);
        initView();
        // initData must run before requestList, because the request's success callback notifies
        // the adapter it creates.
        initData();
        requestList();
    }

    /**
     * Finishes the live instance if there is one; it does nothing if none was created or it has
     * been collected.
     */
    public static void finishActivity(){
        if(instance!=null && instance.get()!=null) {
            instance.get().finish();
        }
    }

    private void initView() {
        next = findViewById(R.id.bt_transfer_list_next);
        next.setOnClickListener(this);
        editText = findViewById(R.id.zzl_phone_edit);
    }

    private void requestList() {
        // The records are loaded into userList, the list the adapter shows, so notifying the
        // adapter is enough to refresh the rows.
        OkHttp3Utils.doGetList(this, "/message/transfer_records", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("转账记录加载失败，请稍后重试");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                adapter.notifyDataSetChanged();
            }
        }, userList, Message.class);
    }

    private void initData() {
        adapter = new TransferUserListAdapter(this, userList, new TransferUserListAdapter.ItemOnClick() {
            @Override
            public void bindItem(TranListViewHolder holder, int position) {
                Message userDTO = userList.get(position);
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped row uses the partner's account as the lookup key passed to
                        // nextJump.
                        nextJump(userList.get(position).getUsers().getStAccount());
                    }
                });
                holder.userId.setText(String.valueOf(userDTO.getUsers().getStAccount()));
                holder.userName.setText(userDTO.getUsers().getNickname());
                ImageLoaderUtils.displayUserPortraitImage(userDTO.getUsers().getPortraitUri(), holder.userImg);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc.setLayoutManager(manager);
        rc.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_transfer_list_next:
                String phoneNum = editText.getText().toString();
                // An empty field stops here with a toast, so no lookup is sent.
                if (StringUtils.isNullOrEmpty(phoneNum)) {
                    ToastUtils.showToast("请输入门铃号或手机号");
                    return;
                }
                nextJump(phoneNum);
                break;
        }
    }

    private void nextJump(String phoneNum) {
        UserDTO users = new UserDTO();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        TranListActivity context = this;
        // The reply is parsed into users, and its id becomes the chartId extra. CLEAR_TOP reuses
        // an existing TranActivity instance in the task instead of stacking another.
        OkHttp3Utils.doPostJsonT(this, "/user/account", map, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("查询账户失败，请稍后重试");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                hideInputKeyboard();
                Intent intent = new Intent(context, TranActivity.class);
                intent.putExtra("chartId", users.getId());
                intent.putExtra("success", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, users);
    }
}
