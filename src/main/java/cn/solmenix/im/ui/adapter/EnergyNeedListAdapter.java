/*
 * Shows up to two energy-need entries from the caller's list and claims one when it is tapped. The
 * row at position 0 uses the top half of the item layout and the row at position 1 uses the bottom
 * half. Each visible half gets a jump animation after layout. A tap slides the row away at once
 * and posts the entry's order number. The server callback then removes the bean from the shared
 * list, asks the activity to reload, and rebinds both rows.
 */
package cn.solmenix.im.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.EnergyNeedS;
import cn.solmenix.im.ui.activity.energy_seller.EnergyCenterActivity;
import cn.solmenix.im.ui.adapter.viewholders.EnergyNeedListHolders;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.PhysicsSlideDownAnimator;
import cn.solmenix.im.utils.SafeJumpAnimationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class EnergyNeedListAdapter extends RecyclerView.Adapter<EnergyNeedListHolders> {

    private int cPosition = -1;
    /**
     * One helper is shared by every holder, so every row's jump animation goes through the same
     * instance.
     */
    private SafeJumpAnimationHelper animationHelper = new SafeJumpAnimationHelper();
    /**
     * Held by reference, not copied, so the removal in receiveEnergy also changes the list the
     * activity passed in.
     */
    private List<EnergyNeedS.ResultBean> groupList;
    /**
     * Typed as the concrete activity because the success callback calls its initModel to reload
     * the page.
     */
    private EnergyCenterActivity context;
    private TextView tv_wind_receive;

    public EnergyNeedListAdapter(List<EnergyNeedS.ResultBean> groupList, EnergyCenterActivity context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public EnergyNeedListHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, RecyclerView supplies default layout params instead of the item root's
        // own layout attributes being applied against the parent.
        View view = android.view.View.inflate(context, R.layout.item_energy_need_list, null);
        return new EnergyNeedListHolders(view);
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
    public void onBindViewHolder(EnergyNeedListHolders holder, final int position) {
        EnergyNeedS.ResultBean windChimeWithdrawalDTOBean = groupList.get(position);
        // Because getItemCount caps at two, only two cases occur: position 0 shows ll_top and
        // position 1 shows ll_bottom.
        if (position % 2 == 0) {
            holder.ll_bottom.setVisibility(View.GONE);
            holder.ll_top.setVisibility(View.VISIBLE);
            // Clears translation and scale left by an earlier jump or slide-down before a new jump
            // starts on the reused view.
            holder.ll_top.clearAnimation();
            holder.ll_top.setTranslationY(0f);
            holder.ll_top.setScaleX(1f);
            holder.ll_top.setScaleY(1f);
            // Posting waits until the view is laid out. If the holder has been rebound to another
            // position or removed by then, its adapter position no longer matches and no jump
            // starts.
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

        // Appending "" turns the value into a String whatever its type. Both halves are filled
        // because either one may be the visible one.
        holder.tv_energy_num.setText(windChimeWithdrawalDTOBean.getEnergy() + "");
        holder.tv_energy_num2.setText(windChimeWithdrawalDTOBean.getEnergy() + "");
        holder.tv_energy_type.setText(windChimeWithdrawalDTOBean.getTitle());
        holder.tv_energy_type2.setText(windChimeWithdrawalDTOBean.getTitle());
        // The listener captures the bean itself rather than its position, so a later shift in the
        // list does not change which entry is claimed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-down runs before any response arrives. The rebind in either callback
                // then removes the row or brings it back.
                new PhysicsSlideDownAnimator().animateRemove(holder);
                receiveEnergy(windChimeWithdrawalDTOBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, with five entries only indices 0 and 1 are shown; after a successful claim
        // removes index 0, the old index 2 moves into view.
        return Math.min(groupList.size(), 2);
    }

    /**
     * Claims this need by posting its order number. On success, the bean is removed, the activity
     * reloads, and the whole list is rebound. On failure, the list is rebound so the hidden row
     * shows again; doPostString has already shown the error.
     */
    private void receiveEnergy(EnergyNeedS.ResultBean windChimeWithdrawalDTOBean) {
        HashMap nearbyDto = new HashMap<>();
        nearbyDto.put("orderNum", windChimeWithdrawalDTOBean.getOrderNum());
        OkHttp3Utils.doPostString(context, "/signCard/sign_energy", nearbyDto, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // remove(Object) drops the first element equal to this bean, so a bean already
                // gone leaves the list unchanged.
                groupList.remove(windChimeWithdrawalDTOBean);
                context.initModel();
                EnergyNeedListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
                EnergyNeedListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Moves the view up 40 pixels over 500 ms, speeding up, then drops it back over 500 ms with a
     * bounce.
     */
    private void startRealisticJumpAnimation(final android.view.View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        // 第一段：快速上升（加速效果）
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(view, "translationY",
                0, -40);
        upAnim.setDuration(500);
        upAnim.setInterpolator(new AccelerateInterpolator());

        // 第二段：下落回弹
        ObjectAnimator downAnim = ObjectAnimator.ofFloat(view, "translationY",
                -40, 0);
        downAnim.setDuration(500);
        downAnim.setInterpolator(new BounceInterpolator());

        // Sequential play makes the fall start only after the rise ends, so one cycle lasts 1000
        // ms.
        animatorSet.playSequentially(upAnim, downAnim);
        animatorSet.start();

        // 重复动画
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The call repeats every 2000 ms, so a 1000 ms pause follows each cycle. Once the
                // view is detached, no further cycle is scheduled and the loop stops.
                if (view.isAttachedToWindow()) {
                    startRealisticJumpAnimation(view);
                }
            }
        }, 2000);
    }
}
