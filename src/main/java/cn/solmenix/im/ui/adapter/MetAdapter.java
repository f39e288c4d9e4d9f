/*
 * Lists meetings in a RecyclerView. Each row shows the theme, the creator's nickname after a
 * label, and a lock icon when the meeting has a password. A tap on the row passes the bound
 * position to the ClickListener given at construction.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Meeting;

import java.util.List;

public class MetAdapter extends RecyclerView.Adapter<MetHolder> {
    private Context context;
    private List<Meeting> list;
    private ClickListener clickListener;

    public MetAdapter(List<Meeting> list, Context context, ClickListener clickListener) {
        this.list = list;
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public MetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root size attributes are not applied as LayoutParams.
        View view = View.inflate(context, R.layout.item_conven_center, null);
        MetHolder holder = new MetHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MetHolder holder, final int position) {
        Meeting meeting = list.get(position);
        holder.title.setText(meeting.getMeetingTheme());
        holder.creater.setText("创建者:" + meeting.getUsers().getNickname());
        // An isPassword of 0 hides the lock; any other value shows it.
        if (meeting.getIsPassword() == 0) {
            holder.lock.setVisibility(View.GONE);
        } else {
            holder.lock.setVisibility(View.VISIBLE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                clickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Implemented by the screen that owns the list, to react to a tapped meeting by its position.
     */
    public interface ClickListener {
        void itemClick(int position);
    }
}
