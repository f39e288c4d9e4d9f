/*
 * Fills the bank card picker on the withdrawal screen with one row per saved card from the
 * BankAlipay model, followed by a final row that opens the add-card screen. getItemCount adds one
 * to the card count. getItemViewType marks the position equal to that count as the add row, or the
 * only position when the card list is null. Tapping a card stores its index as the selected card
 * on the shared BankAlipay and sets its default flag to 1. It then hands the model back to the
 * activity and asks the activity to refresh the chosen account and close the dialog.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankAlipay;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.ui.activity.AddBankActivity;
import cn.solmenix.im.ui.activity.WithdrawalActivity;

public class WdBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private WithdrawalActivity context;
    private BankAlipay bankAlipay;
    /**
     * View type codes. BANK rows bind a card, and any other type gets the add-card row.
     */
    private int BANK = 1;
    private int ADD = 2;
    public WdBankCardAdapter(WithdrawalActivity context, BankAlipay bankAlipay) {
        this.context = context;
        this.bankAlipay = bankAlipay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == BANK) {
            View view = View.inflate(context, R.layout.item_select_common, null);
            holder = new WdBankCardHolder(view);
        } else {
            View view = View.inflate(context, R.layout.fragment_withdrawal_zfb, null);
            holder = new BankAddHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WdBankCardHolder) {
            WdBankCardHolder wbchn = (WdBankCardHolder) holder;
            // Only reached for positions below the card count, so the index is always valid for
            // the card list.
            final DmkBankCard card = bankAlipay.getBankCards().get(position);
            wbchn.content.setText(context.getBankContent(card));
            // The tick is on when this row's index equals the selection stored on the model.
            wbchn.icon.setSelected(bankAlipay.getSelectCard() == position);
            wbchn.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is updated and passed to the activity before selectedAcc and
                    // dismissTypeDialog are called.
                    bankAlipay.setSelectCard(position);
                    bankAlipay.setIsDefault(1);
                    context.setBankAlipay(bankAlipay);
                    context.selectedAcc();
                    context.dismissTypeDialog();
                }
            });

        } else if (holder instanceof BankAddHolder) {
            BankAddHolder holder1 = (BankAddHolder) holder;
            holder1.item.setContent("添加银行卡");
            holder1.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddBankActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (bankAlipay.getBankCards() == null) {
            return ADD;
        }
        return position == bankAlipay.getBankCards().size() ? ADD : BANK;
    }

    @Override
    public int getItemCount() {
        // A null list still gives one row, the add-card row; for example, 3 cards give 4 rows,
        // with the add row at position 3.
        return bankAlipay.getBankCards() == null ? 1 : bankAlipay.getBankCards().size() + 1;
    }

}
