/*
 * Shows a letter index (list_az) beside a list of region names (list_string). Tapping a letter
 * scans list_string for the first name whose spelling from CharacterParser starts with that
 * letter. It passes that index to Address_one_az_Listener.onTextClick so the other list can scroll
 * there. Letters with no matching name do nothing.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.interfaces.Address_one_az_Listener;
import cn.solmenix.im.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Map;

public class Address_one_az_Adapter extends RecyclerView.Adapter<Address_one_az_ViewHolder> {

    private Context context;
    private ArrayList<String> list_az;
    private Address_one_az_Listener address_one_az_Listener;
    private ArrayList<String> list_string;

    private Map<Character, Integer> indexMap;

    public Address_one_az_Adapter(Context context,
                                  ArrayList<String> list_az,
                                  Address_one_az_Listener address_one_az_Listener,
                                  ArrayList<String> list_string) {
        this.context = context;
        this.list_az = list_az;
        this.address_one_az_Listener = address_one_az_Listener;
        this.list_string = list_string;
    }

    @Override
    public Address_one_az_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.address_one_az_item, null);
        return new Address_one_az_ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Address_one_az_ViewHolder holder, int position) {
        final String s = list_az.get(position);
        holder.tv_name.setText(s);
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first character of the row text is used, so a row "B" searches for 'B'.
                // The char widens to int for the comparison in getPositionForSection.
                int i = getPositionForSection(s.charAt(0));
                Log.i("aaaaaaaaaaaaaa", i + "");
                if (i != -1) {
                    Log.e("让左边RecyclerView滚动到指定位置", i + "");
                    address_one_az_Listener.onTextClick(i);
                }
            }
        });
    }

    /**
     * 这里就是根据首字母去判断返回首字母对应的在list_string集合中的位置
     *
     * @param sectionIndex 首字母
     * @return 首字母所在list_string集合中的位置
     */
    public int getPositionForSection(int sectionIndex) {
        String uppercase;
        for (int i = 0; i < list_string.size(); i++) {
            String s = list_string.get(i);
            // The spelling is computed before the empty check on the next line, so getSpelling
            // also runs for empty names.
            uppercase = CharacterParser.getInstance().getSpelling(s).toUpperCase();
            // The name "重庆" always counts as 'C', whatever spelling is computed for it; every
            // other name uses the first character of its upper-cased spelling. The first matching
            // index in list order wins, so in a list grouped by letter the result is the start of
            // the group.
            if (!TextUtils.isEmpty(s) && (s.equals("重庆") ? 'C' : uppercase.toUpperCase().charAt(0)) == sectionIndex) {
                Log.i("uppercase", i + "");
                return i;
            }
        }
        // -1 means no name starts with the letter, and the click handler then skips the listener
        // call.
        return -1;
    }

    @Override
    public int getItemCount() {
        return list_az.size();
    }
}
