/*
 * An Android screen for binding a bank card by SMS confirmation. The title bar's right button
 * reads the form fields and posts them to /payment/quick_buckle_apply. On success it opens a
 * bottom popup, and typing a six-character code there posts /payment/quick_buckle_confirm; that
 * call reuses the request identifiers stored from the first response, so apply must succeed before
 * confirm. Region names come from /address/getRegion, fetched on every resume and flattened into
 * province and city lists for a wheel picker. A card photo can be picked, uploaded and recognised,
 * and the recognised number fills the card field.
 */
package cn.solmenix.im.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.BiangBankSendCode;
import cn.solmenix.im.model.CardInfoByImg;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.DTO.DmkBankCard;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DTO.UploadDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.Resource;
import cn.solmenix.im.model.Status;
import cn.solmenix.im.model.param.UserParam;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleVideoActivity;
import cn.solmenix.im.ui.dialog.SelectPictureVideoBottomDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.BankCardUtils;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;
import com.smarttop.library.utils.Dev;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is itself the click listener for the address field, the AddressSelector's selection
 * listener and its close listener, so those callbacks land in onClick, onAddressSelected and
 * dialogclose below.
 */
public class AddBankActivityNew extends TitleBaseActivity implements View.OnClickListener, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener {

    /**
     * Holds the same instance as this, so anonymous listeners and inner classes can pass the
     * activity as a Context without qualifying it.
     */
    private Context that;
    /**
     * The text of these fields is copied into the String fields below only when the title button
     * is pressed, not on each edit.
     */
    private EditText ed_input_banknumber, ed_name, ed_idcard, ed_phone, ed_protocolNo;
    private TextView ed_address, tv_transfer, tv_photo_upload;
    /**
     * Shown only while BankCardUtils.isCMBCard accepts the current card number text; otherwise it
     * is GONE.
     */
    private LinearLayout ll_other;
    private DmkBankCard dmkBankCard;
    /**
     * Passed as the target object to the region request in onResume and then read by
     * setupRegionPicker; the same instance is reused on every resume.
     */
    private RegionDTO regionDTO;
    /**
     * Passed as the target object to the card-recognition request, and its card number is read in
     * that request's success callback.
     */
    private CardInfoByImg.ResultBean cardInfoByImg;
    /**
     * Dismissed from onAddressSelected and dialogclose, in each case only when non-null.
     */
    private BottomDialog dialog;
    private AddressDictManager addressDictManager;
    private FileManager fileManager;
    /**
     * Request code for the Matisse picker; onActivityResult matches only this value.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Target of the apply request; bindingBank sends its orgReqSeqId and orgReqDate, so it must
     * already be filled by a successful sendCode.
     */
    private BiangBankSendCode.ResultBean biangBankSendCode;
    /**
     * The first five values are copied from the inputs at click time; provinceCode and cityCode
     * end up holding region names in both picker paths, and those names are what bindingBank
     * sends.
     */
    private String banknumberContent, idcardContent, phone, nameContent,
            bankNo, provinceCode, cityCode, countyCode, streetCode, protocolNoContent;

    // 存储选项数据
    private ArrayList<String> options1Items;
    /**
     * Index-aligned with options1Items: entry i is the list of city names whose pid equals the id
     * of province i.
     */
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;

