/*
 * Lists the user's bank cards; each row shows the card type, a circle-cropped bank icon and the
 * card number masked down to its last four characters. Tapping a row clears the card's
 * selectCardBack flag and opens AddBankActivityNew with the card number as the bankNo extra. Every
 * row uses the single view type BANK.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.BankList;
import cn.solmenix.im.ui.activity.AddBankActivityNew;
import cn.solmenix.im.ui.activity.DaoSolmeNixBankActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DaoSolmeNixBankCardAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BankList.ResultBean> bankAlipay;
    /**
     * The only view type; getItemViewType always returns it, so onCreateViewHolder never reaches
     * its null result.
     */
    private int BANK = 1;
    private DaoSolmeNixBankActivity context;

    public DaoSolmeNixBankCardAdapterNew(DaoSolmeNixBankActivity context, ArrayList<BankList.ResultBean> bankAlipay) {
        this.context = context;
        this.bankAlipay = bankAlipay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BANK) {
            View bankCard = View.inflate(context, R.layout.item_select_common_daomenkou, null);
            holder = new DaoSolmeNixBankCardHolderNew(bankCard);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DaoSolmeNixBankCardHolderNew dmkbchn = (DaoSolmeNixBankCardHolderNew) holder;

        final BankList.ResultBean resultBean = bankAlipay.get(position);
        dmkbchn.content.setText(resultBean.getCardType());
        // Glide is tied to the activity passed in, and the icon is cropped to a circle.
        Glide.with(context).load(resultBean.getIconUrl()).apply(new RequestOptions().circleCrop())
                .into(dmkbchn.iv_bank_icon);
        String cardNumber = resultBean.getCardNumber();
        // Keeps the last four characters after a fixed mask: 6222021234 shows ****1234, while the
        // two-character 12 starts at max(0, -2) = 0 and shows ****12. cardNumber must not be null.
        dmkbchn.tv_id_card.setText("****" + cardNumber.substring(Math.max(0, cardNumber.length() - 4)));
        dmkbchn.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the bean held in the adapter's list itself before the new screen opens.
                resultBean.setSelectCardBack(0);
                Intent intent = new Intent(DaoSolmeNixBankCardAdapterNew.this.context, AddBankActivityNew.class);
                intent.putExtra("bankNo", resultBean.getCardNumber());
                DaoSolmeNixBankCardAdapterNew.this.context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return BANK;
    }

    @Override
    public int getItemCount() {
        return bankAlipay.size();
    }

}
