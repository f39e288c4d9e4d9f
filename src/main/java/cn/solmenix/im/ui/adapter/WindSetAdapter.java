/*
 * Shows the options of a setting as check box rows and reports the chosen option's
 * requestWindChime value to WindSetActivity through setPrice. Until the user taps, a row is
 * pre-checked when its requestWindChime equals the winset string passed in. After a tap, the
 * adapter stores that index and rebinds all rows so only the tapped row stays checked.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.SetWind;
import cn.solmenix.im.ui.activity.friendcircle.WindSetActivity;
import cn.solmenix.im.ui.adapter.viewholders.WindSetHolders;

import java.util.List;

public class WindSetAdapter extends RecyclerView.Adapter<WindSetHolders> {
    private List<SetWind.ResultBean> groupList;
    private WindSetActivity context;
    /**
     * This value is compared with each option's requestWindChime to pre-check a row while nothing
     * has been tapped, and it may be null.
     */
    private String winset;
    private int checkPosition = -1;

    public WindSetAdapter(List<SetWind.ResultBean> groupList, WindSetActivity context, String winset) {
        this.groupList = groupList;
        this.context = context;
        this.winset = winset;
    }

    @Override
    public WindSetHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_wind_set, null);
        WindSetHolders holder = new WindSetHolders(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WindSetHolders holder, final int position) {
        final SetWind.ResultBean resultBean = groupList.get(position);
        holder.tv_wind_set_title.setText(resultBean.getContent());

        // While checkPosition is -1, matching rows are checked and every other row falls to the
        // else branch, where -1 matches no position, so they are unchecked. For example, if winset
        // matches row 1, row 1 is checked and rows 0 and 2 are not. Once a row is tapped, the
        // winset match is ignored.
        if (checkPosition == -1 && winset != null && winset.equals(resultBean.getRequestWindChime())){
            holder.cb_checked.setChecked(true);
        }else {
            if (checkPosition == position) {
                holder.cb_checked.setChecked(true);
            } else {
                holder.cb_checked.setChecked(false);
            }
        }

        holder.rl_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setPrice(resultBean.getRequestWindChime());
                checkPosition = position;
                notifyDataSetChanged();
            }
        });

        // The check box gets the same handler as the row, so a direct tap also updates the
        // activity and the stored index.
        holder.cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setPrice(resultBean.getRequestWindChime());
                checkPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
