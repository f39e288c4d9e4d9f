/*
 * Lists NetUser accounts for switching. Each row shows a nickname, an avatar and an account
 * number, and a check icon marks the selected row. The selection is stored as mPosition plus
 * isClick and is set from outside through setmPosition. Taps on a row and on its delete area go to
 * ChangeAccountActivityL with the holder's current adapter position, which leaves selection and
 * deletion to that listener.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.ui.activity.ChangeAccountActivity;
import cn.solmenix.im.ui.interfaces.ChangeAccountActivityL;
import cn.solmenix.im.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountListAdapter extends RecyclerView.Adapter<MyTipViewHolder> {
    private boolean isClick = false;
    private ChangeAccountActivityL changeAccountActivityL;
    private List<NetUser> list = new ArrayList<>();
    private ChangeAccountActivity context;
    /**
     * -1 matches no row, so no icon is shown until setmPosition stores a real index.
     */
    private int mPosition = -1;

    public int getmPosition() {
        return mPosition;
    }

    public boolean isClick() {
        return isClick;
    }

    /**
     * Only stores the values and does not notify. Rows already on screen change only after the
     * caller triggers a rebind.
     */
    public void setmPosition(int mPosition, boolean isClick) {
        this.mPosition = mPosition;
        this.isClick = isClick;
    }

    /**
     * Swaps the list reference and redraws every row. mPosition is not reset, so it now refers to
     * that index in the new list.
     */
    public void setList(List<NetUser> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public ChangeAccountListAdapter(ChangeAccountActivity context, List<NetUser> list, ChangeAccountActivityL changeAccountActivityL) {
        this.context = context;
        this.list = list;
        this.changeAccountActivityL = changeAccountActivityL;
    }

    @Override
    public MyTipViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = context.getLayoutInflater().inflate(R.layout.selected_tip_list_item, viewGroup, false);
        final MyTipViewHolder holder = new MyTipViewHolder(view);
        // Listeners are attached once per holder rather than on each bind. getAdapterPosition is
        // read at tap time, so it reports the row the holder currently shows;
        // RecyclerView.NO_POSITION is passed on unchanged.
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
    public void onBindViewHolder(MyTipViewHolder holder, int i) {
        NetUser netuser = list.get(i);
        holder.mTvTipName.setText(netuser.getNickname());
        ImageLoaderUtils.displayUserPortraitImage(netuser.getAvatar_url(), holder.dongtai_portrait);
        // Prefixing "" turns the account value into text whatever its type, as setText needs a
        // CharSequence.
        holder.tv_tip_name_id.setText("" + netuser.getStAccount());
        // The icon is visible only when this row equals mPosition and isClick is true. Every other
        // case hides it, which also clears an icon left over on a recycled holder.
        if (getmPosition() == i && isClick == true) {
            holder.mImgSelectedIcon.setVisibility(View.VISIBLE);
        } else if (getmPosition() == i && isClick == false) {
            holder.mImgSelectedIcon.setVisibility(View.GONE);
        } else {
            holder.mImgSelectedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
