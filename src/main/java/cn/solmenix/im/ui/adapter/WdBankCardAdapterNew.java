/*
 * Works like WdBankCardAdapter but is backed by a plain list of BankListNew.ResultBean. Each row
 * shows a round bank icon, and the last row opens AddBankActivityNew. The selected index is not
 * kept in the adapter. Instead every bean carries the same selectCardBack value, and a row shows
 * its tick when that value equals its own position. A tap writes the tapped position into every
 * bean and sets the tapped bean's selectCard flag. It then asks the activity to refresh the
 * account and close the dialog, and rebinds all rows.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankListNew;
import cn.solmenix.im.ui.activity.AddBankActivityNew;
import cn.solmenix.im.ui.activity.WithdrawalActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class WdBankCardAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private WithdrawalActivity context;
    private ArrayList<BankListNew.ResultBean> bankAlipay;

    private int BANK = 1;
    private int ADD = 2;
    public WdBankCardAdapterNew(WithdrawalActivity context, ArrayList<BankListNew.ResultBean> bankAlipay) {
        this.context = context;
        this.bankAlipay = bankAlipay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == BANK) {
            View view = View.inflate(context, R.layout.item_select_common, null);
            holder = new WdBankCardHolderNew(view);
        } else {
            View view = View.inflate(context, R.layout.fragment_withdrawal_zfb, null);
            holder = new BankAddHolderNew(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WdBankCardHolderNew) {
            WdBankCardHolderNew wbchn = (WdBankCardHolderNew) holder;
            final BankListNew.ResultBean resultBean = bankAlipay.get(position);
            wbchn.content.setText(resultBean.getCodeName());
            Glide.with(context).load(resultBean.getIconUrl()).apply(new RequestOptions().circleCrop()).into(wbchn.iv_bank_icon);
            // Compares the shared index stored on the bean with this row's position; for example,
            // after row 1 is tapped, every bean holds 1 and only row 1 is ticked.
            wbchn.icon.setSelected(resultBean.getSelectCardBack() == position);
            // Each bind clears selectCard. A tap sets it on the tapped bean just before
            // selectedAcc runs, and the rebind requested afterwards clears it again on any row
            // that is rebound.
            resultBean.setSelectCard(false);
            wbchn.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultBean.setSelectCard(true);
                    // Every bean gets the index, so the comparison above works whichever bean is
                    // bound.
                    for (BankListNew.ResultBean bean : bankAlipay) {
                        bean.setSelectCardBack(position);
                    }

                    context.selectedAcc();
                    context.dismissTypeDialog();
                    // Rebinds last so the tick moves to the tapped row.
                    notifyDataSetChanged();
                }
            });

        } else if (holder instanceof BankAddHolderNew) {
            BankAddHolderNew bahn = (BankAddHolderNew) holder;
            bahn.item.setContent("添加银行卡");
            bahn.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddBankActivityNew.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (bankAlipay == null) {
            return ADD;
        }
        // The position equal to the list size is the trailing add row.
        return position == bankAlipay.size() ? ADD : BANK;
    }

    @Override
    public int getItemCount() {
        // A null list gives just the add row; for example, 2 cards give 3 rows.
        return bankAlipay == null ? 1 : bankAlipay.size() + 1;
    }

}
