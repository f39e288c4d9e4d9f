/*
 * Lists VIP privileges as rows with a logo and a name, and dims every row except the selected one.
 * The selected index lives in the adapter and starts at 0, so the first row is highlighted before
 * any click. Binding stores each row's position as a tag on its view. The click handler created in
 * onCreateViewHolder reads that tag and ignores a click on the row already selected. Otherwise it
 * stores the new index, rebinds all rows and passes the view and index to the listener set through
 * setOnItemClickListener.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.VipDetailBean;
import cn.solmenix.im.utils.xpoputils.ShareMoreAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class VipTqAdapter extends RecyclerView.Adapter<VipTqAdapter.Myholder> {
    private Context context;
    private List<VipDetailBean.ResultBean> list;
    private ShareMoreAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * The only view type that getItemViewType returns.
     */
    public static final int TYPE_ITEM = 1;

    // 当前选中的位置
    private int selectedPosition = 0;

    public VipTqAdapter(Context context, List<VipDetailBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_tequan, parent, false);
        Myholder myholder = new Myholder(view);

        // The listener is attached once per created view, not per bind, so it cannot capture a
        // position and relies on the tag set in onBindViewHolder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                position = (int) v.getTag();
                // Clicking the highlighted row again does nothing and does not reach the outside
                // listener.
                if (position == selectedPosition){
                    return;
                }
                selectedPosition = position;
                VipTqAdapter.this.notifyDataSetChanged();
                // The outside listener is optional and is called after the rebind is requested.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,position );
                }
            }
        });

        return myholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, final int position) {
        VipDetailBean.ResultBean bean = list.get(position);
        // Both the name and the logo URL must be non-empty for either to show, and calling isEmpty
        // requires both to be non-null. Otherwise the text and image are cleared so a recycled row
        // shows nothing left over.
        if (!bean.getName().isEmpty() && !bean.getLogo_url().isEmpty()) {
            holder.tv_name_friend.setText(bean.getName());
            Glide.with(context)
                    .load(bean.getLogo_url())
                    .into(holder.iv_friend_head);
        } else {
            holder.tv_name_friend.setText("");
            Glide.with(context).clear(holder.iv_friend_head);
        }
        // The click handler reads this tag. It must be set on every bind because views are reused
        // for other positions.
        holder.itemView.setTag(position);
        // The selected row is drawn at full opacity and the others at half; for example, with
        // selectedPosition 2, rows 0, 1 and 3 are drawn at 0.5.
        if (position == selectedPosition) {
            holder.itemView.setAlpha(1);
            //代表选中的控件
        } else {
            //代表没选中的控件
            holder.itemView.setAlpha((float) 0.5);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Takes ShareMoreAdapter's listener type, not the interface declared below.
     */
    public void setOnItemClickListener(ShareMoreAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Holds the logo image and name views, found once when the row view is created.
     */
    class Myholder extends RecyclerView.ViewHolder {

        /* * 头像 */

        private ImageView iv_friend_head;
        /* * 昵称 */

        private TextView tv_name_friend;

        public Myholder(View itemView) {
            super(itemView);

            iv_friend_head = (ImageView) itemView.findViewById(R.id.iv_friend_head);
            tv_name_friend = (TextView) itemView.findViewById(R.id.tv_name_friend);

        }
    }
}