    /**
     * The result holders are created here, before onCreate, so network callbacks that start from
     * onCreate or onResume always find a non-null target to fill.
     */
    public AddBankActivityNew() {
        this.that = this;
        dmkBankCard = new DmkBankCard();
        biangBankSendCode = new BiangBankSendCode.ResultBean();
        cardInfoByImg = new CardInfoByImg.ResultBean();
        regionDTO = new RegionDTO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below.
        setContentView(R.layout.activity_bank_add_new);
        getTitleBar().setTitle("添加银行卡");
        fileManager = new FileManager(this.that);
        // Optional extra; when absent, bankNo is null and setText(null) below leaves the card
        // field empty.
        bankNo = getIntent().getStringExtra("bankNo");

        // Only phone and card number are checked; name, ID and protocol number may be empty
        // strings when sent. The listener reads the EditText fields, which are bound further down,
        // and this is fine because it runs only on a later click.
        getTitleBar().setOnBtnRightClickListener("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                phone = ed_phone.getText().toString();
                banknumberContent = ed_input_banknumber.getText().toString();
                idcardContent = ed_idcard.getText().toString();

                nameContent = ed_name.getText().toString();

                protocolNoContent = ed_protocolNo.getText().toString();

                // Example: phone "1" with an empty card number shows the toast and sends nothing.
                if (!phone.isEmpty() && !banknumberContent.isEmpty()) {
                    sendCode();
                } else {
                    ToastUtils.showToast("请填写完整信息");
                }
            }
        });
        ed_input_banknumber = findViewById(R.id.ed_input_banknumber);
        ed_phone = findViewById(R.id.ed_phone);
        ed_idcard = findViewById(R.id.ed_idcard);
        ed_name = findViewById(R.id.ed_name);
        ed_address = findViewById(R.id.ed_address);
        ed_protocolNo = findViewById(R.id.ed_protocolNo);
        tv_transfer = findViewById(R.id.tv_transfer);
        tv_photo_upload = findViewById(R.id.tv_photo_upload);
        ll_other = findViewById(R.id.ll_other);

        // The watcher is attached after this prefill, so a card number passed in the intent does
        // not change ll_other's visibility until the user edits the field.
        ed_input_banknumber.setText(bankNo);


        ed_input_banknumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after every change, so the extra section appears or disappears as the user
                // types each digit.
                if (BankCardUtils.isCMBCard(editable.toString())) {
                    ll_other.setVisibility(View.VISIBLE);
                } else {
                    ll_other.setVisibility(View.GONE);
                }
            }
        });
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens DaoSolmeNixBankActivity without expecting a result.
                startActivity(new Intent(that, DaoSolmeNixBankActivity.class));
            }
        });
        tv_photo_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSelectPictureDialog();
            }
        });

        // Clicks on the address field go to onClick(View), which opens the province and city
        // picker.
        ed_address.setOnClickListener(this);
    }

    /**
     * Flattens the three region lists into names for a two-level picker by matching each child's
     * pid to its parent's id, which costs provinces times cities times districts comparisons. It
     * also builds a picker here with the same lists, but only showRegionPicker shows one to the
     * user.
     */
    private void setupRegionPicker() {
        try {
            // 初始化选项数据列表
            options1Items = new ArrayList<>();
            options2Items = new ArrayList<>();

            // 填充数据
            if (regionDTO.getProvince() != null) {
                for (DmkRegion province : regionDTO.getProvince()) {
                    // This is a break, not a skip: the province with this name and every province
                    // after it in the list are left out of the picker.
                    if (province.getName().equals("钓鱼岛")) {
                        break;
                    }
                    ArrayList<String> cityList = new ArrayList<>();
                    List<List<String>> districtList = new ArrayList<>();

                    if (regionDTO.getCity() != null) {
                        for (DmkRegion city : regionDTO.getCity()) {
                            // Example: a city whose pid equals a province id of "11" is listed
                            // under that province; a city with no matching province is never
                            // shown.
                            if (city.getPid().equals(province.getId())) {
                                cityList.add(city.getName());

                                ArrayList<String> districtNameList = new ArrayList<>();
                                if (regionDTO.getDistrict() != null) {
                                    for (DmkRegion district : regionDTO.getDistrict()) {
                                        if (district.getPid().equals(city.getId())) {
                                            districtNameList.add(district.getName());
                                        }
                                    }
                                }
                                districtList.add(districtNameList);
                            }
                        }
                    }

                    // Province and city list are added together, even when the city list is empty,
                    // so the index of a province in options1Items always matches its cities in
                    // options2Items.
                    options1Items.add(province.getName());
                    options2Items.add(cityList);
                }
            }

            // 打印调试信息
            Log.d("setupRegionPicker", "options1Items size: " + (options1Items != null ? options1Items.size() : 0));
            Log.d("setupRegionPicker", "options2Items size: " + (options2Items != null ? options2Items.size() : 0));

            // The lists end up empty when the province list is null or its first entry is the
            // break name above; then no picker is built.
            if (options1Items == null || options1Items.isEmpty()) {
                return; // 如果数据为空，不构建 OptionsPickerView
            }

            OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(
                    this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            try {
                                if (!isValidIndex(options1, options1Items)) {
                                    Log.e("MyAccountActivityNew", "Invalid province index: " + options1);
                                    return;
                                }
                                String province = options1Items.get(options1);
                                String city = "";

                                // A province with no cities yields an empty city, so the region
                                // text is just the province name.
                                if (isValidIndex(options1, options2Items) && !options2Items.get(options1).isEmpty()) {
                                    city = options2Items.get(options1).get(options2);
                                }

                                String region = city.isEmpty() ? province : province + " - " + city;

                            } catch (Exception e) {
                                Log.e("MyAccountActivityNew", "OptionsPickerView onOptionsSelect error: ", e);
                            }
                        }
                    })
                    .setTitleText("地区选择")
                    .build();

            // Only the two levels are set; district names are not given to the picker.
            pvOptions.setPicker(options1Items, options2Items);
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "setupRegionPicker error: ", e);
        }
    }

    // 辅助方法：检查索引是否有效
    private boolean isValidIndex(int index, List<?> list) {
        // Example: index 3 on a list of size 3 is false, index 0 on null is false, and index -1 is
        // always false.
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Called from BottomDialog.init. It builds its own AddressSelector, keeps that selector's
     * dictionary manager in addressDictManager and styles it; its listener joins the four names
     * with no separator and writes them to the address field. This selector is a different
     * instance from the one the dialog displays.
     */
    private void getAddress() {


        AddressSelector selector = new AddressSelector(this);
        addressDictManager = selector.getAddressDictManager();

        //Optional
        selector.setTextSize(13);//Text size
        selector.setIndicatorBackgroundColor(android.R.color.holo_red_light);
        // To set the color of the selected address
        selector.setTextSelectedColor(android.R.color.holo_red_light);
        // To set the color of the unselected address
        selector.setTextUnSelectedColor(android.R.color.holo_blue_light);

        selector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                String provinceName = province == null ? "" : province.name;
                String cityName = city == null ? "" : city.name;
                String countyName = county == null ? "" : county.name;
                String streetName = street == null ? "" : street.name;

                String regionName = provinceName + cityName + countyName + streetName;
                ed_address.setText(regionName);
            }

        });

    }

    /**
     * Only ed_address registers this activity as its click listener, so any click here opens the
     * region picker.
     */
    @Override
    public void onClick(View view) {
        showRegionPicker();

    }

    /**
     * Refetches the region data on every resume into regionDTO. A failed request is ignored, which
     * leaves whatever lists were built before, or null if none were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OkHttp3Utils.doGet(this, "/address/getRegion", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {

            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                try {
                    // Rebuilds the lists on the main thread, since the picker builder is created
                    // with the activity.
                    runOnUiThread(() -> setupRegionPicker());
                } catch (Exception e) {
                    Log.e("MyAccountActivityNew", "OkHttp3Utils success callback error: ", e);
                }
            }
        }, regionDTO);
    }

    /**
     * Builds the lists on demand if the region response has not arrived yet; if they are still
     * empty the click does nothing visible. A fresh picker is built and shown on each click.
     */
    private void showRegionPicker() {
        try {
            if (options1Items == null || options2Items == null) {
                setupRegionPicker();
            }

            if (options1Items == null || options1Items.isEmpty()) {
                return;
            }

            OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(
                    this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            try {
                                if (!isValidIndex(options1, options1Items)) {
                                    Log.e("MyAccountActivityNew", "Invalid province index: " + options1);
                                    return;
                                }
                                String province = options1Items.get(options1);
                                String city = "";

                                if (isValidIndex(options1, options2Items) && !options2Items.get(options1).isEmpty()) {
                                    // When the province has cities, options2 indexes the city list
                                    // of the chosen province.
                                    city = options2Items.get(options1).get(options2);
                                }

                                // Joined with two spaces. Example: province "P" and city "C" show
                                // as "P  C", and a province with no cities shows as "P" alone.
                                String region = city.isEmpty() ? province : province + "  " + city;

                                Log.d("ssssssss", region);
                                // Names, not codes, are stored here; bindingBank sends them as the
                                // province and city parameters.
                                provinceCode = province;
                                cityCode = city;

                                ed_address.setText(region);
                            } catch (Exception e) {
                                Log.e("MyAccountActivityNew", "showRegionPicker onOptionsSelect error: ", e);
                            }
                        }
                    })
                    .setTitleText("地区选择")
                    .build();

            pvOptions.setPicker(options1Items, options2Items);
            pvOptions.show();
        } catch (Exception e) {
            Log.e("MyAccountActivityNew", "showRegionPicker error: ", e);
        }
    }


    /**
     * Called by AddressSelector. County and street get the selector's codes, while province and
     * city codes are set and then overwritten with their names a few lines below.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        this.provinceCode = province == null ? "" : province.code;
        this.cityCode = city == null ? "" : city.code;
        this.countyCode = county == null ? "" : county.code;
        this.streetCode = street == null ? "" : street.code;

        String provinceName = province == null ? "" : province.name;
        String cityName = city == null ? "" : city.name;
        String countyName = county == null ? "" : county.name;
        String streetName = street == null ? "" : street.name;

        // Always joined with single spaces, so missing parts leave extra spaces. Example: only a
        // province "P" gives "P" followed by three spaces.
        String regionName = provinceName + " " + cityName + " " + countyName + " " + streetName;
        provinceCode = province == null ? "" : province.name;
        cityCode = city == null ? "" : city.name;

        // For these four province names the city is forced to the province name plus 市, whatever
        // city was chosen. The checks are independent, but at most one can match because each
        // compares for equality.
        if (provinceCode.equals("北京")) {
            provinceCode = "北京";
            cityCode = "北京市";
        }

        if (provinceCode.equals("天津")) {
            provinceCode = "天津";
            cityCode = "天津市";
        }

        if (provinceCode.equals("重庆")) {
            provinceCode = "重庆";
            cityCode = "重庆市";
        }


        if (provinceCode.equals("上海")) {
            provinceCode = "上海";
            cityCode = "上海市";
        }
        // The displayed text carries a prefix, whereas showRegionPicker writes the bare region.
        ed_address.setText("地址 : " + regionName);
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Invoked when the AddressSelector asks to close; it closes the bottom dialog if one is held.
     */
    @Override
    public void dialogclose() {
        if (dialog != null) {

            dialog.dismiss();
        }
    }

    /**
     * Full-width bottom sheet 700dp tall that hosts an AddressSelector; the public setters forward
     * straight to that selector.
     */
    public class BottomDialog extends Dialog {

        private AddressSelector selector;

        public BottomDialog(Context context) {
            super(context, R.style.bottom_dialog);
            init(context);
        }

        public BottomDialog(Context context, int theme) {
            super(context, theme);
            init(context);
        }

        public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        /**
         * Every constructor runs this, so the selector exists before any setter can be called on
         * it.
         */
        private void init(Context context) {
            selector = new AddressSelector(context);

            setContentView(selector.getView());

            Window window = this.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Dev.dp2px converts the 700dp height into pixels for the current screen density.
            wl.height = Dev.dp2px(context, 700);
            window.setAttributes(wl);
            //set the dialog to bottom
            window.setGravity(Gravity.BOTTOM);

            // Also runs the outer activity's getAddress each time a dialog is created, replacing
            // addressDictManager with that of a newly built selector.
            getAddress();
        }


        public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
            selector.setOnAddressSelectedListener(listener);
        }

        /**
         * Passes a null listener, so selections in the returned dialog reach no listener.
         */
        public BottomDialog show(Context context) {
            return show(context, null);
        }

        /**
         * Builds and shows a second dialog rather than showing this one, and returns that new
         * instance; the receiver itself stays hidden.
         */
        public BottomDialog show(Context context, OnAddressSelectedListener listener) {
            BottomDialog dialog = new BottomDialog(context, R.style.bottom_dialog);
            dialog.selector.setOnAddressSelectedListener(listener);
            dialog.show();
            return dialog;
        }

        /**
         * The listener is called when the selector requests its own close.
         */
        public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {

            selector.setOnDialogCloseListener(listener);

        }


        /**
         * To set the color of the selected address
         */
        public void setTextSelectedColor(int color) {

            selector.setTextSelectedColor(color);

        }

        /**
         * To set the color of the unselected address
         */
        public void setTextUnSelectedColor(int color) {

            selector.setTextUnSelectedColor(color);
        }

        /**
         * Set the size of addressText
         */
        public void setTextSize(float size) {

            selector.setTextSize(size);
        }

        /**
         * Set the background color ID model
         */
        public void setBackgroundColor(int textBgColor) {

            selector.setBackgroundColor(textBgColor);
        }

        /**
         * Set the indicator background color ID model
         */
        public void setIndicatorBackgroundColor(int indicatorBgColor) {

            selector.setIndicatorBackgroundColor(indicatorBgColor);
        }

        /**
         * Set the indicator background color string model
         */
        public void setIndicatorBackgroundColor(String indicatorBgColor) {

            selector.setIndicatorBackgroundColor(indicatorBgColor);
        }
    }

    /**
     * 验证码输入
     */
    public class VerifyPopup extends BottomPopupView {
        private Context context;

        public VerifyPopup(Context context) {
            super(context);

            this.context = context;

        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            // The view is looked up inside the inflated verify_bottom_popup layout, so it is
            // available only after the base initialisation above.
            EditText ed_verify = findViewById(R.id.ed_verify);

            ed_verify.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {


                    // Fires every time the text length becomes exactly six. Example: deleting one
                    // digit and typing it again sends the confirm request a second time, while a
                    // seventh character sends nothing.
                    if (editable.toString().length() == 6) {
                        bindingBank(ed_verify.getText().toString());
                    }
                }

            });

        }

        /**
         * These overrides return the base values unchanged.
         */
        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.verify_bottom_popup;
        }
    }

    /**
     * 地址pop
     */
    public static class AddressPopup extends BottomPopupView {
        private Context context;
        private InputEditReportDialog inputEditDialog;


        public AddressPopup(Context context) {
            super(context);
            this.context = context;

        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
        }

        @Override
        protected int getMaxWidth() {
            return super.getMaxWidth();
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.address_bottom_popup;
        }

    }

    /**
     * The picture option opens Matisse, and the video option starts PublishCircleVideoActivity
     * with request code 1002. onActivityResult does nothing for 1002, because its switch only
     * matches REQUEST_CODE_CHOOSE.
     */
    public void showSelectPictureDialog() {
        SelectPictureVideoBottomDialog.Builder builder = new SelectPictureVideoBottomDialog.Builder();
        SelectPictureVideoBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");

        // The click handlers are attached to the builder after build and show; each one closes the
        // dialog after starting its action.
        builder.selectPicClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMatisse();
                dialog.dismiss();
            }
        });
        builder.selectVideoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, PublishCircleVideoActivity.class);
                startActivityForResult(intent, 1002);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens Matisse for a single item of any MIME type, with camera capture through the given
     * FileProvider authority, a GifSizeFilter built with these arguments, portrait orientation and
     * 0.85 thumbnail scale; the result returns to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .addFilter(new GifSizeFilter(320, 320, 25000000))
                .captureStrategy(new CaptureStrategy(true, "cn.solmenix.im.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // Matisse returns local paths; only the first one is used, and a cancelled or
                    // empty result does nothing.
                    List<String> img_list = Matisse.obtainPathResult(data);
                    if (img_list != null && img_list.size() > 0) {

                        String url = img_list.get(0);
                        upLoadurl(url);

                    }
                }

                break;
        }
    }

    /**
     * The steps run in a chain: upload the image, post its URL to /user/set_cover, and only after
     * that succeeds, run card recognition on the same URL. The loading dialog is dismissed only in
     * the set_cover callbacks, or when the upload ends without success.
     */
    private void upLoadurl(String urllocal) {


        MediatorLiveData<Resource<UploadDTO>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));

        // The selected path is wrapped with Uri.parse and handed to FileManager, which reports
        // progress through the returned LiveData.
        LiveData<Resource<UploadDTO>> localdata = this.fileManager.uploadImage(Uri.parse(urllocal));
        showLoadingDialog("上传中");
        // The observer is bound to this activity's lifecycle. LOADING emissions are ignored, and
        // any status that is neither SUCCESS nor LOADING just closes the loading dialog.
        localdata.observe(this, new Observer<Resource<UploadDTO>>() {
            @Override
            public void onChanged(Resource<UploadDTO> stringResource) {
                if (stringResource.status == Status.SUCCESS) {
                    UserParam param = new UserParam();

                    // The uploaded URL is sent as the moments cover and then reused for
                    // recognition, so a SUCCESS result is expected to carry non-null data.
                    param.setMomentsCover(stringResource.data.getUrl());
                    OkHttp3Utils.doPostString(AddBankActivityNew.this, "/user/set_cover", param, new OkHttp3Utils.CF() {
                        @Override
                        public void onFail(Call call, Exception e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Call call, BaseString baseString) throws IOException {

                            dismissLoadingDialog();

                            cardInfoByImg(stringResource.data.getUrl());
                        }
                    });


                } else if (stringResource.status != Status.LOADING) {
                    dismissLoadingDialog();
                }
            }
        });

    }

    /**
     * Sends the image URL as bankImgUrl. The response is applied to the shared cardInfoByImg
     * holder, and the success callback copies its card number into the card field, which runs the
     * TextWatcher and may show ll_other.
     */
    private void cardInfoByImg(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("bankImgUrl", url);


        OkHttp3Utils.doPostJsonT(this.that, "/payment/getCardInfoByImg", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                ed_input_banknumber.setText(cardInfoByImg.getCardNumber());
                ToastUtils.showToast("");
            }
        }, cardInfoByImg);
    }

    /**
     * Sends the values captured at click time. The response is applied to biangBankSendCode, whose
     * request identifiers the confirm step reads, and only a successful reply opens the code
     * popup.
     */
    private void sendCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("realName", nameContent);
        params.put("bankNo", banknumberContent);
        params.put("cardId", idcardContent);
        params.put("protocolNo", protocolNoContent);

        OkHttp3Utils.doPostJsonT(this.that, "/payment/quick_buckle_apply", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {

                // Each successful apply shows a new popup instance; the code typed there triggers
                // bindingBank.
                new XPopup.Builder(that).asCustom(new VerifyPopup(that)).show();
            }
        }, biangBankSendCode);
    }

    /**
     * Pairs the SMS code with the identifiers from the apply response and the region names picked
     * earlier. When no region was picked, province and city are still null and are put into the
     * map as null values.
     */
    private void bindingBank(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("orgReqSeqId", biangBankSendCode.getOrgReqSeqId());
        params.put("orgReqDate", biangBankSendCode.getOrgReqDate());
        params.put("bankNo", banknumberContent);
        params.put("smsCode", code);
        params.put("province", provinceCode);
        params.put("city", cityCode);

        OkHttp3Utils.doPostString(this.that, "/payment/quick_buckle_confirm", params, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("绑定成功");
                // Closes the screen only after a successful bind; on failure the user stays on the
                // form and can retry.
                finish();
            }
        });
    }


}
