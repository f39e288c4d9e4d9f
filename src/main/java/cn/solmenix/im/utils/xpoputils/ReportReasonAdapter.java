/*
 * Adapter that builds each reason label in code as a RoundRectTextView and reports clicks through
 * an optional listener, passing the holder's current position.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 举报原因网格: 每项一个圆角标签, 点击回调 OnItemClickListener(视图, 位置)
 */
public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReasonHolder> {
    private final Context context;
    private final ArrayList<String> reasons;
    /**
     * Can be set or replaced at any time, because it is read only when a click happens; while it
     * is null, clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReportReasonAdapter(Context context, ArrayList<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes below are dp times density: at density 3, the 4dp radius and margins become 12px
        // and the 32dp height becomes 96px.
        float density = context.getResources().getDisplayMetrics().density;
        RoundRectTextView tv = new RoundRectTextView(context);
        tv.setRadius((int) (4 * density));
        tv.setBackgroundcolor(Color.parseColor("#F2F2F2"));
        tv.setTextColor(Color.parseColor("#333333"));
        // The value is in sp, the unit that TextView.setTextSize(float) uses.
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (32 * density));
        lp.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        tv.setLayoutParams(lp);
        return new ReasonHolder(tv);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        ((RoundRectTextView) holder.itemView).setText(reasons.get(position));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at click time, so a moved item reports its current index;
            // it returns -1 (NO_POSITION) if the item was removed.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes show only after a notify call.
        return reasons.size();
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {
        ReasonHolder(View itemView) {
            super(itemView);
        }
    }
}
