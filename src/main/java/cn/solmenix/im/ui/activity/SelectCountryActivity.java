/*
 * Loads the region list and returns the tapped region to the caller as a CountryInfo. regions and
 * names grow together in the observer, so a list position indexes both. The result is built by
 * putting the region's code under "zipCode" in a JsonObject and letting Gson map it onto
 * CountryInfo. Other CountryInfo fields are left unset by this mapping.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.solmenix.im.R;
import cn.solmenix.im.model.CountryInfo;
import cn.solmenix.im.model.RegionResult;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.task.UserTask;

/**
 * 选择国家/地区: 列出 user/regionlist, 选中后 RESULT_OK 带 "result_params_country_info"(区号为 zipCode)
 */
public class SelectCountryActivity extends TitleBaseActivity {
    private final List<RegionResult> regions = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        getTitleBar().setTitle("选择国家和地区");
        ListView lvCountry = findViewById(R.id.lv_country);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvCountry.setAdapter(adapter);
        lvCountry.setOnItemClickListener((parent, view, position, id) -> {
            JsonObject json = new JsonObject();
            json.addProperty("zipCode", regions.get(position).region);
            Intent data = new Intent();
            data.putExtra("result_params_country_info", new Gson().fromJson(json, CountryInfo.class));
            setResult(RESULT_OK, data);
            finish();
        });
        new UserTask(getApplication()).getRegionList().observe(this, resource -> {
            // Only a successful load with non-null data adds rows; other states leave the list
            // unchanged.
            if (resource.status != Status.SUCCESS || resource.data == null) return;
            for (RegionResult region : resource.data) {
                regions.add(region);
                // Row text is the Chinese locale name and then the code: locale.zh "中国" with
                // region "86" gives "中国 +86", and a missing locale gives " +86".
                names.add((region.locale == null ? "" : region.locale.zh) + " +" + region.region);
            }
            adapter.notifyDataSetChanged();
        });
    }
}
