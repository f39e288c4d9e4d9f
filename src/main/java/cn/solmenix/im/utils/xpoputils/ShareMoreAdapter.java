/*
 * Adapter for a row of contacts and groups. Each item is built in code as a vertical layout with a
 * square portrait above a single-line name, filled from the list entry, with the portrait loaded
 * through ImageLoaderUtils.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.db.model.FriendsAndGroupsListInfo;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 分享给好友/群的横向列表: 头像 + 名称, 点击回调 OnItemClickListener(视图, 位置)
 */
public class ShareMoreAdapter extends RecyclerView.Adapter<ShareMoreAdapter.ShareHolder> {
    private final Context context;
    /**
     * May be null, which shows an empty list; it is kept by reference, so changes show only after
     * a notify call.
     */
    private final List<FriendsAndGroupsListInfo> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ShareMoreAdapter(Context context, List<FriendsAndGroupsListInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 48dp size in pixels drives the whole item: at density 2 it is 96px, the padding size
        // / 6 is 16px and the name width cap size + size / 3 is 128px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(size / 6, size / 6, size / 6, size / 6);
        SelectableRoundedImageView portrait = new SelectableRoundedImageView(context);
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(portrait, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        // Caps the name at a third wider than the portrait and keeps it to one line.
        name.setMaxWidth(size + size / 3);
        name.setSingleLine(true);
        name.setTextSize(12);
        item.addView(name);
        return new ShareHolder(item, portrait, name);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        // This runs only for positions below getItemCount, so a null list never reaches here.
        FriendsAndGroupsListInfo info = list.get(position);
        holder.name.setText(info.getName());
        ImageLoaderUtils.displayUserPortraitImage(info.getPortraitUri(), holder.portrait);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time and is -1 (NO_POSITION) if the item was removed;
            // a null listener ignores the click.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ShareHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the portrait and name views created with the item, so binding needs no view
         * lookups.
         */
        final ImageView portrait;
        final TextView name;

        ShareHolder(View itemView, ImageView portrait, TextView name) {
            super(itemView);
            this.portrait = portrait;
            this.name = name;
        }
    }
}
