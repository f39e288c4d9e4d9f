/*
 * Holds the address area, price field, add or remove image and address text of one
 * freight_rec_item row. The two-argument constructor also attaches a TextWatcher: on every change
 * to the price field it passes the new text and the holder's current position to the
 * OnEditTextChangeListener. FreightAdapter uses this to keep each Freight's price in step with the
 * field. The one-argument constructor looks up the same views but adds no watcher.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;

class FreightAdapterViewHolder extends RecyclerView.ViewHolder {


    RelativeLayout freight_address;
    WeChatMoneyEditText ed_freight_sf;
    ImageView freight_img;
    TextView tv_address;
    private OnEditTextChangeListener listener;

    public FreightAdapterViewHolder(View itemView) {
        super(itemView);
        freight_address = (RelativeLayout) itemView.findViewById(R.id.freight_address);
        ed_freight_sf = (WeChatMoneyEditText) itemView.findViewById(R.id.ed_freight_sf);
        freight_img = (ImageView) itemView.findViewById(R.id.freight_img);
        tv_address = (TextView) itemView.findViewById(R.id.tv_address);
    }

    /**
     * Receives the whole field text after each change, together with the position of the row the
     * field belongs to.
     */
    public interface OnEditTextChangeListener {
        public void onTextChanged(String text, int position);
    }

    public FreightAdapterViewHolder(View itemView, final OnEditTextChangeListener listener) {
        super(itemView);
        freight_address = (RelativeLayout) itemView.findViewById(R.id.freight_address);
        ed_freight_sf = (WeChatMoneyEditText) itemView.findViewById(R.id.ed_freight_sf);
        freight_img = (ImageView) itemView.findViewById(R.id.freight_img);
        tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        this.listener = listener;

        ed_freight_sf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // The position is read when the text changes rather than at construction,
                    // because a reused holder shows a different row each time it is bound.
                    listener.onTextChanged(s.toString(), getPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
