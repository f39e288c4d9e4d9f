/*
 * Lists the user's saved addresses from "/address/list" in a RecyclerView and lets each one be
 * edited, chosen or deleted. initView in onCreate builds the adapter before onResume calls
 * initMethod, which clears list, shows a loading dialog and has OkHttp3Utils.doGetList refill the
 * same list that MyAdapter reads. Edit opens EditAddressActivityNew with the row as JSON. Select
 * hands that JSON back through setResult and finishes. Delete posts the row's uaId to
 * "/address/remove" and drops the row on success.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DmkAreaList;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AddManageActivity extends TitleBaseActivity {

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private List<DmkUserAddr> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("地址管理");
        // Opening the editor with no "addr" extra is the add-new path; the edit button below
        // passes the row as JSON instead.
        getTitleBar().setOnBtnRightClickListener("添加", R.drawable.btn_nor_down, "#FFFFFF", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddManageActivity.this, EditAddressActivityNew.class);
                startActivity(intent);
            }
        });
        setContentView(R.layout.activity_common_list);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume covers both the first display and the return from
        // EditAddressActivityNew, so saved edits and new addresses appear.
        initMethod();
    }

    private void initMethod() {
        // The list is cleared before the request so reloads do not duplicate rows, and the adapter
        // is told at once, so no old row is shown or bound while the reload is pending or after it
        // fails. doGetList receives list and DmkUserAddr.class, and onSuccess only refreshes the
        // adapter.
        list.clear();
        myAdapter.notifyDataSetChanged();
        showLoadingDialog("加载中");
        OkHttp3Utils.doGetList(this, "/address/list", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // The loading dialog is dismissed on both success and failure so it cannot stay on
                // screen.
                dismissLoadingDialog();
                myAdapter.notifyDataSetChanged();
            }
        },list, DmkUserAddr.class);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_common);
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    //适配器
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's layout params, which is why MyHolder
            // sets them explicitly.
            View view = View.inflate(AddManageActivity.this, R.layout.item_address_manage, null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            DmkUserAddr item = list.get(position);
            // A missing district is replaced by one with an empty name, so the address line still
            // shows, e.g. "广东省 深圳市 " with a trailing space. This changes the list item itself, so
            // the filler also goes into the JSON sent by edit and select.
            if (item.getDistrict() == null){
                DmkAreaList dmkAreaList = new DmkAreaList();
                dmkAreaList.setAdName("");
                item.setDistrict(dmkAreaList);
            }
            // After the filler above, the district is never null here, so this only depends on
            // province and city; if either is null the text is left untouched.
            if (item.getProvince() != null&&item.getCity() != null&&item.getDistrict() != null) {
                holder.tv_oc_add.setText(item.getProvince().getAdName() + " " + item.getCity().getAdName() + " " + item.getDistrict().getAdName());
            }
            holder.tv_oc_xadd.setText(item.getUaAddress() );
            holder.tv_oc_phone.setText(item.getUaName() + " " + item.getUaTel());

            holder.tv_add_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddManageActivity.this, EditAddressActivityNew.class);
                    intent.putExtra("addr",gson.toJson(item));
                    startActivity(intent);
                }
            });
            // Only a uaDefault of 1 marks the default address; INVISIBLE rather than GONE keeps
            // the row's layout the same for every item.
            if (item.getUaDefault() == 1) {
                holder.tv_oc_add_default.setVisibility(View.VISIBLE);
            }else {
                holder.tv_oc_add_default.setVisibility(View.INVISIBLE);
            }
            // Tapping the row body returns the address as JSON under "addr" with RESULT_OK and
            // closes the screen, so a caller that started it for a result gets the chosen address.
            holder.ll_oc_select_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddManageActivity.this, EditAddressActivityNew.class);
                    intent.putExtra("addr",gson.toJson(item));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            holder.tv_add_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row's address is removed only after the server confirms. A failed
                    // request leaves the list unchanged.
                    HashMap params = new HashMap<>();
                    params.put("uaId",item.getUaId());
                    OkHttp3Utils.doPostString(AddManageActivity.this, "/address/remove", params, new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString dmkResult) throws IOException {
                            // item is the object captured at bind time, so it is removed even if
                            // positions have shifted since then; notifyDataSetChanged here is the
                            // adapter's own method.
                            list.remove(item);
                            notifyDataSetChanged();
                            ToastUtils.showToast("删除成功");
                        }

                        @Override
                        public void onFail(Call call, Exception e) {

                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows list directly, so every change to list must be followed by a
            // notify call, as initMethod and the delete handler do.
            return list.size();
        }
    }


    //适配器item的Holder
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_oc_add,tv_oc_xadd,tv_oc_phone,tv_add_edit,tv_add_delete,tv_oc_add_default;
        LinearLayout ll_oc_select_addr;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_oc_add = itemView.findViewById(R.id.tv_oc_add);
            tv_oc_xadd = itemView.findViewById(R.id.tv_oc_xadd);
            tv_oc_phone = itemView.findViewById(R.id.tv_oc_phone);
            tv_add_edit = itemView.findViewById(R.id.tv_add_edit);
            tv_add_delete = itemView.findViewById(R.id.tv_add_delete);
            tv_oc_add_default = itemView.findViewById(R.id.tv_oc_add_default);
            ll_oc_select_addr = itemView.findViewById(R.id.ll_oc_select_addr);
            ll_oc_select_addr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
