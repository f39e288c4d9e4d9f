/*
 * Holds the views of one phone-number row, each looked up once per inflated view: the EditText for
 * the number, the delete icon, the container whose visibility hides empty entries, and the add
 * control.
 */
package cn.solmenix.im.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;

class AddPhoneNumberAdapterViewHolder extends RecyclerView.ViewHolder {
    EditText tv_phone_number_add;
    ImageView tv_phone_number;
    LinearLayout ll_add_phone;
    LinearLayout tv_add_phone;
    public AddPhoneNumberAdapterViewHolder(View itemView) {
        super(itemView);
        tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
        tv_phone_number_add = itemView.findViewById(R.id.tv_phone_number_add);
        ll_add_phone = itemView.findViewById(R.id.ll_add_phone);
        tv_add_phone = itemView.findViewById(R.id.tv_add_phone);


    }
}
