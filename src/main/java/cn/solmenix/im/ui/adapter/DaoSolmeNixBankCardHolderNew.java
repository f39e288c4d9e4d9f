/*
 * Holds the views of one bank-card row for DaoSolmeNixBankCardAdapterNew. item is the tappable
 * row, content shows the card type, tv_id_card shows the masked number and iv_bank_icon shows the
 * round bank icon. All are found by id in the inflated row layout.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class DaoSolmeNixBankCardHolderNew extends RecyclerView.ViewHolder {
    LinearLayout item;
    ImageView icon;
    TextView content;
    TextView tv_id_card;
    ImageView iv_bank_icon;

    public DaoSolmeNixBankCardHolderNew(View itemView) {
        super(itemView);
        item = (LinearLayout) itemView.findViewById(R.id.ll_item_select_common);
        // icon is found but never bound by DaoSolmeNixBankCardAdapterNew.
        icon = (ImageView) itemView.findViewById(R.id.iv_common_icon);
        content = (TextView) itemView.findViewById(R.id.tv_common_content);
        tv_id_card = (TextView) itemView.findViewById(R.id.tv_id_card);
        iv_bank_icon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
    }
}
