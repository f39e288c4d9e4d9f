/*
 * Collects a quick-sell goods listing (name, market and sale price, quantity, category, freight
 * mode and wind chime payment ratio) and returns it to the caller as JSON under "param" in the
 * result intent. onCreate binds the views, starts the category download and installs the
 * listeners. It then reads the "type" extra, restores earlier data from a
 * FriendPreModel.ResultBean in "history" mode or from a FriendCirclePublishParam in "local" mode,
 * and shows that data. The text watchers, the category picker, the freight dialog callback and the
 * wind ratio, marketing and freight template screens all write into the shared param object, which
 * the submit button completes from friendPre before finishing. Category names arrive
 * asynchronously, one request per first-level category, and the picker is built from whatever has
 * arrived by the time it opens.
 */
package cn.solmenix.im.ui.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.FriendPreModel;
import cn.solmenix.im.model.VarietySelectorFirst;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.dialog.RlQuickSellActicity_Freight;
import cn.solmenix.im.ui.interfaces.RlQuickSellActicity_FreightListener;
import cn.solmenix.im.ui.view.MyTextView;
import cn.solmenix.im.ui.view.SettingItemView;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity itself is the listener for the options picker built in initPickerView and for the
 * freight dialog's callback, so both report back into this activity's fields.
 */
public class RlQuickSellActivity extends BaseActivity implements OnOptionsSelectListener, RlQuickSellActicity_FreightListener {
    private EditText et_add_goods_name, et_add_goods_num,et_wind_price;
    private TextView tv_left;
    private Button bt_addGoods_send_success;
    private WeChatMoneyEditText et_add_goods_price_top, et_add_goods_price_bottom;
    private SettingItemView siv_default_addr, wind_set;
    private MyTextView tv_add_goods_variety, tv_add_goods_freight;
    private LinearLayout ll_ea_select_district, ll_bank_fregiht, linear;
    private RelativeLayout rela_yxhd;
    private OptionsPickerView<String> pickerView;
    private MarketingActivity marketingActivity;
    private int pot1 = -1, pot2 = -1;
    /**
     * First-level categories; the pid=0 success callback reads them from here.
     */
    private ArrayList<VarietySelectorFirst.ResultBean> vsList = new ArrayList<>();
    /**
     * Scratch list that VarietySelector reuses to hold the children of one first-level category at
     * a time.
     */
    private ArrayList<VarietySelectorFirst.ResultBean> vsList1 = new ArrayList<>();
    /**
     * Holds a single response in processSecondColumn and is emptied once its entries are copied
     * into vsList3.
     */
    private ArrayList<VarietySelectorFirst.ResultBean> vsList2 = new ArrayList<>();
    /**
     * All second-level categories gathered across the first-level requests, in arrival order; the
     * category id of a picker choice is looked up here by name.
     */
    private ArrayList<VarietySelectorFirst.ResultBean> vsList3 = new ArrayList<>();
    private ArrayList<VarietySelectorFirst.ResultBean> vsList4 = new ArrayList<>();
    private ArrayList<VarietySelectorFirst.ResultBean> vsList5 = new ArrayList<>();
    /**
     * Names of the first-level categories, which form the picker's first column.
     */
    List<String> options1Items = new ArrayList<>();
    /**
     * One list of child names per entry of options1Items, at the same index; it is rebuilt each
     * time the picker opens.
     */
    List<List<String>> options2Items = new ArrayList<>();
    List<List<List<String>>> options3Items = new ArrayList<>();
    List<String> item1 = new ArrayList<>();
    List<List<String>> item2 = new ArrayList<>();
    private OptionsPickerView mOptionsPicker;
    private RlQuickSellActicity_Freight rlQuickSellActicityFreight;

    public class VarietySelectorPop extends BottomPopupView {
        private Context context;

        public VarietySelectorPop(RlQuickSellActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            RecyclerView rv_first_pid = findViewById(R.id.rv_first_pid);
            RecyclerView rv_second_pid = findViewById(R.id.rv_second_pid);
            TextView tv_back_var = findViewById(R.id.tv_back_var);
            TextView tv_success_var = findViewById(R.id.tv_success_var);
            tv_back_var.setOnClickListener(v -> {
                dismiss();
            });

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
            return R.layout.popup_custom_layout_variety;
        }
    }

