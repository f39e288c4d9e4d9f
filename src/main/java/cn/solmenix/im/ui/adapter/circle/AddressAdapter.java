/*
 * Shows PoiItem search results from the AMap services library in a RecyclerView, one
 * item_publicsh_map row per entry with its name, an address line and a distance. A tap on a row
 * hands that PoiItem to the ClickListen set through setCk. myNotify swaps in a new result list and
 * redraws every row.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressHolder> {

    public ClickListen getCk() {
        return ck;
    }

    public void setCk(ClickListen ck) {
        this.ck = ck;
    }

    /**
     * The row click handler calls this without a null check, so setCk must be called before any
     * row can be tapped.
     */
    private ClickListen ck;
    private List<PoiItem> list;
    private Context context;

    public AddressAdapter(Context ct, List<PoiItem> lt) {
        this.context = ct;
        this.list = lt;
    }


    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row is not given layout params from the RecyclerView, so the XML
        // layout_ sizes of the row's root are not applied against the parent.
        View view = View.inflate(context, R.layout.item_publicsh_map, null);
        AddressHolder addressHolder = new AddressHolder(view);
        return addressHolder;
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        final PoiItem item = list.get(position);
        holder.name.setText(item.toString());
        // The three parts are joined with no separator: city "A", area "B" and snippet "C" show as
        // "ABC".
        holder.address.setText(item.getCityName() + item.getBusinessArea() + item.getSnippet());
        // The distance is shown in metres, so 350 shows as "350m".
        holder.distance.setText(item.getDistance() + "m");
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck.itemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list object itself, then rebinds all rows with no item animations.
     */
    public void myNotify(List<PoiItem> l) {
        list = l;
        notifyDataSetChanged();
    }

    public interface ClickListen {
        void itemClick(PoiItem item);
    }
}
