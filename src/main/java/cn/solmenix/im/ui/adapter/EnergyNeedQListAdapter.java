/*
 * Shows up to two claimable EnergyNeedQ entries, using the same holder type and top/bottom split
 * as EnergyNeedListAdapter but a different item layout. Each row shows the entry's count and
 * title. A tap slides the row away and posts its pid. Only a successful response removes the bean
 * from the shared list and makes the activity reload; either outcome rebinds the rows.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyNeedQ;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.adapter.viewholders.EnergyNeedListHolders;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.PhysicsSlideDownAnimator;
import cn.solmenix.im.utils.SafeJumpAnimationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class EnergyNeedQListAdapter extends RecyclerView.Adapter<EnergyNeedListHolders> {

    private int cPosition = -1;
    private SafeJumpAnimationHelper animationHelper = new SafeJumpAnimationHelper();
    /**
     * Held by reference, so a claim removes the bean from the caller's list too.
     */
    private List<EnergyNeedQ.ResultBean> groupList;
    private EnergyCenterActivity context;
    private TextView tv_wind_receive;

    public EnergyNeedQListAdapter(List<EnergyNeedQ.ResultBean> groupList, EnergyCenterActivity context) {
        this.groupList = groupList;
        this.context = context;
    }


    @Override
    public void onViewRecycled(EnergyNeedListHolders holder) {
        super.onViewRecycled(holder);
        holder.ll_top.clearAnimation();
        holder.ll_top.setTranslationY(0f);
        holder.ll_bottom.clearAnimation();
        holder.ll_bottom.setTranslationY(0f);

    }

    @Override
    public EnergyNeedListHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the item default layout params.
        View view = android.view.View.inflate(context, R.layout.item_energy_need_q_list, null);
        return new EnergyNeedListHolders(view);
    }

    @Override
    public void onBindViewHolder(EnergyNeedListHolders holder, final int position) {
        EnergyNeedQ.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);
        // Position 0 shows ll_top and position 1 shows ll_bottom; no other positions occur because
        // of the two-row cap.
        if (position % 2 == 0) {
            holder.ll_bottom.setVisibility(View.GONE);
            holder.ll_top.setVisibility(View.VISIBLE);
            holder.ll_top.clearAnimation();
            holder.ll_top.setTranslationY(0f);
            holder.ll_top.setScaleX(1f);
            holder.ll_top.setScaleY(1f);
            // Deferred until after layout. The position check skips the jump if the holder has
            // been rebound or removed in the meantime.
            holder.ll_top.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.getAdapterPosition() == position) {
                        animationHelper.startJumpAnimation(holder.ll_top);
                    }
                }
            });
        } else {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.ll_top.setVisibility(View.GONE);
            holder.ll_bottom.clearAnimation();
            holder.ll_bottom.setTranslationY(0f);
            holder.ll_bottom.setScaleX(1f);
            holder.ll_bottom.setScaleY(1f);
            holder.ll_bottom.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.getAdapterPosition() == position) {
                        animationHelper.startJumpAnimation(holder.ll_bottom);
                    }
                }
            });
        }

        // Shows the count, not an energy value; appending "" passes setText a String.
        holder.tv_energy_num.setText(windChimeWithdrawalDTOBean.getCount() + "");
        holder.tv_energy_num2.setText(windChimeWithdrawalDTOBean.getCount() + "");
        holder.tv_energy_type.setText(windChimeWithdrawalDTOBean.getTitle());
        holder.tv_energy_type2.setText(windChimeWithdrawalDTOBean.getTitle());
        // Also starts a jump on the whole item at once during binding, outside the deferred
        // position check used for the halves.
        animationHelper.startJumpAnimation(holder.itemView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row slides away right away, and the server result decides through a rebind
                // whether it stays gone.
                new PhysicsSlideDownAnimator().animateRemove(holder);
                receiveEnergyQ(windChimeWithdrawalDTOBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, three entries show only indices 0 and 1 until one is claimed and removed.
        return Math.min(groupList.size(), 2);
    }

    /**
     * Sends the pid to the sign-card endpoint. Only success removes the bean and reloads the
     * activity; a failure only rebinds the list so the row slid away shows again.
     */
    private void receiveEnergyQ(EnergyNeedQ.ResultBean windChimeWithdrawalDTOBean) {
        HashMap nearbyDto = new HashMap<>();
        // Identified by pid, where EnergyNeedListAdapter sends orderNum.
        nearbyDto.put("pid", windChimeWithdrawalDTOBean.getPid());
        OkHttp3Utils.doPostString(context, "/signCard/to_sign_card", nearbyDto, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // Removing before the rebind lets the next entry, if any, fill the freed slot.
                groupList.remove(windChimeWithdrawalDTOBean);
                context.initModel();
                EnergyNeedQListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                // Rebinding with the bean still in the list brings back the row that slid away.
                EnergyNeedQListAdapter.this.notifyDataSetChanged();
            }
        });


    }

}
