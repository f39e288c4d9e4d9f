/*
 * Lists region names as tappable text rows. A tap passes the trimmed name to
 * Address_oneListener.onTextAddClick, unless the name is already in the
 * GlobalStringCollectionSingletonStart list, in which case a toast is shown instead. Every time a
 * holder is created, that Start list is refilled from GlobalStringCollectionSingleton, so the
 * duplicate check reads a copy taken at the latest holder creation.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.GlobalStringCollectionSingleton;
import cn.solmenix.im.model.GlobalStringCollectionSingletonStart;
import cn.solmenix.im.ui.interfaces.Address_oneListener;
import cn.solmenix.im.utils.ToastUtils;

import java.util.ArrayList;

public class Address_oneAdapter extends RecyclerView.Adapter<Address_oneAdapterViewHolder> {

    private Context context;
    private RegionDTO regionDTO;
    private Address_oneListener address_oneListener;
    private ArrayList<String> list;

    public Address_oneAdapter(Context context,
                              RegionDTO regionDTO,
                              Address_oneListener address_oneListener,
                              ArrayList<String> list) {
        this.context = context;
        this.regionDTO = regionDTO;
        this.address_oneListener = address_oneListener;
        this.list = list;
    }

    @Override
    public Address_oneAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.address_one_item, null);
        Address_oneAdapterViewHolder holder = new Address_oneAdapterViewHolder(view);
        // The clear followed by addAll copies the shared list as it is at this moment. Names added
        // to GlobalStringCollectionSingleton later are not seen by the duplicate check until
        // another holder is created.
        GlobalStringCollectionSingletonStart.getInstance().getStringList().clear();
        GlobalStringCollectionSingletonStart.getInstance().getStringList().addAll(GlobalStringCollectionSingleton.getInstance().getStringList());
        return holder;
    }

    @Override
    public void onBindViewHolder(Address_oneAdapterViewHolder holder, final int position) {
        // Trimming makes the displayed text and the compared value the same, so "  X " shows and
        // is checked as "X".
        holder.tv_address.setText(list.get(position).trim());
        holder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf compares with equals, so the match is exact and case-sensitive. Any
                // index of 0 or more means the name is already chosen.
                if (GlobalStringCollectionSingletonStart.getInstance().getStringList().indexOf(list.get(position).trim()) >= 0) {
                    ToastUtils.showToast("已经存在了");
                    return;
                }
                // Uses the position captured at bind time, which stays correct only while the list
                // is not reordered without a rebind.
                address_oneListener.onTextAddClick(list.get(position).trim());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
