/*
 * Lists withdrawal methods and draws each icon as selected when the method's isDefault is 1. A tap
 * clears isDefault on every method and sets it on the tapped one. It then hands that method to
 * WithdrawalActivity, asks the activity to update and rebinds the rows.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.WithdrawalMethod;
import cn.solmenix.im.ui.activity.WithdrawalActivity;

import java.util.List;

public class WithdawalTypeAdapter extends RecyclerView.Adapter<WithdawalHolder> {
    private WithdrawalActivity context;
    private List<WithdrawalMethod> list;

    public WithdawalTypeAdapter(WithdrawalActivity withdrawalActivity, List<WithdrawalMethod> wList) {
        this.context = withdrawalActivity;
        this.list = wList;
    }

    @Override
    public WithdawalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_withdawal_type, null);
        WithdawalHolder holder = new WithdawalHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WithdawalHolder holder, final int position) {
        final WithdrawalMethod item = list.get(position);
        holder.icon.setSelected(item.getIsDefault() == 1);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDescribe());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first means only the tapped method keeps 1; for example,
                // tapping row 2 of 3 leaves the flags as 0, 0, 1.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIsDefault(0);
                }
                item.setIsDefault(1);
                context.setSelectType(item);
                context.selectedType();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

}
