/*
 * Bottom popup where the seller picks how freight is charged (a fixed price, a freight template,
 * or one of two other options) and hands the choice back through the listener given to the
 * constructor. initPopupContent binds the views and registers the listeners. It then starts two
 * requests: one loads regions for the adapter's list, the other loads templates so the chosen
 * template's title can be shown. Only after that does it apply the initial state, so checking a
 * radio button runs the group listener. The state field is the selection mode read by the confirm
 * button, and initEdit copies it into param's express type and into which rows are visible. Row
 * edits made in the adapter come back through the FreightListener methods at the end.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.DTO.RegionDTO;
import cn.solmenix.im.model.DmkRegion;
import cn.solmenix.im.model.Freight;
import cn.solmenix.im.model.Page_Address;
import cn.solmenix.im.model.RedeemParam;
import cn.solmenix.im.model.Template_list;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.activity.AddressPatternActivity;
import cn.solmenix.im.ui.adapter.circle.FreightAdapter;
import cn.solmenix.im.ui.interfaces.FreightListener;
import cn.solmenix.im.ui.interfaces.RlQuickSellActicity_FreightListener;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.OkHttp3Utils;

import com.google.gson.Gson;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class RedeemAddActicity_Freight extends BottomPopupView implements FreightListener {
    private TextView tv_back;
    private TextView tv_success;
    /**
     * Label of the last checked radio button, written by the group listener.
     */
    private String tv_freight = "";
    private RadioGroup freight_group;
    private RadioButton freight_groupbtn_btn1;
    private RadioButton freight_groupbtn_btn2;
    private RadioButton freight_groupbtn_btn3;
    private RadioButton freight_groupbtn_btn4;
    private WeChatMoneyEditText ed_freight_gd_sf;
    private RelativeLayout freight_real_gd;
    private RelativeLayout freight_real_by;
    private WeChatMoneyEditText ed_freight_by_sf;
    private RecyclerView freight_rec;
    /**
     * Rows shown by freightAdapter, which receives this same list, so the FreightListener
     * callbacks below change its rows in place; it starts with one empty Freight.
     */
    private ArrayList<Freight> list = new ArrayList<>();
    private FreightAdapter freightAdapter;
    private RlQuickSellActicity_FreightListener rlQuickSellActicityFreightListener;
    private BaseActivity context;
    private RelativeLayout relative;
    private LinearLayoutManager layoutManager;
    /**
     * Province names filled and sorted by initMethod; this same instance is handed to
     * FreightAdapter.
     */
    private ArrayList<String> list2 = new ArrayList<>();
    /**
     * Page number sent with the template request; nothing in this class changes it from 0.
     */
    private int page = 0;
    private RegionDTO regionDTO = new RegionDTO();
    private RelativeLayout freight_pattern;
    private TextView freight_pattern_tv;
    private Page_Address page_address = new Page_Address();
    private TextView freight_pattern_tv_city;

    /**
     * Template entries read by the template request's success callback and matched by id against
     * param's express template.
     */
    private ArrayList<Template_list.ResultBean> lists = new ArrayList<>();
    /**
     * Selection mode: -1 none, 0 fixed price, 1 template, 2 and 3 the third and fourth buttons. It
     * is set by the constructor and then by the group listener, and the confirm button switches on
     * it.
     */
    private int state = -1;
    private String staus;
    /**
     * Initial fixed price, read with toString only when state starts at 0, so it must be non-null
     * in that case.
     */
    private Object o;
    /**
     * Sent to AddressPatternActivity as JSON; initEdit writes the express type into it and the
     * confirm button reads the express template from it.
     */
    private RedeemParam param;

    /**
     * Only stores its arguments; views are looked up later in initPopupContent, once the popup
     * layout has been inflated.
     */
    public RedeemAddActicity_Freight(BaseActivity context, RlQuickSellActicity_FreightListener rlQuickSellActicityFreightListener, int state, String staus, Object o, RedeemParam param) {
        super(context);
        this.context = context;
        this.rlQuickSellActicityFreightListener = rlQuickSellActicityFreightListener;
        this.state = state;
        this.staus = staus;
        this.o = o;
        this.param = param;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_success = (TextView) findViewById(R.id.tv_success);
        freight_group = (RadioGroup) findViewById(R.id.freight_group);
        freight_groupbtn_btn1 = (RadioButton) findViewById(R.id.freight_groupbtn_btn1);
        freight_groupbtn_btn2 = (RadioButton) findViewById(R.id.freight_groupbtn_btn2);
        freight_groupbtn_btn3 = (RadioButton) findViewById(R.id.freight_groupbtn_btn3);
        freight_groupbtn_btn4 = (RadioButton) findViewById(R.id.freight_groupbtn_btn4);
        ed_freight_gd_sf = (WeChatMoneyEditText) findViewById(R.id.ed_freight_gd_sf);
        freight_real_gd = (RelativeLayout) findViewById(R.id.freight_real_gd);
        freight_real_by = (RelativeLayout) findViewById(R.id.freight_real_by);
        ed_freight_by_sf = (WeChatMoneyEditText) findViewById(R.id.ed_freight_by_sf);
        freight_rec = (RecyclerView) findViewById(R.id.freight_rec);
        relative = (RelativeLayout) findViewById(R.id.relative);
        freight_pattern = (RelativeLayout) findViewById(R.id.freight_pattern);
        freight_pattern_tv = (TextView) findViewById(R.id.freight_pattern_tv);
        freight_pattern_tv_city = (TextView) findViewById(R.id.freight_pattern_tv_city);

        initClick();

        // Only the fixed-price field gets a watcher here; the second price field gets none.
        ed_freight_gd_sf.addTextChangedListener(new PriceTextWatcher(ed_freight_gd_sf));
        // Seed row, so the list shows one entry from the start; further rows come from
        // onImageAddClick.
        list.add(new Freight(0, new ArrayList<String>()));
        freightAdapter = new FreightAdapter(context, list, this, regionDTO, list2);
        // GridLayoutManager extends LinearLayoutManager, so the cast on the next line holds for
        // this one-column grid.
        freight_rec.setLayoutManager(new GridLayoutManager(context, 1));
        layoutManager = (LinearLayoutManager) freight_rec.getLayoutManager();
        freight_rec.setAdapter(freightAdapter);

        initMethod();

        // Uses the constructor's param and sends nothing unless a template id is set.
        okHttp(param);

        // Runs after initClick, so checking a button fires the group listener, which sets state
        // again and calls initEdit to show the right row and write the express type into param.
        // With -1 no button is checked and the rows keep their layout visibility.
        switch (state) {
            case -1:
                break;
            case 0:
                freight_groupbtn_btn1.setChecked(true);
                // The text is set after the check, by which point the listener has enabled the
                // field and cleared its focus.
                ed_freight_gd_sf.setText(o.toString());
                break;
            case 1:
                freight_groupbtn_btn2.setChecked(true);
                break;
            case 2:
                freight_groupbtn_btn3.setChecked(true);
                break;
            case 3:
                freight_groupbtn_btn4.setChecked(true);
                break;
        }
    }

    //    /logistics/template_list
    public void okHttp(RedeemParam param) {
        // Replaces the stored param, so the confirm button and the template picker then use the
        // new one. A template id that is null, empty or "0" counts as none chosen, and no request
        // is sent.
        this.param = param;
        if (param.getExpressTemplate() != null && !param.getExpressTemplate().equals("") && !param.getExpressTemplate().equals("0")) {
            page_address.setPage(page + "");
            // Posts page_address to the template list endpoint, handing lists and the bean class
            // to the utility together with the callback.
            OkHttp3Utils.doPostJsonList(context, "/logistics/template_list", page_address, new OkHttp3Utils.ResultCallback2() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // Each entry whose id equals the chosen template id gets its title and tip
                    // shown. The id string must parse as an int, because parseInt runs once per
                    // entry. Example: template "12" and an entry with id 12 fill both text views.
                    for (Template_list.ResultBean bean : lists) {
                        if (bean.getId() == Integer.parseInt(param.getExpressTemplate())) {
                            freight_pattern_tv.setText(bean.getTitle() + "");
                            freight_pattern_tv_city.setText(bean.getTip() + "");
                        }
                    }
                }

                @Override
                public void onFail(Call call, Exception e) {

                }
            }, lists, Template_list.ResultBean.class);
        }
    }

    private void initClick() {
        // 去添加运费地址
        freight_pattern.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the template picker with param as JSON under "param"; the reply goes to
                // the host activity under request code 1005, not to this popup.
                Intent intent = new Intent(context, AddressPatternActivity.class);
                intent.putExtra("param", new Gson().toJson(param));
                context.startActivityForResult(intent, 1005);
            }
        });
        // Any touch on the container hides the keyboard for both price fields; returning false
        // lets the container handle the touch as usual.
        relative.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTouch(ed_freight_by_sf);
                EditTextTouch(ed_freight_gd_sf);
                return false;
            }
        });
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports mode -1 with value 0, so the caller can tell no choice was made.
                rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(-1, 0);
                dismiss();
            }
        });
        tv_success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each valid mode passes its value to the listener and closes the popup; a failed
                // check shows a toast and keeps the popup open.
                switch (state) {
                    case -1:
                        Toast.makeText(context, "请先选择邮寄方式", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        // The fixed price is passed as raw text, for example "8.50"; only an empty
                        // field is rejected here.
                        String s = ed_freight_gd_sf.getText().toString();
                        if (s.length() == 0) {
                            Toast.makeText(context, "请先选择输入固定价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, s);
                        dismiss();
                        break;
                    case 1:
                        // Same "none chosen" rule as okHttp: null, empty or "0" blocks the
                        // confirm.
                        if (param.getExpressTemplate() == null || param.getExpressTemplate().equals("") || param.getExpressTemplate().equals("0")) {
                            context.showToast("您还未选择运费模板！请先选择模板再进行下一步操作。");
                            return;
                        }
                        rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, param.getExpressTemplate());
                        dismiss();
                        break;
                    case 2:
                        // Modes 2 and 3 carry no value, so 0 is passed.
                        rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, 0);
                        dismiss();
                        break;
                    case 3:
                        rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, 0);
                        dismiss();
                        break;
                }
            }
        });
        freight_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to state 0 to 3 and lets initEdit show the matching row.
                switch (checkedId) {
                    case R.id.freight_groupbtn_btn1:
                        tv_freight = (String) freight_groupbtn_btn1.getText();
                        state = 0;
                        // Clears focus and hides the keyboard, then enables the fixed-price field
                        // for input.
                        EditTextTouch(ed_freight_gd_sf);
                        initEdit(0);
                        ed_freight_gd_sf.setFocusable(true);
                        ed_freight_gd_sf.setEnabled(true);
                        break;
                    case R.id.freight_groupbtn_btn2:
                        state = 1;
                        tv_freight = (String) freight_groupbtn_btn2.getText();
                        initEdit(1);
                        break;
                    case R.id.freight_groupbtn_btn3:
                        state = 2;
                        tv_freight = (String) freight_groupbtn_btn3.getText();
                        initEdit(2);
                        break;
                    case R.id.freight_groupbtn_btn4:
                        state = 3;
                        tv_freight = (String) freight_groupbtn_btn4.getText();
                        initEdit(3);
                        break;

                }
            }
        });
    }

    private void initMethod() {
        // Fetches regions into regionDTO. On success, province names are appended to list2 and
        // sorted in Simplified Chinese collation order; since list2 is the adapter's list, the
        // adapter reads these names.
        OkHttp3Utils.doGet(context, "/address/getRegion", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                for (DmkRegion str : regionDTO.getProvince()) {
                    list2.add(str.getName());
                }
                Collator instance = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                Collections.sort(list2, instance);
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        }, regionDTO);
    }

    private void EditTextTouch(EditText name_edit) {
        // Clears the field's focus and hides the soft keyboard using that field's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        name_edit.clearFocus();
        imm.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
    }

    private void initEdit(int status) {
        // Status 1 shows only the template row, 0 only the fixed-price row, and 2 or 3 neither.
        // For example, status 2 hides both rows and writes "2" as param's express type.
        freight_pattern.setVisibility(status == 1 ? VISIBLE : GONE);
        freight_real_gd.setVisibility(status == 0 ? VISIBLE : GONE);
        param.setExpressType(status + "");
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
    protected int getImplLayoutId() {
        // Layout inflated as the popup body; all ids bound in initPopupContent come from it.
        return R.layout.popup_custom_layout_freight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onImageAddClick(int position, double price) {
        // Stores the price on the row at position, then inserts a blank row at index 0, so every
        // older row moves down by one. With [A] and position 0, A gets the price and the list
        // becomes [blank, A].
        list.get(position).setPrice(price);
        list.add(0, new Freight(0, new ArrayList<String>()));
        // A full refresh is used because the insert at the front shifts every row's position.
        freightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageJianClick(int position) {
        // Position must be a valid index into list; every later row moves up by one.
        list.remove(position);
        freightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClick(EditText view, int position) {
        // Each call adds a further watcher to the view. The position is fixed when the watcher is
        // attached, so the price goes to whatever row sits at that index when the text changes.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, or text that is not yet a number such as ".", stores a price of 0.
                if (s.toString().length() > 0) {
                    try {
                        // For example, "12.5" stores 12.5.
                        list.get(position).setPrice(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        list.get(position).setPrice(0);
                    }
                } else {
                    list.get(position).setPrice(0);
                }
            }
        });
    }
}
