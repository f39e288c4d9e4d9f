/*
 * Shows the user's blacklist from /circle/blacklist in a list with an empty-state view and lets a
 * long press remove one entry through /circle/del_blacklist. After a removal, the whole list is
 * cleared and fetched again instead of being edited locally, so the rows match the server's latest
 * answer.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.UniverBlackList;
import cn.solmenix.im.ui.adapter.UniverBlackListAdapter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.viewmodel.BlackListViewModel;

import io.rong.imkit.widget.dialog.OptionsPopupDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class UniverBlackListActivity extends TitleBaseActivity {

    private BlackListViewModel blackListViewModel;
    /**
     * Passed to the list request and handed to the adapter when that request succeeds.
     */
    private ArrayList<UniverBlackList.ResultBean> univerBlackLists = new ArrayList<>();
    private UniverBlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.seal_privacy_blacklist);
        View empty = findViewById(R.id.tv_is_null);
        ListView listView = (ListView) findViewById(R.id.lv_black_list);
        listView.setEmptyView(empty);
        adapter = new UniverBlackListAdapter();
        listView.setAdapter(adapter);
        // Reads the userId from the adapter row at the pressed position; returning true consumes
        // the long press so no normal item click follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String userId = ((UniverBlackList.ResultBean) adapter.getItem(position)).getUserId();
                showLongClickedDialog(userId, position);
                return true;
            }
        });

    }

    /**
     * Single-option dialog where index 0 is the remove action, sent with the chosen userId as
     * friendId.
     */
    private void showLongClickedDialog(String userId, int position) {

        OptionsPopupDialog.newInstance(this, new String[]{getString(R.string.profile_detail_remove_from_blacklist),
        })
                .setOptionsPopupDialogListener(which -> {
                    if (which == 0) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("friendId", userId);
                        OkHttp3Utils.doPostString(this, "/circle/del_blacklist", hashMap,
                                new OkHttp3Utils.CF() {
                                    @Override
                                    public void onFail(Call call, Exception e) {
                                        ToastUtils.showToast("");
                                    }

                                    @Override
                                    public void onSuccess(Call call, BaseString response) throws IOException {
                                        ToastUtils.showToast("移除成功");
                                        // Cleared before the refetch so the request in
                                        // initViewModel starts from an empty list for the adapter.
                                        univerBlackLists.clear();
                                        initViewModel();
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Fetches the blacklist into univerBlackLists, and on success gives that list to the adapter
     * and redraws; a failure shows a toast and keeps the current rows.
     */
    private void initViewModel() {
        OkHttp3Utils.doGetList(this, "/circle/blacklist",
                new OkHttp3Utils.Cb() {

                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("");


                    }

                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {
                        adapter.updateData(univerBlackLists);
                        adapter.notifyDataSetChanged();

                    }
                }, univerBlackLists, UniverBlackList.ResultBean.class);
    }

}
