/*
 * Edits a list of at most three phone numbers in place. Each row binds one PhonesBean to an
 * EditText, a delete icon and, on the last row, an add control. Typing writes straight into the
 * bean's content through a TextWatcher, so the list passed in is itself the edited result. The
 * addPhone flag starts false, which keeps rows with empty content hidden until the add control is
 * first used.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.FriendDescribeNew;
import cn.solmenix.im.ui.interfaces.Address_oneListener;

import java.util.List;

public class AddPhoneNumberAdapter extends RecyclerView.Adapter<AddPhoneNumberAdapterViewHolder> {
    private List<FriendDescribeNew.ResultBean.PhonesBean> list;
    private Context context;
    private Address_oneListener address_oneListener;
    private RegionDTO regionDTO;
    /**
     * This flag is set to true on the first add click and is never reset, so empty rows stay
     * visible from then on.
     */
    private boolean addPhone=false;

    public AddPhoneNumberAdapter(Context context, List<FriendDescribeNew.ResultBean.PhonesBean> list) {
        this.context = context;
        this.regionDTO = regionDTO;
        this.address_oneListener = address_oneListener;
        this.list = list;

    }

    @Override
    public AddPhoneNumberAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.add_phone_number, null);
        return new AddPhoneNumberAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddPhoneNumberAdapterViewHolder holder, final int position) {
        // A row is hidden only while no add has happened and its content is exactly empty; a null
        // content fails the equals check and the row shows.
        if (!addPhone&&"".equals(list.get(position).getContent())){
            holder.ll_add_phone.setVisibility(View.GONE);
        }else {
            holder.ll_add_phone.setVisibility(View.VISIBLE);
        }
        // The add control appears only on the last row, and it is dropped entirely once the list
        // holds three entries.
        if (list.size()-1==position){
            holder.tv_add_phone.setVisibility(View.VISIBLE);
        }else {
            holder.tv_add_phone.setVisibility(View.GONE);
        }
        if (list.size()==3){
            holder.tv_add_phone.setVisibility(View.GONE);
        }
        // Views are recycled, so the watcher from an earlier bind is kept in the tag and removed
        // first; otherwise the setText below would fire it and write this row's text into another
        // row's bean.
        if (holder.tv_phone_number_add.getTag() instanceof TextWatcher){
            holder.tv_phone_number_add.removeTextChangedListener((TextWatcher) holder.tv_phone_number_add.getTag());
        }
        holder.tv_phone_number_add.requestFocus();
        holder.tv_phone_number_add.setText(list.get(position).getContent());
        if (!holder.tv_phone_number_add.getText().toString().isEmpty()){
            holder.tv_phone_number_add.setSelection(holder.tv_phone_number_add.getText().length());
        }


        holder.tv_phone_number.setBackground(context.getDrawable(R.drawable.delete_phone_number));
        holder.tv_phone_number_add.setHint("填写号码");
        holder.tv_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With more than one entry the row is removed and the whole list redrawn; the only
                // remaining entry is cleared and hidden instead, so the list never becomes empty.
                if (list.size()>1){
                    list.remove(position);
                    notifyDataSetChanged();
                }else {
                    list.get(position).setContent("");
                    holder.tv_phone_number_add.setText("");
                    holder.ll_add_phone.setVisibility(View.GONE);
                }
            }
        });


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This check stops a watcher from writing past the end of the list after a
                // deletion has shortened it.
                if (position<list.size()){
                    list.get(position).setContent(charSequence.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.tv_phone_number_add.addTextChangedListener(watcher);
        holder.tv_phone_number_add.setTag(watcher);
        holder.tv_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three numbers is the cap, and a click at that size does nothing.
                if(list.size()==3){
                    return ;
                }
                // The first click on a hidden row only reveals it and saves its text. Later clicks
                // save the text and append a new empty bean, which becomes the new last row.
                if (holder.ll_add_phone.getVisibility()==View.GONE){
                    holder.ll_add_phone.setVisibility(View.VISIBLE);
                    list.get(position).setContent(holder.tv_phone_number_add.getText().toString());
                }else {
                    list.get(position).setContent(holder.tv_phone_number_add.getText().toString());
                    list.add(new FriendDescribeNew.ResultBean.PhonesBean());
                    notifyDataSetChanged();
                }

                addPhone=true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
