/*
 * Shows selectable tags as text chips. A tag's selected flag lives in its ResultBean. Binding
 * draws a selected tag with red text and tag_checked_shape, and any other tag with black text and
 * choose_tag_shape. Tapping an ordinary tag flips its flag and redraws every row. Tapping the
 * entry whose id is -1 instead passes its position to ChooseListener and changes nothing itself.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.ChooseTag;
import cn.solmenix.im.ui.interfaces.ChooseListener;

import java.util.List;

public class ChooseTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<ChooseTag.ResultBean> list;
    private ChooseListener chooseListener;

    /**
     * The only view type: getItemViewType returns it for every position, and onCreateViewHolder
     * ignores viewType.
     */
    public static final int TYPE_ITEM = 1;//显示内容

    public ChooseTagAdapter(Context context, List<ChooseTag.ResultBean> list,ChooseListener chooseListener) {
        this.context = context;
        this.list = list;
        this.chooseListener=chooseListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_tag,
                parent, false);
        Myholder createViewHolder = new Myholder(view);
        return createViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
        final ChooseTag.ResultBean resultBean = list.get(position);
        final Myholder myholder = (Myholder) holder;
        // Both branches set the color and the background because holders are recycled and would
        // otherwise keep the previous row's look.
        if (resultBean.getChoose()){
            myholder.tv_report_item.setTextColor(Color.parseColor("#E90707"));
            myholder.tv_report_item.setBackgroundResource(R.drawable.tag_checked_shape);
        }else {
            myholder.tv_report_item.setTextColor(Color.parseColor("#000000"));
            myholder.tv_report_item.setBackgroundResource(R.drawable.choose_tag_shape);
        }
        myholder.tv_report_item.setText(resultBean.getTagName());

        // Stores the bind-time position as the row's tag.
        holder.itemView.setTag(position);
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id -1 entry is never toggled; its tap goes to chooseListener, which must be
                // non-null because it is called without a check.
                if (resultBean.getId()==-1){
                    chooseListener.onItemClick(position);
                }else {
                    // Flips the flag in the model and then redraws all rows, not just this one, so
                    // any other row whose model changed is refreshed too.
                    resultBean.setChoose(!resultBean.getChoose());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows, so onBindViewHolder is never called with a null
        // list.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Caches the tag's TextView once per inflated row.
     */
    class Myholder extends RecyclerView.ViewHolder {
        private TextView tv_report_item;
        private ImageView iv_friend_head;

        public Myholder(View itemView) {
            super(itemView);
            tv_report_item = (TextView) itemView.findViewById(R.id.tv_report_item);

        }
    }
    public  interface OnItemClickListener {

        void onItemClick(int position);
    }
}
