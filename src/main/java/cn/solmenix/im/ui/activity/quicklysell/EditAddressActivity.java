/*
 * Lets the user create or edit a delivery address, with a cascading province, city and district
 * chooser and an option to fill the form by parsing free text. onCreate decides between edit and
 * add mode from an optional JSON extra, binds the views, builds one shared picker and then starts
 * the region download and installs all listeners. The region data lands in regionDTO, and the
 * lists province, city and district hold the names the picker currently shows, with cityBean and
 * districtBean holding the matching region objects at the same positions. Every choice writes
 * region ids into addressParam, which saveAddr validates, completes and posts to the server.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AutoAddress;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.DmkUserAddr;
import cn.solmenix.im.model.param.AddressParam;
import cn.solmenix.im.ui.activity.TitleBaseActivity;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

//编辑地址
public class EditAddressActivity extends TitleBaseActivity {
    private EditText et_bank_add_holder_name;//收货人
    private EditText et_card;//电话
    private LinearLayout ll_ea_select_province;//省级选择按钮
    private LinearLayout ll_ea_select_city;//市级选择按钮
    private LinearLayout ll_ea_select_district;//县级选择按钮
    private EditText et_bank_type;//详细地址
    private SettingItemView siv_default_addr;//设置为默认地址
    private Button bt_withdrawal_confirm;//保存按钮
    /**
     * Parsed from the "addr" extra and set only in edit mode; bindView reads it, so it must not be
     * used when the extra was empty.
     */
    private DmkUserAddr dmkUserAddr;

    private Gson gson = new Gson();//json
    private List<DmkRegion> regions = new ArrayList<>();
    /**
     * Request body shared by the picker, the switch, the auto-parse callback and saveAddr; each of
     * them writes its own fields here, and the last writer wins.
     */
    private AddressParam addressParam = new AddressParam();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "addr" extra means edit mode; the same string is tested again below to
        // decide whether bindView runs.
        String addrStr = getIntent().getStringExtra("addr");
        if (StringUtil.isNotEmpty(addrStr)) {
            dmkUserAddr = gson.fromJson(addrStr, DmkUserAddr.class);
            getTitleBar().setTitle("编辑地址");
        } else {
            getTitleBar().setTitle("添加地址");
        }
        getTitleBar().setOnBtnRightClickListener("完成", R.drawable.btn_nor_down, "#FFFFFF", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The layout must be set before initView looks up views, and initView must run before
        // bindView, initSelector's callback and the listeners in initMethod touch them.
        setContentView(R.layout.activity_edit_address);
        initView();
        // The default flag starts as "0" and changes when bindView runs or the switch listener fires.
        addressParam.setUaDefault("0");
        if (StringUtil.isNotEmpty(addrStr)) {
            // bindView runs after the "0" default is set, so a stored default flag overrides it.
            bindView();
        }

        initSelector();
        initMethod();
    }

    private OptionsPickerView pvOptions;

    /**
     * Builds the single picker used for all three levels; the callback reads areaCode to decide
     * whether options1 is an index into province, city or district, since only the first wheel is
     * ever populated.
     */
    private void initSelector() {
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
//返回的分别是三个级别的选中位置
            if (areaCode == 0) {/*省*/
                DmkRegion temp = null;
                // The scan stops at the entry named "钓鱼岛", the same cut-off formmatRegion uses
                // when it builds the province name list, so any name the picker can return lies
                // before that entry.
                for (DmkRegion p : regionDTO.getProvince()) {
                    if (p.getName().equals("钓鱼岛")) {
                        break;
                    }
                    if (p.getName().equals(province.get(options1))) {
                        addressParam.setUaProvince(p.getId());
                        temp = p;
                        break;
                    }

                }
                // The city and district lists are cleared even when no province matches, so a
                // failed lookup leaves an empty city picker rather than the previous province's
                // cities.
                city.clear();
                district.clear();
                cityBean.clear();
                districtBean.clear();
                if (temp != null) {
                    // Cities are linked to a province by pid equal to the province id; city and
                    // cityBean are filled together so their indices stay aligned.
                    for (DmkRegion c : regionDTO.getCity()) {
                        if (c.getPid().equals(temp.getId())) {
                            city.add(c.getName());
                            cityBean.add(c);
                        }
                    }
                }
                et_ed_selected_province.setText(province.get(options1));
                // Example: with tv_one "A", picking "B" clears the city and district texts, while
                // picking "A" again keeps them; the ids already stored in addressParam are not
                // touched by this check.
                if (!et_ed_selected_province.getText().toString().equals(tv_one)) {
                    et_ed_selected_city.setText("");
                    et_ed_selected_district.setText("");
                }
                tv_one = province.get(options1);
            } else if (areaCode == 1) {/*市*/
                // Guards against a stale index, for instance when the city list is empty because
                // no province was chosen in this screen, as happens in edit mode.
                if (options1 >= city.size()) {
                    return;
                }


                DmkRegion temp = null;
                // There is no break, so if two cities share a name the last one in cityBean
                // decides the stored id.
                for (DmkRegion c : cityBean) {
                    if (c.getName().equals(city.get(options1))) {
                        addressParam.setUaCity(c.getId());
                        temp = c;
                    }

                }
                // Every pass appends the whole of cityBean to cityId without clearing it first, so
                // cityId keeps growing with repeated choices.
                for (DmkRegion c : cityBean) {
                    cityId.add(c);
                }
                district.clear();
                districtBean.clear();
                if (temp != null) {
                    for (DmkRegion district : regionDTO.getDistrict()) {
                        if (temp.getId().equals(district.getPid())) {
                            this.district.add(district.getName());
                            this.districtBean.add(district);
                        }

                    }
                }
                et_ed_selected_city.setText(city.get(options1));
                // A different city from the one picked last time blanks the district text, so the
                // district picker has to be used again.
                if (!et_ed_selected_city.getText().toString().equals(tv_two)) {
                    et_ed_selected_district.setText("");
                }
                tv_two = city.get(options1);
            } else if (areaCode == 2) {/*县*/
                if (options1 >= district.size()) {
                    return;
                }
                // Same name lookup as for cities; the last matching district decides uaDistrict.
                for (DmkRegion d : districtBean) {
                    if (d.getName().equals(district.get(options1))) {
                        addressParam.setUaDistrict(d.getId());
                    }

                }
                for (DmkRegion d : districtBean) {
                    districtId.add(d);
                }
                et_ed_selected_district.setText(district
                        .get(options1));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(0XFFFF6767)//确定按钮文字颜色
                .setCancelColor(0XFF999999)//取消按钮文字颜色
                .setTitleBgColor(0XFFF4F4F4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0XFF333333)//设置选中项文字颜色
                .setTextColorOut(0XFF999999)//设置选项两端文字颜色
                .setDividerColor(0XFFEEEEEE)//分割线颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)//设置间距倍数
                .build();
    }

    /**
     * Province names shown in the picker; formmatRegion rebuilds it, and its size is what the
     * province button uses to tell whether regions have loaded.
     */
    private List<String> province = new ArrayList<>();
    private List<DmkRegion> provinceId = new ArrayList<>();

    private List<String> city = new ArrayList<>();
    private List<DmkRegion> cityId = new ArrayList<>();
    private List<String> district = new ArrayList<>();
    private List<DmkRegion> districtId = new ArrayList<>();
    private List<DmkRegion> cityBean = new ArrayList<>();
    private List<DmkRegion> districtBean = new ArrayList<>();
    private RegionDTO regionDTO = new RegionDTO();
    /**
     * Set to 0, 1 or 2 by the three select buttons just before the picker is shown; it tells the
     * shared callback which level was chosen.
     */
    private Integer areaCode = 0;

    /**
     * Names of the last chosen province and city, compared with the new choice to decide whether
     * lower levels must be blanked.
     */
    private String tv_one = "";
    private String tv_two = "";

    /**
     * Starts the region request and wires every control; until the request succeeds, the province
     * button only shows a loading toast.
     */
    private void initMethod() {
        OkHttp3Utils.doGet(this, "/address/getRegion",
                new OkHttp3Utils.Cb() {
                    @Override
                    public void onSuccess(Call call, Response response) throws IOException {

                        // Reads regionDTO, the object handed to doGet as its last argument, to
                        // build the province name list.
                        formmatRegion();
                        for (DmkRegion d : regionDTO.getCity()) {
                            Log.i("dmkRegion", d.getName());
                        }
                    }

                    @Override
                    public void onFail(Call call, Exception e) {

                    }
                }, regionDTO);
        ll_ea_select_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty province list means the region request has not completed, so the picker
                // is not opened.
                if (regionDTO == null || regionDTO.getProvince() == null || regionDTO.getProvince().isEmpty()) {
                    showToast("正在加载数据中");
                    return;
                }
                areaCode = 0;
                pvOptions.setPicker(province);
                pvOptions.show();

            }
        });

        ll_ea_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city and district buttons check the shown text, not the stored ids, so text
                // filled by bindView or by auto-parsing is enough to open the next level, even
                // though its option list may still be empty.
                if (et_ed_selected_province.getText() == null || et_ed_selected_province.getText().toString().isEmpty()) {
                    showToast("请先选择省份");
                    return;
                }
                areaCode = 1;

                pvOptions.setPicker(city);
                pvOptions.show();

            }
        });

        ll_ea_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_ed_selected_city.getText() == null || et_ed_selected_city.getText().toString().isEmpty()) {
                    showToast("请先选择市");
                    return;
                }
                areaCode = 2;
                pvOptions.setPicker(district);
                pvOptions.show();
            }
        });

        bt_withdrawal_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddr();
            }
        });
        siv_default_addr.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the flag as the string "1" for checked and "0" for unchecked, matching
                // the encoding bindView writes.
                addressParam.setUaDefault(b ? "1" : "0");
            }
        });
        /**
         * 自动识别地址
         */
        et_auto_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of non-empty text sends its own parse request, so typing a long
                // address sends one request per keystroke, and responses fill the form in whatever
                // order they return.
                String txt = editable.toString();
                if (!txt.isEmpty()) {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("address", txt);


                    OkHttp3Utils.doPostJsonT(EditAddressActivity.this, "/user/parse_address", parms,
                            new OkHttp3Utils.Cb() {
                        @Override
                        public void onSuccess(Call call, Response response) throws IOException {
                            // autoAddress is the object passed as the last argument to
                            // doPostJsonT; its names go into the text fields and its numeric codes
                            // become strings in addressParam. The city and district option lists
                            // are not rebuilt here, so the pickers keep the lists from the last
                            // manual choice.
                            et_bank_add_holder_name.setText(autoAddress.getName());
                            et_card.setText(autoAddress.getPhone());
                            et_ed_selected_province.setText(autoAddress.getProvince());
                            et_ed_selected_city.setText(autoAddress.getCity());
                            et_ed_selected_district.setText(autoAddress.getDistrict());
                            et_bank_type.setText(autoAddress.getDetail());
                            addressParam.setUaProvince(autoAddress.getProvinceCode() + "");
                            addressParam.setUaCity(autoAddress.getCityCode() + "");
                            addressParam.setUaDistrict(autoAddress.getDistrictCode() + "");
                            ToastUtils.showToast("识别成功");
                        }

                        @Override
                        public void onFail(Call call, Exception e) {
                            ToastUtils.showToast("");
                        }
                    }, autoAddress);

                }
            }
        });
    }

    /**
     * Validates in a fixed order (detail address, region, name, phone) and stops at the first
     * failure with a toast. Fields set on addressParam before a failure remain set for the next
     * attempt.
     */
    private void saveAddr() {
        String uaAddress = et_bank_type.getText().toString();
        if (StringUtil.isEmpty(uaAddress)) {
            showToast("请填写详细地址");
            return;
        }
        addressParam.setUaAddress(uaAddress);
        if (StringUtil.isEmpty(et_ed_selected_province.getText().toString()) ||
                StringUtil.isEmpty(et_ed_selected_city.getText().toString()) ||
                StringUtil.isEmpty(et_ed_selected_district.getText().toString())) {
            showToast("请选择地区");
            return;
        }
        // The full address joins the three region names and the detail text with no separator; for
        // example "A", "B", "C" and "12 Road" give "ABC12 Road".
        addressParam.setAddress(et_ed_selected_province.getText().toString() +
                et_ed_selected_city.getText().toString() + et_ed_selected_district.getText().toString() +
                addressParam.getUaAddress());
        String uaName = et_bank_add_holder_name.getText().toString();
        if (StringUtil.isEmpty(uaName)) {
            showToast("请填写收件人姓名");
            return;
        }
        addressParam.setUaName(uaName);
        String uaTel = et_card.getText().toString();
        if (StringUtil.isEmpty(uaTel)) {
            showToast("请填写联系电话");
            return;
        }
        // Accepts exactly 11 digits that start with 1 followed by 3 to 9; "13000000000" passes,
        // while "12000000000" or a 10-digit number is rejected.
        String checkPhone = "^1[3-9]\\d{9}$";
        if (!Pattern.matches(checkPhone, uaTel)) {
            showToast("您输入的手机号不正确,请重新输入");
            return;
        }
        addressParam.setUaTel(uaTel);
        showLoadingDialog("保存中");
        // The loading dialog is dismissed on both outcomes; only success closes the screen, and
        // failure leaves the form as it was so the user can retry.
        OkHttp3Utils.doPostString(this, "/address/save",
                addressParam,
                new OkHttp3Utils.CF() {
                    @Override
                    public void onSuccess(Call call, BaseString response) throws IOException {
                        dismissLoadingDialog();
                        showToast("保存成功");
                        EditAddressActivity.this.finish();
                    }

                    @Override
                    public void onFail(Call call, Exception e) {
                        dismissLoadingDialog();

                    }
                });
    }

    /**
     * Replaces the province lists with new instances, so any list the picker received earlier is
     * not updated. provinceId gets every province, including those after the cut-off, so it can be
     * longer than province. The city and district id lists are appended to without being cleared.
     */
    private void formmatRegion() {
        province = new ArrayList<>();
        provinceId = new ArrayList<>();
        for (DmkRegion d : regionDTO.getProvince()) {
            if (d.getName().equals("钓鱼岛")) {
                break;
            }
            this.province.add(d.getName());
        }
        for (DmkRegion d : regionDTO.getProvince()) {
            this.provinceId.add(d);
        }
        for (DmkRegion d : cityBean) {
            this.cityId.add(d);
        }
        for (DmkRegion d : districtBean) {
            this.districtId.add(d);
        }
    }

    /**
     * Copies the stored address into the form and into addressParam, so saving without changes
     * resends the same region ids. uaId is set only when present, and the edit is sent with it.
     */
    private void bindView() {
        if (dmkUserAddr.getUaId() != null) {
            addressParam.setUaId(String.valueOf(dmkUserAddr.getUaId()));
        }
        et_bank_add_holder_name.setText(dmkUserAddr.getUaName());
        et_card.setText(dmkUserAddr.getUaTel());
        // Assumes the stored address has non-null province, city and district objects, because
        // getAdName is called on each of them directly.
        et_ed_selected_province.setText(dmkUserAddr.getProvince().getAdName());
        et_ed_selected_city.setText(dmkUserAddr.getCity().getAdName());
        et_ed_selected_district.setText(dmkUserAddr.getDistrict().getAdName());
        et_bank_type.setText(dmkUserAddr.getUaAddress());
        // Only a stored value of exactly 1 counts as default; any other value shows the switch off
        // and sends "0".
        siv_default_addr.setChecked(dmkUserAddr.getUaDefault() == 1);
        addressParam.setUaDefault(dmkUserAddr.getUaDefault() == 1 ? "1" : "0");
        addressParam.setUaProvince(dmkUserAddr.getUaProvince());
        addressParam.setUaCity(dmkUserAddr.getUaCity());
        addressParam.setUaDistrict(dmkUserAddr.getUaDistrict());
    }

    private TextView et_ed_selected_province;
    private TextView et_ed_selected_city;
    private TextView et_ed_selected_district;

    /**
     * Looks up every view used by the other methods, so it must run before bindView and
     * initMethod.
     */
    private void initView() {
        et_bank_add_holder_name = findViewById(R.id.et_bank_add_holder_name);
        et_card = findViewById(R.id.et_card);
        ll_ea_select_province = findViewById(R.id.ll_ea_select_province);
        ll_ea_select_city = findViewById(R.id.ll_ea_select_city);
        ll_ea_select_district = findViewById(R.id.ll_ea_select_district);
        et_bank_type = findViewById(R.id.et_bank_type);
        et_auto_address = findViewById(R.id.et_auto_address);
        siv_default_addr = findViewById(R.id.siv_default_addr);
        bt_withdrawal_confirm = findViewById(R.id.bt_withdrawal_confirm);
        et_ed_selected_province = findViewById(R.id.et_ed_selected_province);
        et_ed_selected_city = findViewById(R.id.et_ed_selected_city);
        et_ed_selected_district = findViewById(R.id.et_ed_selected_district);


    }

    private EditText et_auto_address;

    /**
     * Single result object reused by every auto-parse request; each successful response is read
     * from it.
     */
    private AutoAddress.ResultBean autoAddress = new AutoAddress.ResultBean();
}
