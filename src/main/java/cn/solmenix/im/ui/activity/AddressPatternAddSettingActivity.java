/*
 * Edits one shipping-fee template, made of a name, a fee and a set of selected region names.
 * onCreate fetches the province list into `list`, fills the form from the "mobanBean" and "title"
 * extras and the saved title, then wires the clicks. The region popup is built over this
 * activity's own regionDTO, list, stringList and address, and reports picks back through
 * onTextSuccessClick, which replaces stringList. Confirming checks the form, writes name, joined
 * regions and fee to SharedPreferences, and copies the Start singleton's strings into the End
 * singleton; the back key copies End back into Start and into the plain singleton.
 */
package cn.solmenix.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.GlobalStringCollectionSingleton;
import cn.solmenix.im.model.GlobalStringCollectionSingletonEnd;
import cn.solmenix.im.model.GlobalStringCollectionSingletonStart;
import cn.solmenix.im.model.Template_details;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.Address_one_Parrern;
import cn.solmenix.im.ui.interfaces.Address_one_az_Listener;
import cn.solmenix.im.ui.view.MyTextView;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class AddressPatternAddSettingActivity extends BaseActivity implements Address_one_az_Listener {


    private TextView tv_left;
    private Button address_pattern_add_setting_btn_success;
    private LinearLayout address_pattern_add_setting_select_address;
    private MyTextView tv_address;
    private LinearLayout address_pattern_add_setting_money;
    private WeChatMoneyEditText et_money;
    private LinearLayout address_pattern_add_setting_money_yun;
    private WeChatMoneyEditText et_money_yun;
    private EditText et_name;
    /**
     * Passed to the region request as the object to fill; addressOk's success callback then reads
     * its provinces.
     */
    public RegionDTO regionDTO = new RegionDTO();
    /**
     * Province names, appended and sorted in addressOk and handed to the region popup.
     */
    public ArrayList<String> list = new ArrayList<>();

    /**
     * Current region selection; initArr replaces its contents, and confirm requires it to be
     * non-empty and saves it joined with ", ".
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Names handed to the popup as the existing selection, rebuilt from stringList just before
     * each show.
     */
    private ArrayList<String> address = new ArrayList<>();
    private SharedPreferences sp_city;
    /**
     * "address_pattern" store: confirm writes "stringList" and "st_et_money_yun" into it, and the
     * title-bar back button clears it.
     */
    private SharedPreferences sp;
    /**
     * "address_pattern_title" store, holding the last confirmed template name under "st_et_name".
     */
    private SharedPreferences sp_title;

    /**
     * Callback taking a name, a price and a region list; it is registered through
     * setOnDataCallback.
     */
    public interface OnDataCallback {
        void onDataReceived(String name, String price, ArrayList<String> address);
    }

    private OnDataCallback onDataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_pattern_add_setting);
        // Views are looked up first because initSp and initOnclick write to them and attach
        // listeners to them.
        initView();
        addressOk();
        initSp();
        initOnclick();
    }

    private void initSp() {

        Intent intent = getIntent();
        String theme = intent.getStringExtra("mobanBean");
        // The extra holds a template as JSON. Each entry's name goes into address, and initArr
        // copies those into stringList, so an edited template passes the confirm check without
        // reopening the popup.
        if (theme != null && !theme.isEmpty()) {
            Template_details.ResultBean.MobanBean gsons=new Gson().fromJson(theme, Template_details.ResultBean.MobanBean.class);

            for (Template_details.ResultBean.MobanBean.ArrBean arrBean : gsons.getArr()) {
                address.add(arrBean.getName());
            }
            String s = initArr(address);
            tv_address.setText(s);
            et_money_yun.setText(gsons.getPrice());
        }

        String title = intent.getStringExtra("title");
        if (title != null && title != "") {
            et_name.setText(title);
        }
        sp_city = this.getSharedPreferences("address_pattern_city", Context.MODE_PRIVATE);
        sp = this.getSharedPreferences("address_pattern", Context.MODE_PRIVATE);
        sp_title = this.getSharedPreferences("address_pattern_title", Context.MODE_PRIVATE);
        // The stored title is applied after the intent title, so a non-empty saved name wins over
        // the "title" extra.
        String st_et_name = sp_title.getString("st_et_name", "");
        if (st_et_name.length()>0){
            et_name.setText(st_et_name);
        }
    }

    private void initOnclick() {

       tv_left.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Clears the stored selection and fee before leaving; finish() here does not run
               // onBackPressed, so the singleton copying there does not happen on this path.
               sp.edit().clear().commit();
               finish();
           }
       });
        // One popup instance is built here and shown again on every tap, so any state it keeps
        // carries over between openings.
        BasePopupView custom = new XPopup.Builder(AddressPatternAddSettingActivity.this).
                dismissOnBackPressed(true).
                dismissOnTouchOutside(true).
                enableDrag(false).
                asCustom(new Address_one_Parrern(this, this, regionDTO, list,stringList,address));

        address_pattern_add_setting_select_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Trimmed copies of the current selection; the null check leaves address
                        // empty if stringList were null.
                        address.clear();
                        if (stringList!=null){
                            for (String s:stringList){
                                address.add(s.trim());
                            }
                        }

                        custom.show();
                    }
                }

        );

        address_pattern_add_setting_btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = et_money_yun.getText().toString();
                String name = et_name.getText().toString();
                // Checks run in this order: selection, then fee, then name. The first failure
                // shows its toast and stops the save.
                if (stringList.size() == 0) {
                    showToast("请先至少选择一个城市");
                    return;
                }
                if (price.length() == 0) {
                    showToast("请输入运费");
                    return;
                }
                if (name.length()==0 ){
                    showToast("请输入运费模板名称");
                    return;
                }

            // -1, the default when no "position" extra is given, means a new template; otherwise
            // the old entry at that index in AddressPatternAddActivity.list is removed before the
            // new values are stored.
            int position = getIntent().getIntExtra("position", -1);
                if (position!=-1){
                    AddressPatternAddActivity.list.remove(position);
                }
                // Takes a copy of the Start singleton's strings as the confirmed state that
                // onBackPressed later restores from.
                GlobalStringCollectionSingletonEnd.getInstance().getStringList().clear();
                GlobalStringCollectionSingletonEnd.getInstance().getStringList().addAll(GlobalStringCollectionSingletonStart.getInstance().getStringList());


                SharedPreferences.Editor edit11 = sp_title.edit();
                edit11.putString("st_et_name", name);
                edit11.commit();
                SharedPreferences.Editor edit1 = sp.edit();
                // Editor.clear() on commit wipes the whole "address_pattern" file; the same editor
                // then writes the new keys and commits again.
                edit1.clear().commit();
                // List.toString gives "[A, B]"; dropping the first and last characters stores "A,
                // B".
                edit1.putString("stringList", stringList.toString().substring(1, stringList.toString().length() - 1));

                edit1.putString("st_et_money_yun",price);
                edit1.commit();

     finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the singletons are reset.
        super.onBackPressed();

        // Both the plain and the Start singleton are set back to the End copy, which is the
        // selection captured at the last confirm.
        GlobalStringCollectionSingleton.getInstance().getStringList().clear();
        GlobalStringCollectionSingleton.getInstance().getStringList().addAll(GlobalStringCollectionSingletonEnd.getInstance().getStringList());


        GlobalStringCollectionSingletonStart.getInstance().getStringList().clear();
        GlobalStringCollectionSingletonStart.getInstance().getStringList().addAll(GlobalStringCollectionSingletonEnd.getInstance().getStringList());



    }

    private void addressOk() {

        // Called once from onCreate, so list is not cleared before appending; if the request
        // fails, list stays empty.
        OkHttp3Utils.doGet(AddressPatternAddSettingActivity.this, "/address/getRegion", new OkHttp3Utils.Cb() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                for (DmkRegion s : regionDTO.getProvince()) {
                    list.add(s.getName());

                }
                // The simplified-Chinese Collator orders names by that locale's collation rules
                // rather than by UTF-16 code values.
                Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                Collections.sort(list, collator);
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, regionDTO);
    }


    private void initView() {

        tv_left = findViewById(R.id.tv_left);
        address_pattern_add_setting_btn_success = findViewById(R.id.address_pattern_add_setting_btn_success);
        address_pattern_add_setting_select_address = findViewById(R.id.address_pattern_add_setting_select_address);
        tv_address = findViewById(R.id.tv_address);
        address_pattern_add_setting_money = findViewById(R.id.address_pattern_add_setting_money);
        et_money = findViewById(R.id.et_money);
        address_pattern_add_setting_money_yun = findViewById(R.id.address_pattern_add_setting_money_yun);
        et_money_yun = findViewById(R.id.et_money_yun);
        et_name = findViewById(R.id.et_name);
    }

    /**
     * Listener method with no action on this screen.
     */
    @Override
    public void onTextClick(int position) {

    }

    @Override
    public void onTextSuccessClick(ArrayList<String> stringList) {

        String s = initArr(stringList);
        tv_address.setText(s);

    }

    /**
     * Listener method with no action on this screen.
     */
    @Override
    public void onTextSuccessClick(List<String> stringList, int positions) {

    }

    /**
     * Replaces this.stringList with the given names and returns them as "A, B, ..." text, cut to
     * 15 characters plus "..." when longer. For example, a 20-character join becomes its first 15
     * characters followed by "...", 18 characters in all.
     */
    private String initArr(ArrayList<String> stringList) {
        this.stringList.clear();
        this.stringList.addAll(stringList);

        String name2 = stringList.toString().substring(1, stringList.toString().length() - 1);
        String str = name2;
        if (name2.length() > 15) {
            str = name2.substring(0, 15) + "...";
        }
        return str;
    }

    public void setOnDataCallback(OnDataCallback callback) {
        this.onDataCallback = callback;
    }
}
