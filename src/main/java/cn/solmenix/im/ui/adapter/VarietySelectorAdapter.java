/*
 * Shows the name of each VarietySelectorFirst.ResultBean in a row of item_vs. The constructor
 * stores the list and a ChooseListener. Binding only sets the row text. selectedIndex starts at -1
 * and is exposed through getSelectedIndex, and OnItemClickListener declares a position-based click
 * callback.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.VarietySelectorFirst;
import cn.solmenix.im.ui.interfaces.ChooseListener;

import java.util.List;

public class VarietySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VarietySelectorFirst.ResultBean> list;
    private Context context;
    public static final int TYPE_ITEM = 0x001;//普通条目
    /**
     * Starts at -1, which is not a valid row position.
     */
    private int selectedIndex = -1;
    private VarietySelectorAdapter.OnItemClickListener mOnItemClickListener;
    private ChooseListener chooseListener;

    public VarietySelectorAdapter(Context context, List<VarietySelectorFirst.ResultBean> list, ChooseListener chooseListener) {
        this.context = context;
        this.list = list;
        this.chooseListener = chooseListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vs, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from getItemCount, which reports no rows for a null or empty list, so
        // this lookup is only reached with a non-empty list.
        VarietySelectorFirst.ResultBean bean = list.get(position);
        Myholder myholder = (Myholder) holder;
        myholder.tv_title_vs.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows, since onBindViewHolder always reads
        // list.get(position).
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the current selectedIndex, which is -1 until it is assigned.
     */
    public int getSelectedIndex() {

        return selectedIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share TYPE_ITEM, so holders are interchangeable across positions.
        return TYPE_ITEM;
    }

    class Myholder extends RecyclerView.ViewHolder {

        private TextView tv_title_vs;

        public Myholder(View itemView) {
            super(itemView);
            tv_title_vs = (TextView) itemView.findViewById(R.id.tv_title_vs);
        }
    }

    /**
     * The callback receives only the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
