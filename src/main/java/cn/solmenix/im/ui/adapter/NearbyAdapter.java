/*
 * Binds a list of nearby entries to rows showing a portrait, a nickname with a gender icon and a
 * formatted distance, and opens the user detail screen from each row's button. Entries with no
 * user data still take a slot but are hidden and collapsed to zero size, so positions stay aligned
 * with the list.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.find.Nearby;
import cn.solmenix.im.ui.activity.UserDetailActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.NetworkUtils;

import java.util.List;

public class NearbyAdapter extends RecyclerView.Adapter<NearbyHolder> {

    private List<Nearby> list;
    private Context context;

    public NearbyAdapter(List<Nearby> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public NearbyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nearby, parent, false);
        return new NearbyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NearbyHolder holder, final int position) {
        final Nearby nearby = list.get(position);
        Log.d("NearbyAdapter", "Binding item at position " + position + ": " + nearby);

        // Hiding the view and setting zero-size params together collapse the slot; the else branch
        // sets both back, because a recycled holder may still carry the collapsed state from an
        // earlier row.
        if (nearby.getUsers() == null) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageLoaderUtils.displayUserPortraitImage(nearby.getUsers().getPortraitUri(), holder.imageView);
            holder.name.setText(nearby.getUsers().getNickname());
            Drawable drawable;
            // Any non-empty gender other than "male" gets the female icon; a null or empty gender
            // falls back to the male icon.
            if (!TextUtils.isEmpty(nearby.getUsers().getGender()) && !"male".equals(nearby.getUsers().getGender())) {
                drawable = context.getResources().getDrawable(R.drawable.seal_account_female);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.seal_account_man);
            }
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first; the icon then sits to the right of the name with 14 px of padding.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.name.setCompoundDrawablePadding(14);
            holder.name.setCompoundDrawables(null, null, drawable, null);
            holder.distance.setText(NetworkUtils.handleDis(nearby.getDistance()));

            // The entry is captured as final, so a tap opens the detail screen for the user bound
            // here, passing getUid as target_id.
            holder.hi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("target_id", nearby.getUid());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return list == null ? 0 : list.size();
    }
}
