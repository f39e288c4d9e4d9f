/*
 * Shows a bottom sheet for choosing how shipping is charged on a quick-sell item: fixed price, a
 * logistics template, or two further modes, each a radio button that sets state from 0 to 3.
 * initPopupContent wires the views, starts a region request that fills the sorted province list
 * shared with FreightAdapter, starts a template lookup, and pre-checks the radio for an incoming
 * state. The chosen mode is also written into param as expressType. Confirming reports the state
 * and a value to the RlQuickSellActicity_FreightListener, then dismisses. FreightAdapter calls
 * back through FreightListener to add, remove and price rows of list.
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
import cn.solmenix.im.model.Template_list;
import cn.solmenix.im.model.friend.FriendCirclePublishParam;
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

public class RlQuickSellActicity_Freight extends BottomPopupView implements FreightListener {

    private BaseActivity context;
    private RlQuickSellActicity_FreightListener rlQuickSellActicityFreightListener;
    private TextView tv_back, tv_success;
    private RadioGroup freight_group;
    private String tv_freight = "";
    private RadioButton freight_groupbtn_btn1, freight_groupbtn_btn2, freight_groupbtn_btn3, freight_groupbtn_btn4;
    private WeChatMoneyEditText ed_freight_gd_sf, ed_freight_by_sf;
    private RelativeLayout freight_real_gd, freight_real_by;
    private RecyclerView freight_rec;
    private FreightAdapter freightAdapter;
    /**
     * Rows shown by FreightAdapter; the adapter callbacks at the end of the class edit this list
     * in place and then refresh the adapter.
     */
    private ArrayList<Freight> list = new ArrayList<>();
    private RelativeLayout relative, freight_pattern;
    private TextView freight_pattern_tv, freight_pattern_tv_city;
    /**
     * Province names from the region request, sorted and shared with FreightAdapter.
     */
    private ArrayList<String> list2 = new ArrayList<>();
    /**
     * Passed to doPostJsonList together with Template_list.ResultBean.class, then searched by id
     * in the success callback.
     */
    private ArrayList<Template_list.ResultBean> lists = new ArrayList<>();
    private RegionDTO regionDTO = new RegionDTO();
    /**
     * state is -1 until a radio button is chosen, then 0 to 3 in button order; confirming at -1
     * only shows a toast.
     */
    private int state = -1;
    /**
     * o carries the starting value shown in ed_freight_gd_sf for state 0 or in ed_freight_by_sf
     * for state 3. It is read with toString, so it must be non-null in those two states.
     */
    private Object o;
    private String staus;
    private FriendCirclePublishParam param;
    private Page_Address page_address = new Page_Address();
    /**
     * page never changes here, so the template request always asks for page "0".
     */
    private int page = 0;
    private LinearLayoutManager layoutManager;

    public RlQuickSellActicity_Freight(BaseActivity context, RlQuickSellActicity_FreightListener rlQuickSellActicityFreightListener,
                                       int state, String staus, Object o, FriendCirclePublishParam param) {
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
        tv_back = findViewById(R.id.tv_back);
        tv_success = findViewById(R.id.tv_success);
        freight_group = findViewById(R.id.freight_group);
        freight_groupbtn_btn1 = findViewById(R.id.freight_groupbtn_btn1);
        freight_groupbtn_btn2 = findViewById(R.id.freight_groupbtn_btn2);
        freight_groupbtn_btn3 = findViewById(R.id.freight_groupbtn_btn3);
        freight_groupbtn_btn4 = findViewById(R.id.freight_groupbtn_btn4);
        ed_freight_gd_sf = findViewById(R.id.ed_freight_gd_sf);
        freight_real_gd = findViewById(R.id.freight_real_gd);
        freight_real_by = findViewById(R.id.freight_real_by);
        ed_freight_by_sf = findViewById(R.id.ed_freight_by_sf);
        freight_rec = findViewById(R.id.freight_rec);
        relative = findViewById(R.id.relative);
        freight_pattern = findViewById(R.id.freight_pattern);
        freight_pattern_tv = findViewById(R.id.freight_pattern_tv);
        freight_pattern_tv_city = findViewById(R.id.freight_pattern_tv_city);
        // Listeners are attached before the preset radio button is checked below. Checking it
        // therefore runs onCheckedChanged, which sets state, toggles the fields with initEdit and
        // writes expressType into param.
        initClick();
        ed_freight_gd_sf.addTextChangedListener(new PriceTextWatcher(ed_freight_gd_sf));
        // The list starts with one empty row priced 0.00, so the adapter has an entry to fill in
        // when first shown.
        list.add(new Freight(0.00, new ArrayList<String>()));
        freightAdapter = new FreightAdapter(context, list, this, regionDTO, list2);
        freight_rec.setLayoutManager(new GridLayoutManager(context, 1));
        // GridLayoutManager extends LinearLayoutManager, so this cast holds; with one span the
        // grid is a single column.
        layoutManager = (LinearLayoutManager) freight_rec.getLayoutManager();
        freight_rec.setAdapter(freightAdapter);
        initMethod();
        okHttp(param);
        if (state != -1) {
            switch (state) {
                case 0:
                    freight_groupbtn_btn1.setChecked(true);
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
                    ed_freight_by_sf.setText(o.toString());
                    break;

            }
        }
    }

    public void okHttp(FriendCirclePublishParam param) {
        this.param = param;
        // The lookup runs only when a template id is set; a null or empty id leaves the title and
        // tip texts unchanged.
        if (param.getExpressTemplate() != null && !param.getExpressTemplate().equals("")) {
            page_address.setPage("" + page);
            OkHttp3Utils.doPostJsonList(context, "/logistics/template_list", page_address, new OkHttp3Utils.ResultCallback2() {
                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    // Scans lists for the bean whose id equals the template id, so "12" is matched
                    // against id 12, while a non-numeric id makes parseInt throw
                    // NumberFormatException.
                    for (Template_list.ResultBean bean : lists) {
                        if (bean.getId() == Integer.parseInt(param.getExpressTemplate())) {
                            freight_pattern_tv.setText("" + bean.getTitle());
                            freight_pattern_tv_city.setText("" + bean.getTip());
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
        freight_pattern.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressPatternActivity.class);
                intent.putExtra("param", new Gson().toJson(param));
                // The template picker receives param as JSON and returns under request code 1005
                // to the hosting activity, not to this popup.
                context.startActivityForResult(intent, 1005);
            }
        });
        relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTouch(ed_freight_by_sf);
                EditTextTouch(ed_freight_gd_sf);
                // Returning false leaves the touch unconsumed, so relative's normal touch handling
                // still runs after both price fields lose focus and the keyboard hides.
                return false;
            }
        });
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling reports state -1 with value 0, the same state that means nothing is
                // chosen.
                rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(-1, 0);
                dismiss();
            }
        });
        tv_success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (state) {
                    case -1:
                        Toast.makeText(context, "请先选择邮寄方式", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        // Fixed price passes the raw field text, such as "8.00", rather than a
                        // number; empty text keeps the popup open.
                        String toString = ed_freight_gd_sf.getText().toString();
                        if (toString.length() == 0) {
                            Toast.makeText(context, "请先选择输入固定价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, toString);
                        dismiss();
                        break;
                    case 1:
                        // A template id of null, "" or "0" counts as none chosen, so the toast is
                        // shown and the popup stays open.
                        if (param.getExpressTemplate() != null && !param.getExpressTemplate().equals("") && !param.getExpressTemplate().equals("0")) {
                            rlQuickSellActicityFreightListener.onRlQuickSellActicity_FreightListener(state, param.getExpressTemplate());
                            dismiss();
                        } else {
                            context.showToast("您还未选择运费模板！请先选择模板再进行下一步操作。");
                        }
                        break;
                    case 2:
                        // Modes 2 and 3 report value 0 and close without checking any field.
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
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.freight_groupbtn_btn1:
                        // The button label is kept in tv_freight. Only this branch hides the
                        // keyboard for the fixed-price field and re-enables it.
                        tv_freight = (String) freight_groupbtn_btn1.getText();
                        state = 0;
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
        OkHttp3Utils.doGet(context, "/address/getRegion", new OkHttp3Utils.ResultCallback2() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // regionDTO is the target object handed to doGet. Its province names are appended
                // to list2, the list FreightAdapter also holds, so running this a second time
                // would add them again.
                for (DmkRegion entity : regionDTO.getProvince()) {
                    list2.add(entity.getName());
                }
                // The Simplified Chinese collator orders names by Chinese collation rules rather
                // than by char code.
                Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                //按照中文排序
                Collections.sort(list2, collator);

            }

            @Override
            public void onFail(Call call, Exception e) {
            }
        }, regionDTO);
    }

    private void EditTextTouch(EditText ed_group) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ed_group.clearFocus();
        imm.hideSoftInputFromWindow(ed_group.getWindowToken(), 0);
    }

    private void initEdit(int position) {
        // Position 0 shows only the fixed-price row, 1 shows only the template row, and 2 or 3
        // hide both. The position is stored as text, so 2 becomes expressType "2".
        freight_real_gd.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        freight_pattern.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        param.setExpressType(position + "");
    }

    /**
     * The size-limit and animator overrides only defer to BottomPopupView; the content comes from
     * popup_custom_layout_freight.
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
    protected int getImplLayoutId() {
        return R.layout.popup_custom_layout_freight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onImageAddClick(int position, double price) {
        // The priced row is kept and a new 0.00 row is inserted at the front, shifting the others
        // down. With one row, adding at 0 with price 5 leaves [0.00, 5.0].
        list.get(position).setPrice(price);
        list.add(0, new Freight(0.00, new ArrayList<String>()));
        freightAdapter.notifyDataSetChanged();

    }

    @Override
    public void onImageJianClick(int position) {
        // Removes the row at position; a position outside 0 to size - 1 throws
        // IndexOutOfBoundsException.
        list.remove(position);
        freightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClick(EditText editText, int position) {
        // position is fixed when the watcher is added. Empty text, or text that is not yet a
        // number such as ".", stores 0.00, as WeChatMoneyEditText.getMoneyValue reads it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    try {
                        // Each onEditClick call adds one more watcher to the given EditText, and
                        // each watcher writes only to the row index it captured.
                        list.get(position).setPrice(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        list.get(position).setPrice(0.00);
                    }
                } else {
                    list.get(position).setPrice(0.00);
                }
            }
        });
    }
}
