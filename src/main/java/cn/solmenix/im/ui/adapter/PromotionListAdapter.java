/*
 * Binds each PromotionList.ResultBean to a row, showing its title, creation time and number as
 * text; rows have no click handling.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.PromotionList;

import java.util.List;

public class PromotionListAdapter extends RecyclerView.Adapter<PromotionHolders> {

    private List<PromotionList.ResultBean> groupList;
    private Context context;


    public PromotionListAdapter(List<PromotionList.ResultBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public PromotionHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout parameters on the row's root in the XML are not
        // applied.
        View v = View.inflate(context, R.layout.item_promotion,null);
        PromotionHolders vh = new PromotionHolders(v);

        return vh;
    }


    @Override
    public void onBindViewHolder(final PromotionHolders viewHolder , final int position) {
        final PromotionList.ResultBean bean = groupList.get(position);

        viewHolder.tv_energy_title.setText(bean.getTitle());
        viewHolder.tv_energy_time.setText(bean.getCreateTime());
        // Appending an empty string turns the number into text, so setText never treats it as a
        // string resource id.
        viewHolder.tv_energy_detail.setText(bean.getNum()+ "");
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }


}
