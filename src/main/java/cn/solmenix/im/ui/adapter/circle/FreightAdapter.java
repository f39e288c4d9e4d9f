/*
 * Edits a list of Freight rows, each with its region names and a price field. Price edits go from
 * FreightAdapterViewHolder's text watcher into the Freight at the holder's current position, so
 * the list holds what was typed. Only the last row shows an add image, which reports its position
 * and current price to FreightListener.onImageAddClick; every earlier row shows a remove image
 * that calls onImageJianClick. As an Address_one_az_Listener, it stores the chosen names on a row
 * through onTextSuccessClick(List, int) and redraws that row.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.Freight;
import cn.solmenix.im.ui.interfaces.Address_one_az_Listener;
import cn.solmenix.im.ui.interfaces.FreightListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FreightAdapter extends RecyclerView.Adapter<FreightAdapterViewHolder> implements Address_one_az_Listener {

    private Context context;
    private List<Freight> list;
    private FreightListener freightListener;
    private RegionDTO regionDTO;
    private ArrayList<String> list2;

    public FreightAdapter(Context context, List<Freight> list, FreightListener freightListener, RegionDTO regionDTO, ArrayList<String> list2) {
        this.context = context;
        this.list = list;
        this.freightListener = freightListener;
        this.regionDTO = regionDTO;
        this.list2 = list2;
    }

    @Override
    public FreightAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.freight_rec_item, null);
        // Writes each edit straight into the Freight at the holder's current position. Empty text,
        // or text that is not yet a number such as ".", stores 0.0.
        FreightAdapterViewHolder freightAdapterViewHolder = new FreightAdapterViewHolder(view, new FreightAdapterViewHolder.OnEditTextChangeListener() {
            @Override
            public void onTextChanged(String text, int position) {
                if (text.length() > 0) {
                    try {
                        list.get(position).setPrice(Double.parseDouble(text));
                    } catch (NumberFormatException e) {
                        list.get(position).setPrice(0.0);
                    }
                } else {
                    list.get(position).setPrice(0.0);
                }
            }
        });
        return freightAdapterViewHolder;
    }

    @Override
    public void onViewRecycled(FreightAdapterViewHolder holder) {
        // Removes the TextWatcher kept in the price field's tag. If the tag holds anything else,
        // null is passed.
        holder.ed_freight_sf.removeTextChangedListener(holder.ed_freight_sf.getTag() instanceof TextWatcher ? (TextWatcher) holder.ed_freight_sf.getTag() : null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(FreightAdapterViewHolder holder, final int position) {
        // Only the last position gets the add image. With 3 rows, position 2 shows add and
        // positions 0 and 1 show remove. Because the choice depends on list size, growing the list
        // also needs the old last row to be bound again.
        if (position == list.size() - 1) {
            Glide.with(context).load(R.drawable.add_addreass).into(holder.freight_img);
            holder.freight_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (freightListener != null) {
                        // An empty field sends 0.0; any other text is parsed as a double, so
                        // "12.5" sends 12.5.
                        if (holder.ed_freight_sf.getText().toString().length() > 0) {
                            freightListener.onImageAddClick(position, Double.parseDouble(holder.ed_freight_sf.getText().toString()));
                        } else {
                            freightListener.onImageAddClick(position, 0.0);
                        }
                    }
                }
            });
        } else {
            Glide.with(context).load(R.drawable.decrease_addreass).into(holder.freight_img);
            holder.freight_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freightListener.onImageJianClick(position);
                }
            });
        }
        // Joins the names with "、", drops the trailing separator, and if the result is longer than
        // 7 characters keeps the first 5 plus "...". For example, ["ab","cd","ef"] gives
        // "ab、cd、ef" (8 characters), which shows as "ab、cd...". A null or empty list shows an
        // empty string.
        String address = "";
        if (null != list.get(position).getAddress() && !list.get(position).getAddress().isEmpty()) {
            for (String string : list.get(position).getAddress()) {
                address += (string + "、");
            }
            address = address.substring(0, address.length() - 1);
            if (address.length() > 7) {
                address = address.substring(0, 5) + "...";
            }
        }
        holder.tv_address.setText(address);

        // A price of 0 or less shows an empty field instead of "0.0"; a positive one shows
        // Double's text form, so 10 shows as "10.0". Setting the text fires the holder's watcher,
        // which writes the shown value back into the Freight, so a negative price is stored as 0.0
        // after binding.
        if (list.get(position).getPrice() > 0) {
            holder.ed_freight_sf.setText(list.get(position).getPrice() + "");
        } else {
            holder.ed_freight_sf.setText("");
        }

        realAddress(holder.freight_address, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void realAddress(RelativeLayout freight_address, final int position) {
        freight_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionDTO regionDTO2 = regionDTO;
            }
        });
    }

    @Override
    public void onTextClick(int Position) {

    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList. notifyItemChanged rebinds
     * only that row, so its shortened address text is rebuilt.
     */
    @Override
    public void onTextSuccessClick(List<String> string, int position) {
        list.get(position).setAddress((ArrayList<String>) string);
        notifyItemChanged(position);
    }

    @Override
    public void onTextSuccessClick(ArrayList<String> string) {

    }
}
