/*
 * Edits or creates a delivery address: a JSON "addr" extra, when present, is parsed and shown for
 * editing, otherwise the form starts empty. Region tables are fetched once, and a single options
 * picker serves province, city and district in turn, with areaCode saying which level the wheel
 * shows and each pick rebuilding the lists for the level below it. A pasted-text recognition
 * request can fill name, phone, region and detail instead. All choices gather in addressParam,
 * which saveAddr checks and posts. onCreate must run initView before bindView and initMethod,
 * since both use the views it finds.
 */
package cn.solmenix.im.ui.activity.quicklysell;

import android.os.Bundle;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class EditAddressActivityNew extends TitleBaseActivity {

    private EditText et_bank_add_holder_name, et_card, et_bank_type, ed_auto_info;

    private LinearLayout ll_ea_select_province, ll_ea_select_city, ll_ea_select_district;

    private TextView et_ed_selected_province, et_ed_selected_city, et_ed_selected_district, tv_auto_confirm;

    private Button bt_withdrawal_confirm;

    private Gson gson = new Gson();
    private DmkUserAddr dmkUserAddr;
    private SettingItemView siv_default_addr;

    /**
     * One picker is reused for all three levels. setPicker swaps its list before each show, so the
     * indices the select listener gets refer to whichever of province, city or district was passed
     * last.
     */
    private OptionsPickerView pvOptions;

    //三级联动数据
    private List<DmkRegion> regions = new ArrayList<>();

    /**
     * Request body built up by picks, binding, recognition and saveAddr. It lives for the whole
     * screen, so an id from an earlier pick stays until a later pick, bound value or recognized
     * code replaces it.
     */
    private AddressParam addressParam = new AddressParam();
    /**
     * Names shown in the province wheel, in the order of regionDTO.getProvince() up to the entry
     * named "钓鱼岛". formmatRegion replaces this with a new list each time it runs.
     */
    private List<String> province = new ArrayList<>();
    private List<DmkRegion> provinceId = new ArrayList<>();//省份
    private List<String> city = new ArrayList<>(); //城市
    private List<DmkRegion> cityId = new ArrayList<>();
    private List<String> district = new ArrayList<>(); //区
    private List<DmkRegion> districtId = new ArrayList<>();

    /**
     * cityBean holds the cities whose pid equals the picked province's id, in the same order as
     * city, so a name and its region line up by position. districtBean does the same for district
     * under the picked city.
     */
    private List<DmkRegion> cityBean = new ArrayList<>(); //城市
    private List<DmkRegion> districtBean = new ArrayList<>(); //区

    /**
     * Region tables read after the getRegion request. The city and district tables are filtered by
     * pid on each pick rather than grouped up front.
     */
    private RegionDTO regionDTO = new RegionDTO();

    /**
     * Tells the next picker confirmation which level it applies to. The row clicked just before
     * show sets it: 0 province, 1 city, 2 district.
     */
    private Integer areaCode = 0; //默认是省，1，市，2区

    /**
     * Last province and city names confirmed in the picker; a new pick is compared with them to
     * decide whether lower-level text must be cleared. Because they start as "", the first
     * province pick always clears city and district text, including values shown by bindView.
     */
    private String tv_one = "", tv_two = "";

    /**
     * Passed to the parse_address request and read in its onSuccess and later in saveAddr. Its
     * provinceCode stays null until a recognition result has filled it.
     */
    private AutoAddress.ResultBean autoAddress = new AutoAddress.ResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Present only when editing; its JSON is parsed into DmkUserAddr and later copied into the
        // form by bindView.
        String addr = this.getIntent().getStringExtra("addr");
        if (StringUtil.isNotEmpty(addr)) {
            dmkUserAddr = gson.fromJson(addr, DmkUserAddr.class);
            getTitleBar().setTitle("编辑地址");
        } else {
            getTitleBar().setTitle("添加地址");
        }

        // The title bar's right button is the only path to saveAddr.
        getTitleBar().setOnBtnRightClickListener("完成", R.drawable.btn_nor_down,"#FFFFFF",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        saveAddr();
                    }
                });
        setContentView(R.layout.activity_edit_address_new);
        initView();
        // Set before bindView. In bindView the switch listener is not registered yet, so bindView
        // sets this value itself from the edited address.
        addressParam.setUaDefault("0");
        if (StringUtil.isNotEmpty(addr)) {
            bindView();
        }
        initSelector();
        initMethod();
    }

    /**
     * Builds the shared picker. The listener maps the picked position back to a region by
     * comparing names, not by indexing into regionDTO.
     */
    private void initSelector() {
        pvOptions = new OptionsPickerBuilder(EditAddressActivityNew.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                DmkRegion pId = null;
                // Only options1 is used, since each call to setPicker passes a single flat list.
                switch (areaCode) {
                    //选择省
                    case 0: {
                        // Walks the provinces with the same stop at "钓鱼岛" as formmatRegion, so the
                        // search covers only names that can be on the wheel. If nothing matches,
                        // pId stays null and the city list ends up empty.
                        for (DmkRegion dmkRegion : regionDTO.getProvince()) {
                            if (dmkRegion.getName().equals("钓鱼岛")) {
                                break;
                            }
                            if (dmkRegion.getName().equals(province.get(options1))) {
                                addressParam.setUaProvince(dmkRegion.getId());
                                pId = dmkRegion;
                                break;
                            }
                        }
                        // Any province pick empties both lower lists, so a city must be picked
                        // again before the district wheel will open.
                        city.clear();
                        district.clear();
                        cityBean.clear();
                        districtBean.clear();
                        if (pId != null) {
                            // Example: picking a province whose id is "P" keeps only the cities
                            // whose pid equals "P". Each one adds its name to city and its object
                            // to cityBean at the same position.
                            for (DmkRegion region : regionDTO.getCity()) {
                                if (region.getPid().equals(pId.getId())) {
                                    city.add(region.getName());
                                    cityBean.add(region);
                                }
                            }
                        }
                        et_ed_selected_province.setText(province.get(options1));
                        // Compares the new name with the previous pick. Picking the same province
                        // again keeps the city and district text, though the district list has
                        // just been emptied.
                        if (!et_ed_selected_province.getText().toString().equals(tv_one)) {
                            et_ed_selected_city.setText("");
                            et_ed_selected_district.setText("");
                        }
                        tv_one = province.get(options1);
                        break;
                    }
                    //选择市
                    case 1: {
                        // There is no break here, so if two cities share a name, the last one sets
                        // UaCity and pId.
                        for (DmkRegion dmkRegion : cityBean) {
                            if (dmkRegion.getName().equals(city.get(options1))) {
                                addressParam.setUaCity(dmkRegion.getId());
                                pId = dmkRegion;
                            }
                        }

                        for (DmkRegion region : cityBean) {
                            cityId.add(region);
                        }

                        // Same pattern one level down: district and districtBean are rebuilt from
                        // the regionDTO.getDistrict() entries whose pid equals the picked city's
                        // id.
                        district.clear();
                        districtBean.clear();
                        if (pId != null) {
                            for (DmkRegion region : regionDTO.getDistrict()) {
                                if (pId.getId().equals(region.getPid())) {
                                    district.add(region.getName());
                                    districtBean.add(region);
                                }
                            }
                        }
                        et_ed_selected_city.setText(city.get(options1));
                        // A changed city clears the district text, so after picker use the shown
                        // district belongs to the shown city.
                        if (!et_ed_selected_city.getText().toString().equals(tv_two)) {
                            et_ed_selected_district.setText("");
                        }
                        tv_two = city.get(options1);
                        break;
                    }
                    //选择区
                    case 2: {
                        // Only sets the id, since no level below district needs rebuilding. If
                        // names repeat, the last match wins.
                        for (DmkRegion dmkRegion : districtBean) {
                            if (dmkRegion.getName().equals(district.get(options1))) {
                                addressParam.setUaDistrict(dmkRegion.getId());
                            }
                        }

                        for (DmkRegion region : districtBean) {
                            districtId.add(region);
                        }

                        et_ed_selected_district.setText(district.get(options1));
                        break;
                    }
                }
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(0xFFFF6767)//确定按钮文字颜色
                .setCancelColor(0xFF999999)//取消按钮文字颜色
                .setTitleBgColor(0xFFF4F4F4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//设置滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFF999999)
                .setDividerColor(0xFFEEEEEE)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.5f)
                .build();
    }

    /**
     * Starts the region request and wires every row, the switch and the recognize button. The
     * province row will not open until the province table has arrived, and each lower row not
     * until the level above has been picked.
     */
    private void initMethod() {
        // 获取地区信息
        OkHttp3Utils.doGet(EditAddressActivityNew.this, "/address/getRegion", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onFail(Call call, Exception e) {
                showToast("获取地区信息失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Rebuilds the province name list from the fresh table, then logs each city name.
                formmatRegion();//格式化省市区数据
                for (DmkRegion dmkRegion : regionDTO.getCity()) {
                    Log.i("dmkRegion", dmkRegion.getName());
                }
            }
        }, regionDTO);

        ll_ea_select_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a tap before the region request finishes, or after it failed, when the
                // province table is missing or empty.
                if (regionDTO == null || regionDTO.getProvince() == null || regionDTO.getProvince().isEmpty()) {
                    showToast("正在加载数据中");
                } else {
                    areaCode = 0;
                    // The current province list is handed over on each click rather than once,
                    // because formmatRegion replaces the list object.
                    pvOptions.setPicker(province);
                    pvOptions.show();
                }
            }
        });
        ll_ea_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is filled only by a province pick, so a province name set by
                // binding or recognition alone does not open the picker.
                if (et_ed_selected_province.getText() != null && !et_ed_selected_province.getText().toString().isEmpty() && !city.isEmpty()) {
                    areaCode = 1;
                    pvOptions.setPicker(city);
                    pvOptions.show();
                } else {
                    showToast("请先选择省份");
                }
            }
        });
        ll_ea_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs city text and a non-empty district list. The list is filled only by a city
                // pick, so city text from binding or recognition alone shows the toast.
                if (et_ed_selected_city.getText() != null && !et_ed_selected_city.getText().toString().isEmpty() && !district.isEmpty()) {
                    areaCode = 2;
                    pvOptions.setPicker(district);
                    pvOptions.show();
                } else {
                    showToast("请先选择市");
                }
            }
        });

        siv_default_addr.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The server value is "1" for default and "0" otherwise. Until the switch changes
                // it is the edited address's value, or "0" for a new address.
                addressParam.setUaDefault(isChecked ? "1" : "0");
            }
        });

        //智能识别
        tv_auto_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty pasted text is turned away before any request is made.
                if (ed_auto_info.getText().toString().isEmpty()) {
                    ToastUtils.showToast("粘贴信息为空");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("address", ed_auto_info.getText().toString());
                    // Sends the pasted text as the "address" field; the reply is read from
                    // autoAddress, which is passed in with the call.
                    OkHttp3Utils.doPostJsonT(EditAddressActivityNew.this, "/user/parse_address", map, new OkHttp3Utils.ResultCallback2() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            ToastUtils.showToast("");
                        }

                        @Override
                        public void onSuccess(Call call, Response response) throws IOException {
                            // Fills the form from the recognized result, region names included,
                            // but leaves the addressParam ids alone. saveAddr swaps in the
                            // recognized codes only if the names are still unchanged at that
                            // point.
                            et_bank_add_holder_name.setText(autoAddress.getName());
                            et_card.setText(autoAddress.getPhone());
                            et_ed_selected_province.setText(autoAddress.getProvince());
                            et_ed_selected_city.setText(autoAddress.getCity());
                            et_ed_selected_district.setText(autoAddress.getDistrict());
                            et_bank_type.setText(autoAddress.getDetail());
                            ToastUtils.showToast("识别成功");
                        }
                    }, autoAddress);
                }
            }
        });
    }

    /**
     * 保存修改
     */
    private void saveAddr() {
        // Checks run in the order detail, region, name, phone, number format. The first failure
        // shows its toast and returns, but fields already set on addressParam stay set.
        String detailAddress = et_bank_type.getText().toString();
        if (StringUtil.isEmpty(detailAddress)) {
            showToast("请填写详细地址");
            return;
        }
        addressParam.setUaAddress(detailAddress);
        // Region is checked by displayed text only, so text from binding or recognition counts
        // even without a picker selection.
        if (StringUtil.isEmpty(et_ed_selected_province.getText().toString()) || StringUtil.isEmpty(et_ed_selected_city.getText().toString()) || StringUtil.isEmpty(et_ed_selected_district.getText().toString())) {
            showToast("请选择地区");
            return;
        }

        //智能识别相关
        if (autoAddress.getProvinceCode() != null
                && et_ed_selected_province.getText().toString().equals(autoAddress.getProvince())
                && et_ed_selected_city.getText().toString().equals(autoAddress.getCity())
                && et_ed_selected_district.getText().toString().equals(autoAddress.getDistrict())) {
            // Reached only when a recognition result exists and all three shown names still equal
            // it. Its numeric codes, turned into strings by + "", then replace any ids from picks
            // or binding. Changing any one level in the picker skips this block and keeps the
            // picker's ids.
            addressParam.setUaProvince(autoAddress.getProvinceCode() + "");
            addressParam.setUaCity(autoAddress.getCityCode() + "");
            addressParam.setUaDistrict(autoAddress.getDistrictCode() + "");
        }
        // The full address text is the three names followed by the detail, with no separator; for
        // example, names A, B, C and detail "D1" give "ABCD1".
        addressParam.setAddress(et_ed_selected_province.getText().toString() + et_ed_selected_city.getText().toString() + et_ed_selected_district.getText().toString() + addressParam.getUaAddress());

        String name = et_bank_add_holder_name.getText().toString();
        if (StringUtil.isEmpty(name)) {
            showToast("请填写收件人姓名");
            return;
        }
        addressParam.setUaName(name);

        String tel = et_card.getText().toString();
        if (StringUtil.isEmpty(tel)) {
            showToast("请填写联系电话");
            return;
        }

        // Accepts exactly 11 digits, starting with 1, with a second digit from 3 to 9.
        // "13812345678" passes; "12812345678" and "1381234567" fail.
        boolean isMobiled = Pattern.matches("^1[3-9]\\d{9}$", tel);
        if (!isMobiled) {
            showToast("您输入的手机号不正确,请重新输入");
            return;
        }

        addressParam.setUaTel(tel);
        // Both callbacks dismiss this dialog. On failure the screen stays open with its input for
        // another try; on success it closes.
        showLoadingDialog("保存中");
        // 提交数据去服务器
        OkHttp3Utils.doPostString(EditAddressActivityNew.this, "/address/save", addressParam, new OkHttp3Utils.StringResultCallback() {
            @Override
            public void onFail(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Call call, BaseString responseData) throws IOException {
                dismissLoadingDialog();
                showToast("保存成功");
                finish();
            }
        });
    }

    /**
     * 格式化地区数据
     */
    private void formmatRegion() {
        // Fresh lists replace the old ones, so running this again does not duplicate names.
        province = new ArrayList<>();
        provinceId = new ArrayList<>();
        // Stops at the first entry named "钓鱼岛", which leaves it and every province after it in the
        // table off the wheel.
        for (DmkRegion regions : regionDTO.getProvince()) {
            if (regions.getName().equals("钓鱼岛")) {
                break;
            }
            // 把所有的省放入集合
            province.add(regions.getName());
        }
        // provinceId takes every province, including those after the stop.
        for (DmkRegion regions : regionDTO.getProvince()) {
            provinceId.add(regions);
        }
        for (DmkRegion regions : cityBean) {
            cityId.add(regions);
        }
        for (DmkRegion regions : districtBean) {
            districtId.add(regions);
        }
    }

    /**
     * Copies the edited address into the views and into addressParam. Saving without touching the
     * region rows therefore resends the stored province, city and district ids.
     */
    private void bindView() {
        // With no id, addressParam gets no uaId, the same as for a new address.
        if (dmkUserAddr.getUaId() != null) {
            addressParam.setUaId(String.valueOf(dmkUserAddr.getUaId()));
        }
        et_bank_add_holder_name.setText(dmkUserAddr.getUaName());
        et_card.setText(dmkUserAddr.getUaTel());
        // The shown names come from the nested province, city and district objects, while the ids
        // sent come from getUaProvince and the like below. tv_one and tv_two stay "", so any later
        // province pick clears these names.
        et_ed_selected_province.setText(dmkUserAddr.getProvince().getAdName());
        et_ed_selected_city.setText(dmkUserAddr.getCity().getAdName());
        et_ed_selected_district.setText(dmkUserAddr.getDistrict().getAdName());
        et_bank_type.setText(dmkUserAddr.getUaAddress());
        // uaDefault is compared with 1 and sent back as its string form, matching the "1" and "0"
        // the switch listener uses.
        siv_default_addr.setChecked((dmkUserAddr.getUaDefault() == 1));
        addressParam.setUaDefault(String.valueOf(dmkUserAddr.getUaDefault()));
        addressParam.setUaProvince(dmkUserAddr.getUaProvince());
        addressParam.setUaCity(dmkUserAddr.getUaCity());
        addressParam.setUaDistrict(dmkUserAddr.getUaDistrict());
    }

    /**
     * Must run before bindView and initMethod, which both use these views.
     */
    private void initView() {
        et_bank_add_holder_name = (EditText) findViewById(R.id.et_bank_add_holder_name);
        et_card = (EditText) findViewById(R.id.et_card);
        ll_ea_select_province = (LinearLayout) findViewById(R.id.ll_ea_select_province);
        ll_ea_select_city = (LinearLayout) findViewById(R.id.ll_ea_select_city);
        ll_ea_select_district = (LinearLayout) findViewById(R.id.ll_ea_select_district);
        et_bank_type = (EditText) findViewById(R.id.et_bank_type);
        ed_auto_info = (EditText) findViewById(R.id.ed_auto_info);
        siv_default_addr = (SettingItemView) findViewById(R.id.siv_default_addr);
        et_ed_selected_province = (TextView) findViewById(R.id.et_ed_selected_province);
        et_ed_selected_city = (TextView) findViewById(R.id.et_ed_selected_city);
        et_ed_selected_district = (TextView) findViewById(R.id.et_ed_selected_district);
        tv_auto_confirm = (TextView) findViewById(R.id.tv_auto_confirm);
    }

}
