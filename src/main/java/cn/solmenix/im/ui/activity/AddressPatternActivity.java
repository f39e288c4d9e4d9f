/*
 * Shows the user's freight templates in a list, reloads them from the server on each resume, and
 * lets the user delete, edit or pick one. onCreate decodes the publish parameters from the "param"
 * extra as JSON and attaches the nested adapter in its template-list mode (state 1), whose rows
 * read the shared list field. A row tap writes the template id into those parameters and returns
 * them as the result. The delete button calls back into del, which posts the removal and drops the
 * row only after the server answers. The adapter's other mode (state -1) shows per-region price
 * entries and is built with its second constructor.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.Page_Address;
import cn.solmenix.im.model.Page_Address_delete;
import cn.solmenix.im.model.Template_details;
import cn.solmenix.im.model.Template_list;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.interfaces.AddressPatternActivityListener;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 快递模板
 */
public class AddressPatternActivity extends BaseActivity implements AddressPatternActivityListener {
    private TextView tv_left;
    private TextView address_pattern_add;
    private RecyclerView address_pattern_rec;
    private AddressPatternAdapter addressPatternAdapter;
    /**
     * Never changed in this class, so every list request asks for page "0".
     */
    private int page = 0;
    private TextView plplp;
    /**
     * Rows of the template list. The adapter holds this same instance, so clearing or filling it
     * here changes what it shows once notified.
     */
    private ArrayList<Template_list.ResultBean> list = new ArrayList<>();
    /**
     * Publish parameters decoded from the "param" extra. A picked template id is written into it,
     * and it is sent back as JSON.
     */
    private FriendCirclePublishParam param;
    private Page_Address page_address = new Page_Address();
    private Page_Address_delete page_Address_delete = new Page_Address_delete();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_pattern);

        // The result sent back on a row tap is this same object re-encoded, so any fields the
        // caller set survive the round trip.
        param = new Gson().fromJson(getIntent().getStringExtra("param"), FriendCirclePublishParam.class);

        initView();
        initOnclick();
        address_pattern_rec.setLayoutManager(new GridLayoutManager(this, 1));
        // State 1 selects the template-list mode: rows come from list, and taps return a template.
        addressPatternAdapter = new AddressPatternAdapter(this, list, 1, this);
        address_pattern_rec.setAdapter(addressPatternAdapter);
        DividerItemDecoration listItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        address_pattern_rec.addItemDecoration(listItemDecoration);
    }

    private void initOnclick() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address_pattern_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is opened without an id, so it starts a new template rather than
                // loading one.
                Intent intent = new Intent(AddressPatternActivity.this, AddressPatternAddActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before each request keeps rows from doubling when the user comes back, for
        // example from the add or edit screen.
        list.clear();
        okHttp();
    }

    private void okHttp() {
        page_address.setPage(page + "");
        // list and the element type are handed to the request, and onSuccess only redraws, so the
        // rows shown are whatever the request leaves in list. A failed request gives no message.
        OkHttp3Utils.doPostJsonList(this, "/logistics/template_list", page_address, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                addressPatternAdapter.notifyDataSetChanged();
            }
        }, list, Template_list.ResultBean.class);

    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        address_pattern_add = (TextView) findViewById(R.id.address_pattern_add);
        address_pattern_rec = (RecyclerView) findViewById(R.id.address_pattern_rec);
        plplp = (TextView) findViewById(R.id.plplp);


    }

    @Override
    public void del(String id, final int position) {
        // The template id is carried in the page field of the delete request.
        page_Address_delete.setPage(id);
        OkHttp3Utils.doPostString(this, "/logistics/delete_template", page_Address_delete, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                showToast("删除成功");
                // position was captured when the row was bound. The row is removed only once the
                // server reports success.
                list.remove(position);
                addressPatternAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        });
    }

    /**
     * Caches the two text views and two buttons of one address_pattern_item row.
     */
    class AddressPatternAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView address_pattern_item_tv_name;
        TextView address_pattern_item_tv_city;
        Button address_pattern_item_sett;
        Button address_pattern_item_dele;

        public AddressPatternAdapterViewHolder(View view) {
            super(view);
            address_pattern_item_tv_name = (TextView) view.findViewById(R.id.address_pattern_item_tv_name);
            address_pattern_item_tv_city = (TextView) view.findViewById(R.id.address_pattern_item_tv_city);
            address_pattern_item_sett = (Button) view.findViewById(R.id.address_pattern_item_sett);
            address_pattern_item_dele = (Button) view.findViewById(R.id.address_pattern_item_dele);
        }
    }

    //适配器
    public class AddressPatternAdapter extends RecyclerView.Adapter<AddressPatternAdapterViewHolder> {

        /**
         * Set only by the first constructor. It is used for inflating, for finishing and for
         * starting the edit screen in template-list mode.
         */
        private AddressPatternActivity context2;
        /**
         * Entries shown in state -1 mode. Set only by the second constructor.
         */
        private List<Template_details.ResultBean.MobanBean> list;
        private Context context;
        private String title;

        private AddressPatternActivityListener addressPatternActivityListener;
        /**
         * Stays -1 unless the first constructor supplies a state. onBindViewHolder and
         * getItemCount choose the data source from it.
         */
        private int state = -1;

        public AddressPatternAdapter(AddressPatternActivity addressPatternActivity, ArrayList<Template_list.ResultBean> list, int state, AddressPatternActivityListener addressPatternActivityListener) {
            this.context2 = addressPatternActivity;
            // The passed list is stored as resultBeanArrayList, and the entry list is left null in
            // this mode.
            this.resultBeanArrayList = list;
            this.state = state;
            this.addressPatternActivityListener = addressPatternActivityListener;
        }

        /**
         * Entry mode: state stays -1, so rows are region/price entries and the settings button
         * opens the per-entry settings screen.
         */
        public AddressPatternAdapter(List<Template_details.ResultBean.MobanBean> list, Context context, AddressPatternActivityListener addressPatternActivityListener, String title) {
            this.list = list;
            this.context = context;
            this.addressPatternActivityListener = addressPatternActivityListener;
            this.title = title;
        }

        private ArrayList<Template_list.ResultBean> resultBeanArrayList;

        @Override
        public AddressPatternAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            // Only one of the two contexts is set, depending on which constructor was used.
            if (context != null) {
                view = View.inflate(context, R.layout.address_pattern_item, null);
            } else {
                view = View.inflate(context2, R.layout.address_pattern_item, null);
            }
            AddressPatternAdapterViewHolder viewHolder = new AddressPatternAdapterViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AddressPatternAdapterViewHolder addressPatternAdapterViewHolder, final int position) {
            if (state == -1) {
                getCreate(addressPatternAdapterViewHolder.address_pattern_item_tv_name, addressPatternAdapterViewHolder.address_pattern_item_tv_city, position, addressPatternAdapterViewHolder.address_pattern_item_sett, addressPatternAdapterViewHolder.address_pattern_item_dele);
            } else {
                getResultBeanArrayList(addressPatternAdapterViewHolder.address_pattern_item_tv_name, addressPatternAdapterViewHolder.address_pattern_item_tv_city, position, addressPatternAdapterViewHolder.address_pattern_item_sett, addressPatternAdapterViewHolder.address_pattern_item_dele);
                addressPatternAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read at tap time, using the position the row was bound with.
                        String id = resultBeanArrayList.get(position).getId() + "";
                        Intent intent = new Intent();
                        param.setExpressTemplate(id);
                        intent.putExtra("param", new Gson().toJson(param));
                        // setResult and param belong to the enclosing activity. context2 is that
                        // same activity in this mode, so the result goes to whoever started it.
                        setResult(RESULT_OK, intent);
                        context2.finish();
                    }
                });
            }
        }

        private void getCreate(TextView address_pattern_item_tv_name, TextView address_pattern_item_tv_city, final int position, Button address_pattern_item_sett, Button address_pattern_item_dele) {
            String st = "";
            // With no entry in arr, st stays empty and is shown as it is.
            for (Template_details.ResultBean.MobanBean.ArrBean arrBean : list.get(position).getArr()) {
                st = st + arrBean.getName() + ",";
            }
            // Long lists are cut to 15 characters plus "...". For example, names Alpha, Beta,
            // Gamma and Delta give "Alpha,Beta,Gamma,Delta," (23 chars), which is cut to
            // "Alpha,Beta,Gamm" and shown as "Alpha,Beta,Gamm...". A cut that ends on a comma
            // loses the comma first.
            if (st.length() > 15) {
                st = st.substring(0, 15);
                if (st.endsWith(",")) {
                    st = st.substring(0, st.length() - 1);
                }
                st = st + "...";
            } else {
                // Short lists only lose the trailing comma, so "Alpha,Beta," shows as
                // "Alpha,Beta".
                if (st.endsWith(",")) {
                    st = st.substring(0, st.length() - 1);
                }
            }
            address_pattern_item_tv_name.setText(st);
            address_pattern_item_tv_city.setText("运费:  "+list.get(position).getPrice()+"元");

            address_pattern_item_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressPatternActivityListener != null) {
                        // Entries carry no server id here, so the listener gets an empty id and
                        // relies on the position.
                        addressPatternActivityListener.del("", position);
                    }
                }
            });
            address_pattern_item_sett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is passed as JSON, together with the template title and the
                    // entry's position in the list.
                    Intent intent = new Intent(context, AddressPatternAddSettingActivity.class);
                    intent.putExtra("mobanBean", new Gson().toJson(list.get(position)));
                    intent.putExtra("title", title);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

        private void getResultBeanArrayList(TextView address_pattern_item_tv_name, TextView address_pattern_item_tv_city, final int position, Button adress_pattern_setting, Button address_pattern_item_dele) {
            address_pattern_item_tv_name.setText(resultBeanArrayList.get(position).getTitle());
            address_pattern_item_tv_city.setText(resultBeanArrayList.get(position).getTip());

            address_pattern_item_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressPatternActivityListener != null) {
                        addressPatternActivityListener.del(resultBeanArrayList.get(position).getId() + "", position);
                    }
                }
            });

            adress_pattern_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the add screen with an id puts it in edit mode, where it loads that
                    // template's entries.
                    Intent intent = new Intent(context2, AddressPatternAddActivity.class);
                    intent.putExtra("id", resultBeanArrayList.get(position).getId() + "");
                    intent.putExtra("title", resultBeanArrayList.get(position).getTitle());
                    context2.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // State -1 counts entries; any other state counts templates.
            if (state == -1) {
                return list.size();
            }
            return resultBeanArrayList.size();
        }
    }
}
