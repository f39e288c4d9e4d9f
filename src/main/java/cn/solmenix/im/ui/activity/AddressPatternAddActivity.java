/*
 * Builds a new freight template, or edits an existing one, from a list of entries, each a set of
 * regions with one price. Region names are turned into ids through map, which initCreate fills
 * from the region data cached in the "address_pattern_city" preferences and addressOk fills again
 * from the server. With an "id" extra, the template's entries are loaded into the static list. New
 * entries come back from the settings screen through the "address_pattern" preferences, which
 * onResume turns into an entry and onPause clears. The save button posts the whole template to the
 * add or edit endpoint and closes the screen on success.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.GlobalStringCollectionSingleton;
import cn.solmenix.im.model.GlobalStringCollectionSingletonEnd;
import cn.solmenix.im.model.GlobalStringCollectionSingletonStart;
import cn.solmenix.im.model.Page_Address_delete;
import cn.solmenix.im.model.Template_details;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.AddressPatternAdapter;
import cn.solmenix.im.ui.interfaces.AddressPatternActivityListener;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class AddressPatternAddActivity extends BaseActivity implements AddressPatternActivityListener
{
    private TextView tv_left;
    private RecyclerView address_pattern_add_rec;
    private TextView address_pattern_add;
    private AddressPatternAdapter addressPatternAdapter;

    private SharedPreferences sp;
    private SharedPreferences sp_title;
    private SharedPreferences sp_city;
    /**
     * Static, so it outlives this activity. onCreate clears it after initCreate; onResume inserts
     * entries at index 0, and del removes them.
     */
    public static ArrayList<Template_details.ResultBean.MobanBean> list = new ArrayList<>();
    /**
     * Request body for add and edit, and also the object the details request fills. Its title is
     * what the add button passes on.
     */
    private Template_details.ResultBean template_details_ResultBean = new Template_details.ResultBean();
    private TextView address_pattern_success;
    private RegionDTO regionDTO = new RegionDTO();
    /**
     * Maps province name to id, built from cached and fetched region data. A name not found gives
     * a null id.
     */
    private HashMap<String,String> map = new HashMap<>();
    /**
     * Template id from the extra. It is null when a new template is being created.
     */
    private String id;
    private Page_Address_delete page_Address_delete = new Page_Address_delete();


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_pattern_add);
        initView();
        // The fetched regions are cached here and also added to map, which initCreate first
        // builds from the cache.
        addressOk();
        initOnclick();
        initCreate();
        list.clear();
    }

    private void initCreate() {
        // The per-entry draft and the title are wiped on each open, so values from an earlier
        // session are not reused.
        sp = getSharedPreferences("address_pattern",MODE_PRIVATE);
        sp.edit().clear().commit();
        sp_title = getSharedPreferences("address_pattern_title",MODE_PRIVATE);
        sp_title.edit().clear().commit();
        sp_city = getSharedPreferences("address_pattern_city",MODE_PRIVATE);
        String getRegionDTOst = sp_city.getString("regionDTO", "");
        // Gson returns null for the empty default, so on the first open map stays empty until
        // addressOk's answer fills it.
        RegionDTO regionDTO = new Gson().fromJson(getRegionDTOst, RegionDTO.class);
        if(regionDTO!=null) {
            for (DmkRegion dmkRegion : regionDTO.getProvince()) {
                map.put(dmkRegion.getName(), dmkRegion.getId());
            }
        }
        address_pattern_add_rec.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter is built in its entry mode, with the title extra passed on for the settings
        // screen.
        addressPatternAdapter = new AddressPatternAdapter(list,this,this,getIntent().getStringExtra("title"));
        address_pattern_add_rec.setAdapter(addressPatternAdapter);
        DividerItemDecoration listItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        address_pattern_add_rec.addItemDecoration(listItemDecoration);

        id = getIntent().getStringExtra("id");
        if(id!=null){
            // The id goes in the page field of the details request.
            page_Address_delete.setPage(id);
            initDetails();
        }
    }

    private void initDetails() {
        OkHttp3Utils.doPostJsonT(this, "/logistics/template_details", page_Address_delete, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                Log.i("","");
                // Saving without the loaded entries would replace the template's regions.
                showToast("模板加载失败");
                AddressPatternAddActivity.this.finish();
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                Log.i("","");
                // The request fills template_details_ResultBean, and its entries are appended to
                // the static list.
                list.addAll(template_details_ResultBean.getMoban());
                addressPatternAdapter.notifyDataSetChanged();
                // Each region name of the loaded entries is added to three shared string lists.
                // Only the first list is emptied beforehand, and onDestroy empties all three.
                GlobalStringCollectionSingleton.getInstance().getStringList().clear();
                for(Template_details.ResultBean.MobanBean mobanBean : list){
                    for(Template_details.ResultBean.MobanBean.ArrBean arrBean : mobanBean.getArr()){
                        GlobalStringCollectionSingleton.getInstance().getStringList().add(arrBean.getName());
                        GlobalStringCollectionSingletonStart.getInstance().getStringList().add(arrBean.getName());
                        GlobalStringCollectionSingletonEnd.getInstance().getStringList().add(arrBean.getName());
                    }
                }
            }
        },template_details_ResultBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalStringCollectionSingleton.getInstance().getStringList().clear();
        GlobalStringCollectionSingletonEnd.getInstance().getStringList().clear();
        GlobalStringCollectionSingletonStart.getInstance().getStringList().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the draft when leaving means the next onResume finds nothing, so the same entry
        // is not added twice.
        sp.edit().clear().commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<Template_details.ResultBean.MobanBean.ArrBean> resultBeanArrayList = new ArrayList<>();
        String stringList = sp.getString("stringList", "");
        String st_et_money_yun = sp.getString("st_et_money_yun", "");
        Log.i("stringList",stringList.toString());
        // For example, "Alpha, Beta" splits into two names, trimmed to Alpha and Beta, and each
        // gets its id from map (null if unknown). An empty stored string still splits into one
        // empty element, so the price check below is what keeps an empty entry out when nothing
        // was saved.
        String[] split = stringList.split(",");
        if(split.length>1){
            for (String name  : split){
                name = name.trim();
                String id = map.get(name);
                Template_details.ResultBean.MobanBean.ArrBean arrBean = new Template_details.ResultBean.MobanBean.ArrBean();
                arrBean.setId(id);
                arrBean.setName(name);
                resultBeanArrayList.add(arrBean);
            }
        }else if(split.length==1) {
            String s = stringList.trim();
            String id = map.get(s);
            Template_details.ResultBean.MobanBean.ArrBean arrBean = new Template_details.ResultBean.MobanBean.ArrBean();
            arrBean.setId(id);
            arrBean.setName(s);
            resultBeanArrayList.add(arrBean);
        }else if(split.length==0){
            return;
        }
        // An entry needs a price, and it goes to the top of the list.
        if(st_et_money_yun.length()>0&&split.length>0){
            Template_details.ResultBean.MobanBean mobanBean = new Template_details.ResultBean.MobanBean();
            mobanBean.setPrice(st_et_money_yun);
            mobanBean.setArr(resultBeanArrayList);
            list.add(0,mobanBean);
            addressPatternAdapter.notifyDataSetChanged();
        }
    }

    private void initOnclick() {
        tv_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        address_pattern_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The settings screen gets the template id and title. The title is filled only
                // after the details have loaded.
                Intent intent = new Intent(AddressPatternAddActivity.this,AddressPatternAddSettingActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("title",template_details_ResultBean.getTitle());
                startActivity(intent);
            }
        });
        address_pattern_success.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without an id the template is created; otherwise it is edited.
                if(id==""||id==null) {
                    onSend();
                }else{
                    onSetting();
                }
            }
        });
    }

    private void onSend() {
        if(list.size()>0){
            // The title comes from the title preferences, which are cleared on open, so it must be
            // entered in this session.
            String st_et_name = sp_title.getString("st_et_name", "");
            template_details_ResultBean.setTitle(st_et_name);
            template_details_ResultBean.setMoban(list);
            // The template-level price is always sent as "0"; the prices are held in the entries.
            template_details_ResultBean.setPrice("0");
            Okhttp();
        }else{
            showToast("您还没有新的地址呢");
        }
    }

    private void onSetting() {
        // In edit mode, an empty list sends nothing and shows no message.
        if(list.size()>0){
            String st_et_name = sp_title.getString("st_et_name", "");
            // keep the loaded title when no new one was entered
            if(st_et_name!=null&&!st_et_name.isEmpty()) {
                template_details_ResultBean.setTitle(st_et_name);
            }
            template_details_ResultBean.setMoban(list);
            template_details_ResultBean.setPrice("0");
            Okhttp2();
        }
    }

    private void Okhttp() {
        OkHttp3Utils.doPostString(this, "/logistics/add_template", template_details_ResultBean, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                // The screen closes only after the server accepts the template. A failure just
                // dismisses the loading dialog and keeps the edits.
                AddressPatternAddActivity.this.finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }
    private void Okhttp2() {
        OkHttp3Utils.doPostString(this, "/logistics/edit_template", template_details_ResultBean, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                AddressPatternAddActivity.this.finish();
            }

            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    private void addressOk() {
        OkHttp3Utils.doGet(this, "/address/getRegion", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ArrayList<String> list = new ArrayList<>();
                // regionDTO is the object the GET request fills. Its provinces are added to map
                // under their names.
                for (DmkRegion province : regionDTO.getProvince()) {
                    list.add(province.getName());
                    map.put(province.getName(), province.getId());
                }
                // Names are sorted in Simplified Chinese collation order. The list's toString "[A,
                // B]" then loses its brackets, leaving "A, B", which is stored as getProvince.
                Collections.sort(list, Collator.getInstance(Locale.SIMPLIFIED_CHINESE));
                String substring = list.toString().substring(1, list.toString().length() - 1);
                SharedPreferences.Editor edit = sp_city.edit();
                edit.putString("getProvince",substring.trim());
                // The whole region data is cached, so the next initCreate can fill map before this
                // request answers.
                edit.putString("regionDTO",new Gson().toJson(regionDTO));
                edit.commit();
            }
        },regionDTO);
    }

    private void initView()
    {
        tv_left = (TextView) findViewById(R.id.tv_left);
        address_pattern_add = (TextView) findViewById(R.id.address_pattern_add_add);
        address_pattern_add_rec = (RecyclerView) findViewById(R.id.address_pattern_add_rec);
        address_pattern_success = (TextView) findViewById(R.id.address_pattern_success);
    }

    @Override
    public void del(String id, int position) {
        // Only the local list changes; the removal reaches the server when the template is saved.
        // The id argument is not used.
        list.remove(position);
        addressPatternAdapter.notifyDataSetChanged();
    }
}
