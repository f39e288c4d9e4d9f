/*
 * Feeds a RecyclerView from a list of image url strings. Each created cell is a bare ImageView
 * whose height comes from the parent's current width, and each bind hands that cell's url to
 * Glide.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 订单(退款凭证)图片九宫格, 每格一张按 url 加载的方图
 */
public class ImageOrderAdapter extends RecyclerView.Adapter<ImageOrderAdapter.ImageHolder> {
    private final Context context;
    private final List<String> urls;

    public ImageOrderAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Height is a third of the parent's width when the cell is created, e.g. 1080 px wide
        // gives 360 px cells. Before the parent is laid out its width is 0, so the cell falls back
        // to WRAP_CONTENT.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        // 4 dp converted to pixels, e.g. 12 px at density 3, and applied on all four sides.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Glide.with(context).load(urls.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
