/*
 * Lists plain strings as a column of buttons and reports each tap by position through the
 * ClickInterface given to the constructor. CommonStringHolder supplies the button and the row's
 * layout params.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

import java.util.List;

public class CommonStringAdapter extends RecyclerView.Adapter<CommonStringHolder> {
    private List<String> list;
    private Context context;
    private ClickInterface clickInterface;

    public CommonStringAdapter(List<String> list, Context context, ClickInterface clickListener) {
        this.list = list;
        this.context = context;
        this.clickInterface = clickListener;
    }

    @Override
    public CommonStringHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout params are dropped;
        // CommonStringHolder replaces them with full width and wrapped height.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_string, null);
        return new CommonStringHolder(item);
    }

    @Override
    public void onBindViewHolder(CommonStringHolder holder, int position) {
        // clickItem receives the position from this row's latest bind, not a position looked up
        // when the tap happens.
        final int finalPosition = position;
        String itemString = list.get(position);
        holder.bt.setText(itemString);
        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterface.clickItem(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public interface ClickInterface {
        void clickItem(int position);
    }
}
