/*
 * Lists DeviceUserList.ResultBean entries for switching accounts. Each row shows a nickname, a
 * portrait and a user id. Row and delete taps go to ChangeAccountActivityL with the holder's
 * current position. The check icon is decided by comparing each entry's user id with the
 * activity's netUser account. mPosition and isClick are stored and exposed through getters, but
 * binding never reads them.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DeviceUserList;
import cn.solmenix.im.ui.activity.ChangeAccountActivityNew;
import cn.solmenix.im.ui.interfaces.ChangeAccountActivityL;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountListAdapterNew extends RecyclerView.Adapter<MyTipViewHolderNew> {
    private boolean isClick = false;
    private ChangeAccountActivityL changeAccountActivityL;
    private List<DeviceUserList.ResultBean> list = new ArrayList<>();
    /**
     * The concrete activity type is needed here because binding reads its netUser field and
     * creation uses its layout inflater.
     */
    private ChangeAccountActivityNew context;
    private int mPosition = -1;

    public int getmPosition() {
        return mPosition;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setmPosition(int mPosition, boolean isClick) {
        this.mPosition = mPosition;
        this.isClick = isClick;
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setList(List<DeviceUserList.ResultBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public ChangeAccountListAdapterNew(ChangeAccountActivityNew context, List<DeviceUserList.ResultBean> list, ChangeAccountActivityL changeAccountActivityL) {
        this.context = context;
        this.list = list;
        this.changeAccountActivityL = changeAccountActivityL;
    }

    @Override
    public MyTipViewHolderNew onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = context.getLayoutInflater().inflate(R.layout.selected_tip_list_item, viewGroup, false);
        final MyTipViewHolderNew holder = new MyTipViewHolderNew(view);
        // Attached once per holder; the position is resolved at tap time with getAdapterPosition.
        holder.ll_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeAccountActivityL != null) {
                    changeAccountActivityL.initClick(holder.getAdapterPosition());
                }
            }
        });
        holder.ll_collect_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeAccountActivityL != null) {
                    changeAccountActivityL.initClickDel(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyTipViewHolderNew holder, int i) {
        DeviceUserList.ResultBean bean = list.get(i);
        holder.mTvTipName.setText(bean.getNickName());
        ImageLoaderUtils.displayUserPortraitImage(bean.getPortraitUri(), holder.dongtai_portrait);
        holder.tv_tip_name_id.setText("" + bean.getUserId());

        // The user id is compared as text, so a numeric id 1024 becomes "1024" and matches an
        // stAccount of "1024". context.netUser and its stAccount must be non-null whenever rows
        // are bound.
        if (context.netUser.getStAccount().equals("" + bean.getUserId())) {
            holder.mImgSelectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mImgSelectedIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
