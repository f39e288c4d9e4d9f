/*
 * Renders daily check-in cells from SignListBean entries. Each bind chooses one of three states
 * (expired, today, or other) and, within each, signed (status 1) or not. The state decides which
 * of two background images shows and whether the tv_check_in_w label appears. Tapping today's cell
 * requests /promotion/sign_receive through OkHttp3Utils. On success the entry is marked signed in
 * memory and today's image is switched, so later binds keep the signed look.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CheckInModel;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.ui.adapter.viewholders.CheckInHolders;
import cn.solmenix.im.utils.OkHttp3Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class CheckInListAdapter extends RecyclerView.Adapter<CheckInHolders> {

    private Context context;
    private List<CheckInModel.ResultBean.SignListBean> groupList;

    private int checkPosition = -1;

    public CheckInListAdapter(List<CheckInModel.ResultBean.SignListBean> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public CheckInHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply layout params for the root
        // from the XML.
        View view = View.inflate(context, R.layout.item_check_in, null);
        CheckInHolders myholder = new CheckInHolders(view);
        return myholder;
    }


    @Override
    public void onBindViewHolder(final CheckInHolders holder, final int position) {
        final CheckInModel.ResultBean.SignListBean signListBean = groupList.get(position);
        // Set on every bind, which restores the date on a recycled holder whose text was replaced
        // by the expired label below.
        holder.tv_check_in_date.setText(signListBean.getDateStr());
        // isExpired is checked first, so an entry with isExpired=1, isToday=1 and status=0 draws
        // as expired with check_in_lost, not as today.
        if (signListBean.getIsExpired() == 1) {
            holder.iv_back.setVisibility(View.VISIBLE);
            holder.iv_back1.setVisibility(View.GONE);
            if (signListBean.getStatus() == 1) {//1成功0失败
                holder.iv_back.setBackgroundResource(R.drawable.already_check_in);
                holder.tv_check_in_w.setVisibility(View.GONE);
            } else {//过期
                holder.tv_check_in_w.setVisibility(View.GONE);
                holder.iv_back.setBackgroundResource(R.drawable.check_in_lost);
                // Only expired, unsigned cells replace the date with a fixed label.
                holder.tv_check_in_date.setText("过期");
            }
        } else if (signListBean.getIsToday() == 1) {//当日
            holder.tv_check_in_w.setVisibility(View.GONE);
            holder.iv_back.setVisibility(View.GONE);
            holder.iv_back1.setVisibility(View.VISIBLE);
            if (signListBean.getStatus() == 1) {
                holder.iv_back1.setBackgroundResource(R.drawable.check_in_already_today);
            } else {
                holder.iv_back1.setBackgroundResource(R.drawable.check_in_today);
            }
        } else {
            holder.iv_back.setVisibility(View.VISIBLE);
            holder.iv_back1.setVisibility(View.GONE);
            if (signListBean.getStatus() == 1) {//1成功0失败
                holder.iv_back.setBackgroundResource(R.drawable.already_check_in);
                holder.tv_check_in_w.setVisibility(View.GONE);
            } else {
                holder.tv_check_in_w.setVisibility(View.VISIBLE);
                holder.iv_back.setBackgroundResource(R.drawable.check_in_next);
            }
        }

        // Only a cell with isToday 1 sends a request; taps on any other cell do nothing. Each tap
        // sends a new request, including when status is already 1.
        holder.rl_check_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signListBean.getIsToday() == 1) {
                    OkHttp3Utils.doGetString(context, "/promotion/sign_receive", new OkHttp3Utils.CF() {
                        @Override
                        public void onSuccess(Call call, BaseString body) throws IOException {
                            // Writing the status into the shared bean makes the signed state
                            // survive rebinding. The image change alone would be lost on the next
                            // bind.
                            signListBean.setStatus(1);
                            holder.iv_back1.setBackgroundResource(R.drawable.check_in_already_today);
                        }

                        @Override
                        public void onFail(Call call, Exception e) {

                        }


                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }


}
