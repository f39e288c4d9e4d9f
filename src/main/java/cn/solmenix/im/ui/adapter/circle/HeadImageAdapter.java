/*
 * Shows a row of round user portraits for a list of FriendCircleUser entries, each in a
 * head_image_item view. Tapping a portrait passes the user's id, as a string, to
 * ExploreActionListener.onClickUser when a listener was given. Entries that are null or have no
 * user show an empty image and do nothing when tapped.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleUser;
import cn.solmenix.im.ui.interfaces.ExploreActionListener;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.List;

public class HeadImageAdapter extends RecyclerView.Adapter<HeadImageAdapter.HeadImageAdapterViewHolder> {

    private Context context;
    private List<FriendCircleUser> list;
    private ExploreActionListener expandFoldListener;

    public HeadImageAdapter(Context context, List<FriendCircleUser> list, ExploreActionListener expandFoldListener) {
        this.context = context;
        this.list = list;
        this.expandFoldListener = expandFoldListener;
    }

    @Override
    public HeadImageAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_image_item, parent, false);
        //创建ViewHolder
        return new HeadImageAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HeadImageAdapterViewHolder holder, final int position) {
        String url = "";
        // The image is loaded only when the entry, its user and the portrait URI are all non-null.
        // Otherwise the image is cleared so a reused holder does not keep the image it last showed.
        if (list.get(position) != null && list.get(position).getUsers() != null && list.get(position).getUsers().getPortraitUri() != null) {
            url = list.get(position).getUsers().getPortraitUri();
            //加载图片
            ImageLoaderUtils.displayUserPortraitImage(url, holder.freight_img);
        } else {
            holder.freight_img.setImageDrawable(null);
        }

        // A new listener is set on each bind, so a reused holder always acts on the entry it
        // currently shows.
        holder.freight_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same null checks used for loading, minus the portrait check, so a
                // user without a portrait can still be tapped.
                if (list.get(position) == null || list.get(position).getUsers() == null) return;
                // Appending "" turns the id into its string form, so an id of 42 is sent as "42".
                onclickUser(list.get(position).getUsers().getId() + "");
            }

        });
    }

    /**
     * The adapter may be built with a null listener; taps are then dropped here rather than at
     * each call site.
     */
    private void onclickUser(String userid) {
        if (this.expandFoldListener != null) this.expandFoldListener.onClickUser(userid);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class HeadImageAdapterViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView freight_img;

        public HeadImageAdapterViewHolder(View itemView) {
            super(itemView);
            freight_img = (SelectableRoundedImageView) itemView.findViewById(R.id.freight_img);
        }
    }
}
