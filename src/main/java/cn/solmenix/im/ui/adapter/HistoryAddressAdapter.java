/*
 * Lists saved addresses with name, address and distance. Tapping a row hands its item to
 * ClickListen. The delete icon posts the item's id to "/user/del_used_addresses" and, on success,
 * removes the item from the current list and redraws. myNotify swaps in a new list.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.HistoryAddressModel;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HistoryAddressAdapter extends RecyclerView.Adapter<HistoryAddressHolder> {



    private Context context;
    private List<HistoryAddressModel.ResultBean> list;
    /**
     * Called without a null check, so it must be set before any row is tapped.
     */
    private ClickListen ck;

    public ClickListen getCk() {
        return ck;
    }

    public void setCk(ClickListen ck) {
        this.ck = ck;
    }

    public HistoryAddressAdapter(Context ct, List<HistoryAddressModel.ResultBean> lt) {
        this.context = ct;
        this.list = lt;
    }

    @Override
    public HistoryAddressHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_publicsh_map_all, null);
        return new HistoryAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryAddressHolder holder, int position) {
        final HistoryAddressModel.ResultBean item = list.get(position);

        holder.name.setText(item.getName());
        holder.address.setText(item.getAddress());
        // Distance is shown in metres, e.g. 35 gives "35m".
        holder.distance.setText(item.getDistance() + "m");

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck.itemClick(item);
            }
        });

        holder.iv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", item.getId() + "");
                OkHttp3Utils.doPostString(context, "/user/del_used_addresses", map, new OkHttp3Utils.CF() {
                    @Override
                    public void onFail(Call call, Exception e) {
                        ToastUtils.showToast("");
                    }
                    @Override
                    public void onSuccess(Call call, BaseString result) throws IOException {
                       // Removes by the captured item, not by position, so it still hits the right
                       // entry if rows shifted after binding; it acts on whatever list the field
                       // holds when the reply arrives.
                       list.remove(item);
                       HistoryAddressAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must not be null here.
        return list.size();
    }

    public interface ClickListen {
        void itemClick(HistoryAddressModel.ResultBean item);
    }

    //刷新视图
    public void myNotify(List<HistoryAddressModel.ResultBean> l) {
        // Keeps the given list itself; later deletions remove entries from it.
        this.list = l;
        notifyDataSetChanged();
    }
}