    /**
     * goodsId0 and goodsId1 are the picker indices of the category already stored in param, -1
     * until it is found. state is the freight mode, matching the labels set for it: -1 none, 0
     * fixed charge, 1 charge by region, 2 no mailing or self pickup, 3 free shipping.
     */
    private int goodsId0 = -1, goodsId1 = -1, state = -1;
    /**
     * Freight value paired with state: a price for modes 0 and 3, or the template value parsed to
     * a Double for mode 1. It is handed to the freight dialog when that dialog opens.
     */
    private Object o;
    /**
     * Listing being built; the watchers, dialogs and returned screens all write here, and submit
     * serializes it.
     */
    private FriendCirclePublishParam param = new FriendCirclePublishParam();
    /**
     * Earlier listing data in "history" mode; submit falls back to its values for any required
     * field that param lacks.
     */
    private FriendPreModel.ResultBean friendPre = new FriendPreModel.ResultBean();
    /**
     * Restore mode from the intent: "history", "local" or anything else, which restores nothing.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_quick_sell);
        initView();
        initData();
        initPickerView();
        initWatcher();
        initClick();
        type = getIntent().getStringExtra("type");
        if ("history".equals(type)) {
            String stringExtra = getIntent().getStringExtra("param");
            Gson gson = new Gson();
            // In history mode only friendPre is replaced, and param stays the fresh object that
            // the watchers and initCre then fill.
            friendPre = gson.fromJson(stringExtra, FriendPreModel.ResultBean.class);
        } else if ("local".equals(type)) {
            String stringExtra = getIntent().getStringExtra("param");
            Gson gson = new Gson();
            // The watchers registered above read the param field on every change, so after it is
            // replaced here they write into the restored object.
            param = gson.fromJson(stringExtra, FriendCirclePublishParam.class);
        }
        // Runs after the watchers are installed, so setting the EditText fields here fires their
        // watchers and copies the restored texts into param.
        initCre();
    }


    /**
     * A field is only set when its source value is non-null and non-empty, so a blank value leaves
     * the layout's default in place.
     */
    private void initCre() {
        if ("history".equals(type)) {
            //链接名称
            if (friendPre.getLinkTitle() != null && !friendPre.getLinkTitle().equals("")) {
                et_add_goods_name.setText(friendPre.getLinkTitle());
            }
            //风铃比例
            if (friendPre.getWindChimeRatio() != null && !friendPre.getWindChimeRatio().equals("")) {
                // The ratio appears with a percent sign on the setting row and raw in
                // et_wind_price. It is also copied into param, because submit does not fall back
                // to friendPre for the ratio.
                wind_set.setValue(friendPre.getWindChimeRatio() + "%");
                et_wind_price.setText(friendPre.getWindChimeRatio());
                param.setWindChimeRatio(friendPre.getWindChimeRatio());
            }
            //是否开启风铃
            if(friendPre.getAllowWindChimePay()!=null&& !friendPre.getAllowWindChimePay().equals("")){
                // Only the exact value "Y" switches wind chime payment on; any other non-empty
                // value switches it off.
                siv_default_addr.setChecked(friendPre.getAllowWindChimePay().equals("Y"));
            }
            //商品类型
            if(friendPre.getGoodsCategory()!=null&&!friendPre.getGoodsCategory().equals("")){
                tv_add_goods_variety.setText(friendPre.getGoodsCategory().getName());
            }
            //商品价格
            if(friendPre.getGoodsPrice()!=null&&!friendPre.getGoodsPrice().equals("")){
                et_add_goods_price_bottom.setText(friendPre.getGoodsPrice());
            }
            //商品数量
            if(friendPre.getGoodsNum()!=null&&!friendPre.getGoodsNum().equals("")){
                et_add_goods_num.setText(friendPre.getGoodsNum());
            }
            //快售商品
            FriendPreModel.ResultBean.QuicklyGoodsBean quicklyGoods = friendPre.getQuicklyGoods();
            // Without quick-sell goods data, the market price and freight are left empty.
            if (quicklyGoods == null) return;
            //市场价
            if(quicklyGoods.getMarket()!=null&&!quicklyGoods.getMarket().equals("")){
                et_add_goods_price_top.setText(quicklyGoods.getMarket());
            }
            //邮寄方式
            if(quicklyGoods.getExpressType()!=null&&!quicklyGoods.getExpressType().equals("")){
                // Restoring the express type into state means a later opening of the freight
                // dialog starts from the saved mode.
                state = Integer.parseInt(quicklyGoods.getExpressType());
                switch (state) {
                    case 0:
                        tv_add_goods_freight.setText("固定收费");
                        if(quicklyGoods.getExpressPrice()!=null&&!quicklyGoods.getExpressPrice().equals("")){
                            // For fixed charge and free shipping o holds the price as a Double,
                            // e.g. "8" becomes 8.0.
                            o = Double.parseDouble(quicklyGoods.getExpressPrice());
                        }
                        break;
                    case 1:
                        tv_add_goods_freight.setText("按区域收费");
                        if(quicklyGoods.getExpressTemplate()!=null&&!quicklyGoods.getExpressTemplate().equals("")){
                            // For charge by region o holds the template value, which is
                            // concatenated with "" before parsing, e.g. 3 becomes 3.0.
                            o = Double.parseDouble(quicklyGoods.getExpressTemplate() +"");
                        }
                        break;
                    case 2:
                        tv_add_goods_freight.setText("无需邮寄/自提");
                        break;
                    case 3:
                        tv_add_goods_freight.setText("包邮");
                        if(quicklyGoods.getExpressPrice()!=null&&!quicklyGoods.getExpressPrice().equals("")){
                            o = Double.parseDouble(quicklyGoods.getExpressPrice());
                        }
                        break;
                    default:
                        break;
                }
            }

        } else if ("local".equals(type)) {
            //风铃比例
            if(param.getWindChimeRatio()!=null&&!param.getWindChimeRatio().equals("")){
                wind_set.setValue(param.getWindChimeRatio() + "%");
                et_wind_price.setText(param.getWindChimeRatio());
            }
            //链接名称
            if(param.getLinkTitle()!=null&&!param.getLinkTitle().equals("")){
                et_add_goods_name.setText(param.getLinkTitle());
            }
            //市场价
            if(param.getMarketPrice()!=null&&!param.getMarketPrice().equals("")){
                et_add_goods_price_top.setText(param.getMarketPrice());
            }
            //商品价格
            if(param.getGoodsPrice()!=null&&!param.getGoodsPrice().equals("")){
                et_add_goods_price_bottom.setText(param.getGoodsPrice());
            }
            //数量
            if(param.getGoodsNum()!=null&&!param.getGoodsNum().equals("")){
                et_add_goods_num.setText(param.getGoodsNum());
            }
            //是否开启风铃
            if(param.getAllowWindChimePay()!=null&& !param.getAllowWindChimePay().equals("")){
                siv_default_addr.setChecked(param.getAllowWindChimePay().equals("Y"));
            }
            //邮费方式
            if(param.getExpressType()!=null&&!param.getExpressType().equals("")){
                state = Integer.parseInt(param.getExpressType());
                switch (state) {
                    case 0:
                        tv_add_goods_freight.setText("固定收费");
                        if(param.getExpressPrice()!=null&&!param.getExpressPrice().equals("")){
                            o = Double.parseDouble(param.getExpressPrice());
                        }
                        break;
                    case 1:
                        tv_add_goods_freight.setText("按区域收费");
                        if(param.getExpressTemplate()!=null&&!param.getExpressTemplate().equals("")){
                            o = Double.parseDouble(param.getExpressTemplate());
                        }
                        break;
                    case 2:
                        tv_add_goods_freight.setText("无需邮寄/自提");
                        break;
                    case 3:
                        tv_add_goods_freight.setText("包邮");
                        if(param.getExpressPrice()!=null&&!param.getExpressPrice().equals("")){
                            o = Double.parseDouble(param.getExpressPrice());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps param in step with the form as the user edits it.
     */
    private void initWatcher() {
        siv_default_addr.setSwitchCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The ratio row is visible only while wind chime payment is switched on.
                if (isChecked) {
                    wind_set.setVisibility(View.VISIBLE);
                } else {
                    wind_set.setVisibility(View.GONE);
                }
            }
        });

        // Any touch on the container takes focus from the four input fields and hides the
        // keyboard. Returning false leaves the event to other handlers.
        linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTouch(et_add_goods_name);
                EditTextTouch(et_add_goods_num);
                EditTextTouch(et_add_goods_price_bottom);
                EditTextTouch(et_add_goods_price_top);
                return false;
            }
        });
        et_add_goods_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher copies the whole current text into param on every change, so param
                // holds the latest text, including an empty string once a field is cleared.
                param.setLinkTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_add_goods_price_top.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                param.setMarketPrice(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_add_goods_price_bottom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                param.setGoodsPrice(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_add_goods_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                param.setGoodsNum(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Quantity input must parse as a number without a leading zero. The filter accepts an edit
        // by returning null and rejects it by returning an empty replacement.
        et_add_goods_num.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Deletions have an empty source and are accepted without checks.
                        if (source.length() == 0) {
                            return null;
                        }
                        try {
                            // Builds the text as it would read after the edit: what precedes
                            // dstart, then the inserted slice, then what follows dend.
                            String s = dest.toString().substring(0, dstart) +
                                    source.toString().substring(start, end) +
                                    dest.toString().substring(dend);
                            // A leading zero is refused once more text follows it: typing "7"
                            // after "0" would give "07" and is dropped, while a lone "0" is kept.
                            if (s.startsWith("0") && s.length() > 1) {
                                return "";
                            }
                            // Text that Double.parseDouble refuses, such as a letter, ends in the
                            // catch and is rejected.
                            Double.parseDouble(s);
                            return null;
                        } catch (NumberFormatException e) {
                            return "";
                        }
                    }
                }
        });
        tv_add_goods_variety.setOnTextChangeListener(new MyTextView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {

            }
        });
        tv_add_goods_freight.setOnTextChangeListener(new MyTextView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {

            }
        });
    }

    /**
     * Only a field that currently holds focus is changed, and the keyboard is hidden using that
     * field's window token.
     */
    private void EditTextTouch(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (editText.hasFocus()) {
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void initClick() {
        wind_set.setOnClickListener(new View.OnClickListener() {
            private String winset;

            @Override
            public void onClick(View v) {
                // The current ratio goes to WindSetActivity as "winset", read from friendPre in
                // history mode and from param otherwise. The answer comes back in onActivityResult
                // under request code 1001.
                if ("history".equals(type)) {
                    winset = friendPre.getWindChimeRatio();
                } else {
                    winset = param.getWindChimeRatio();
                }
                Intent intent = new Intent(RlQuickSellActivity.this, WindSetActivity.class);
                intent.putExtra("winset", winset);
                startActivityForResult(intent, 1001);
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_addGoods_send_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each required field comes from param, or from friendPre when param's copy is
                // null or empty. A toast appears and submission stops only when friendPre's value
                // is null too. The checks run in the order name, price, quantity, category,
                // freight, so the first missing field is the one reported.
                if (param.getLinkTitle() == null || param.getLinkTitle().equals("")) {
                    if (friendPre.getLinkTitle() == null) {
                        showToast("请输入商品名称");
                        return;
                    }
                    param.setLinkTitle(friendPre.getLinkTitle());
                }

                if (param.getGoodsPrice() == null || param.getGoodsPrice().equals("")) {
                    if (friendPre.getGoodsPrice() == null) {
                        showToast("请输入商品价格");
                        return;
                    }
                    param.setGoodsPrice(friendPre.getGoodsPrice());
                }

                if (param.getGoodsNum() == null || param.getGoodsNum().equals("")) {
                    if (friendPre.getGoodsNum() == null) {
                        showToast("请输入商品数量");
                        return;
                    }
                    param.setGoodsNum(friendPre.getGoodsNum());
                }
                if (param.getCategoryId() == null || param.getCategoryId().equals("")) {
                    if (friendPre.getGoodsCategory() == null || friendPre.getGoodsCategory().getId() == null) {
                        showToast("请选择商品分类");
                        return;
                    }
                    // The category id is stored as a string, e.g. id 12 becomes "12".
                    param.setCategoryId(friendPre.getGoodsCategory().getId() + "");

                }
                Intent intent = new Intent();
                if (param.getExpressType() == null || param.getExpressType().equals("")) {
                    // Freight falls back as a group from friendPre's quick-sell goods: the type is
                    // copied as is, and a missing price or template defaults to "0".
                    if (friendPre.getQuicklyGoods() == null || friendPre.getQuicklyGoods().getExpressType() == null) {
                        showToast("请选择商品的邮寄方式");
                        return;
                    }
                    FriendPreModel.ResultBean.QuicklyGoodsBean goods = friendPre.getQuicklyGoods();
                    param.setExpressType(goods.getExpressType());
                    param.setExpressPrice(goods.getExpressPrice() != null ? goods.getExpressPrice() : "0");
                    param.setExpressTemplate(goods.getExpressTemplate() != null ? goods.getExpressTemplate() + "" : "0");
                }
                // The switch position always overwrites the flag, whatever value was restored.
                if (siv_default_addr.isChecked()) {
                    param.setAllowWindChimePaye("Y");
                } else {
                    param.setAllowWindChimePaye("N");
                }
                // The finished param goes back to the caller as JSON under "param", together with
                // RESULT_OK.
                intent.putExtra("param", new Gson().toJson(param));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ll_ea_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps. The focused view's keyboard is then hidden
                // before the picker is built.
                if (isFastClick()) return;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v1 = getCurrentFocus();
                if (v1 != null) {
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                }
                VarietySelector();

            }
        });

        ll_bank_fregiht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_add_goods_freight.getWindowToken(), 0);
                // A new freight dialog is built on each tap from the current state, label, o and
                // param. It reports back through onRlQuickSellActicity_FreightListener, and this
                // reference is kept so onActivityResult can reload the dialog.
                rlQuickSellActicityFreight = new RlQuickSellActicity_Freight(RlQuickSellActivity.this, RlQuickSellActivity.this, state, tv_add_goods_freight.getText().toString(), o,param);
                new XPopup.Builder(RlQuickSellActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(rlQuickSellActicityFreight)
                        .show();
            }
        });
        rela_yxhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketingActivity = new MarketingActivity();
                // Sends the data of the current mode to MarketingActivity as JSON, with the same
                // type; in any other mode the intent carries no extras. The result comes back
                // under request code 1006.
                Intent intent = new Intent(RlQuickSellActivity.this, marketingActivity.getClass());
                if ("history".equals(type)) {
                    intent.putExtra("param", new Gson().toJson(friendPre));
                    intent.putExtra("type", "history");
                } else if ("local".equals(type)) {
                    intent.putExtra("param", new Gson().toJson(param));
                    intent.putExtra("type", "local");
                }
                startActivityForResult(intent, 1006);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1005 is the freight template screen (opened from the freight dialog), 1006
        // the marketing screen and 1001 the wind ratio screen. Results are ignored unless RESULT_OK.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("param");
            if (stringExtra != null && !stringExtra.equals("")) {
                Gson gson = new Gson();
                // The object returned by the template screen replaces param entirely. When the
                // returned express type is "1" and the freight dialog has been opened before, that
                // dialog reloads with the new param.
                param = gson.fromJson(stringExtra, FriendCirclePublishParam.class);
                if (param.getExpressType() != null && param.getExpressType().equals("1")) {
                    if (rlQuickSellActicityFreight != null) {
                        rlQuickSellActicityFreight.okHttp(param);
                    }
                }
            }
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            // Only the activity is taken from the marketing screen, so the fields edited here stay.
            param.setActivity(new Gson().fromJson(data.getStringExtra("param"), FriendCirclePublishParam.class).getActivity());
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The returned ratio is shown with a percent sign and stored in param exactly as
            // received.
            String price = data.getStringExtra("price");

            wind_set.setValue(price+"%");
            param.setWindChimeRatio(price);
        }
    }

    private void initData() {
        // Loads the first-level categories (pid=0). The success callback reads them from vsList,
        // which is passed to doGetList along with the bean class, copies their names into
        // options1Items and starts the per-parent chain at index 0. On failure a toast is shown
        // and no further requests start.
        OkHttp3Utils.doGetList(this, "/category/list?pid=0", new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("商品分类加载失败");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                for (int i = 0; i < vsList.size(); i++) {
                    options1Items.add(vsList.get(i).getName());
                }
                processSecondColumn(0);
            }
        }, vsList, VarietySelectorFirst.ResultBean.class);
    }

    /**
     * Fetches the children of first-level category finalIndex, then calls itself with finalIndex +
     * 1 from the callback. Requests therefore run one after another, and the chain ends once the
     * index reaches vsList.size(). A failed request moves on to the next parent.
     */
    private void processSecondColumn(int finalIndex) {
        if (finalIndex >= vsList.size()) return;

        OkHttp3Utils.doGetList(this, "/category/list?pid=" + vsList.get(finalIndex).getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
                processSecondColumn(finalIndex + 1);
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                List<String> item = new ArrayList<>();
                for (int i = 0; i < vsList2.size(); i++) {
                    item.add(vsList2.get(i).getName());
                    // When param already holds a category id, the matching child sets the picker
                    // indices and the label. For example, id "12" found as child 0 of parent 2
                    // gives goodsId0 = 2, goodsId1 = 0 and the label "Parent/Child". The child
                    // index counts within this response, the same order VarietySelector uses when
                    // it filters vsList3 by parent.
                    if (param.getCategoryId() != null && !param.getCategoryId().equals("")) {
                        if (Integer.parseInt(param.getCategoryId()) == vsList2.get(i).getId()) {
                            goodsId0 = finalIndex;
                            goodsId1 = i;
                            tv_add_goods_variety.setText(vsList.get(finalIndex).getName() + "/" + vsList2.get(i).getName());
                        }
                    }
                }
                // Children are appended to vsList3 and the scratch list is emptied, so the next
                // response is read from an empty vsList2.
                vsList3.addAll(vsList2);
                vsList2.clear();
                processSecondColumn(finalIndex + 1);
            }
        }, vsList2, VarietySelectorFirst.ResultBean.class);
    }

    private void processSecondColumn2(int finalIndex) {
        if (finalIndex >= vsList3.size()) return;

        OkHttp3Utils.doGetList(this, "/category/listNew?pid=" + vsList3.get(finalIndex).getId(), new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
                processSecondColumn2(finalIndex + 1);
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                List<String> item = new ArrayList<>();
                for (int i = 0; i < vsList3.size(); i++) {
                    item.add(vsList3.get(i).getName());
                    if (param.getCategoryId() != null && !param.getCategoryId().equals("")) {
                        if (Integer.parseInt(param.getCategoryId()) == vsList3.get(i).getId()) {
                            goodsId0 = finalIndex;
                            goodsId1 = i;
                            tv_add_goods_variety.setText(vsList.get(finalIndex).getName() + "/" + vsList3.get(i).getName());
                        }
                    }
                }
                vsList4.addAll(vsList2);
                vsList2.clear();
                processSecondColumn2(finalIndex + 1);
            }
        }, vsList2, VarietySelectorFirst.ResultBean.class);
    }


    /**
     * Rebuilds the second column from vsList3 each time the picker opens, grouping children under
     * the first-level category whose id equals their pid, and then shows a two-column picker.
     * Categories still loading at that moment are missing until the next opening.
     */
    private void VarietySelector() {

        options2Items.clear();
        options3Items.clear();
        vsList1.clear();
        vsList5.clear();
        for (int i = 0; i < vsList.size(); i++) {
            // For parent i the full child list is added and then filtered down to pid equal to
            // that parent's id. vsList1 thus ends each pass holding only parent i's children, in
            // vsList3 order. A parent with no children gets an empty list, which keeps the indices
            // aligned with options1Items.
            vsList1.addAll(vsList3);
            List<String> item = new ArrayList<>();
            int parentIndex = i;
            vsList1 = (ArrayList<VarietySelectorFirst.ResultBean>) vsList1.stream().filter(category -> category.getPid().equals(vsList.get(parentIndex).getId())).collect(Collectors.toList());
            for (VarietySelectorFirst.ResultBean bean : vsList1) {
                item.add(bean.getName());
            }
            options2Items.add(item);
        }

        for (int i = 0; i < vsList3.size(); i++) {
            vsList5.addAll(vsList4);
            List<List<String>> options = new ArrayList<List<String>>();
            List<String> item1 = new ArrayList<>();
            int parentIndex = i;
            vsList5 = (ArrayList<VarietySelectorFirst.ResultBean>) vsList5.stream().filter(category -> category.getPid().equals(vsList3.get(parentIndex).getId())).collect(Collectors.toList());
            for (VarietySelectorFirst.ResultBean bean : vsList5) {
                item1.add(bean.getName());
            }
            options.add(item1);
            options3Items.add(options);
        }
        pickerView = new OptionsPickerBuilder(RlQuickSellActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int opt1, int opt2, int opt3,  View v) {
                String tx_var = options1Items.get(opt1);
                // Choosing a parent that has no children selects nothing, and the label and
                // category stay as they were.
                if (options2Items.get(opt1).isEmpty()) return;
                String tx_var1 = options2Items.get(opt1).get(opt2);
                tv_add_goods_variety.setText(tx_var + "/" + tx_var1);
                // The id is found by name among all second-level categories, taking the first
                // match in load order. Two children with the same name under different parents
                // therefore both resolve to the first one.
                vsList3.stream().filter(category -> category.getName().equals(tx_var1)).findFirst().ifPresent(category -> param.setCategoryId("" + category.getId()));
            }
        })
                .setTitleText("请选择")
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(getResources().getColor(R.color.read_ff))
                .setSubmitColor(getResources().getColor(R.color.read_ff))
                .setTextColorCenter(Color.BLACK)
                .build();
        pickerView.setPicker(options1Items);
        pickerView.setPicker(options1Items, options2Items);
        pickerView.show();
        // When a stored category was matched during loading, the picker opens on that category.
        if (goodsId0 != -1 && goodsId1 != -1) {
            pickerView.setSelectOptions(goodsId0, goodsId1);
        }
    }


    @Override
    public void onRlQuickSellActicity_FreightListener(int state, Object o) {
        this.state = state;
        this.o = o;
        if (state == 1) {
            // Mode 1 stores o as the template and leaves param's express type unchanged here.
            param.setExpressTemplate(o + "");
        } else if (state != -1) {
            param.setExpressType(state + "");
            param.setExpressTemplate("0");
        } else if (state == -1) {
            param.setExpressType("0");
            param.setExpressTemplate("0");
        }
        // Only fixed charge and free shipping carry a price; every other mode, -1 included, stores
        // "0".
        if (state == 0 || state == 3) {
            param.setExpressPrice(o + "");
        } else {
            param.setExpressPrice("0");
        }
        if (state != -1) {
            switch (state) {
                case 0:
                    tv_add_goods_freight.setText("固定收费");
                    break;
                case 1:
                    tv_add_goods_freight.setText("按区域收费");
                    break;
                case 2:
                    tv_add_goods_freight.setText("无需邮寄/自提");
                    break;
                case 3:
                    tv_add_goods_freight.setText("包邮");
                    break;
                default:
                    break;
            }
        } else {
            tv_add_goods_freight.setText("");
            tv_add_goods_freight.setHint("请选择邮寄方式");
        }
    }


    @Override
    public void onOptionsSelect(int options1, int opt2, int option3, View v) {
        String tx_var = options1Items.get(options1);
        String tx_var1 = options2Items.get(options1).get(opt2);
        tv_add_goods_variety.setText(tx_var + tx_var1);
        vsList3.stream().filter(category -> category.getName().equals(tx_var1)).findFirst().ifPresent(category -> param.setCategoryId("" + category.getId()));
    }

    private void initPickerView() {
        mOptionsPicker = new OptionsPickerBuilder(RlQuickSellActivity.this, this)
                .setTitleText("请选择")
                .setContentTextSize(20)
                .setDividerColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.RED)
                .setSubmitColor(Color.RED)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
    }

    /**
     * Binds every view field. Every later init step in onCreate uses these views, which is why
     * this method runs first.
     */
    private void initView() {
        et_add_goods_name = findViewById(R.id.et_add_goods_name);
        tv_left = findViewById(R.id.tv_left);
        et_add_goods_price_top = findViewById(R.id.et_add_goods_price_top);
        et_add_goods_price_bottom = findViewById(R.id.et_add_goods_price_bottom);
        et_add_goods_num = findViewById(R.id.et_add_goods_num);
        et_wind_price = findViewById(R.id.et_wind_price);
        tv_add_goods_variety = findViewById(R.id.tv_add_goods_variety);
        tv_add_goods_freight = findViewById(R.id.tv_add_goods_freight);
        bt_addGoods_send_success = findViewById(R.id.bt_addGoods_send_success);
        ll_ea_select_district = findViewById(R.id.ll_ea_select_district);
        ll_bank_fregiht = findViewById(R.id.ll_bank_fregiht);
        wind_set = findViewById(R.id.wind_set);
        rela_yxhd = findViewById(R.id.rela_yxhd);
        linear = findViewById(R.id.linear);
        siv_default_addr = findViewById(R.id.siv_default_addr);
    }
}
