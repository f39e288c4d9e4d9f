/*
 * Create-or-edit screen for a redeemable goods item priced in energy. When the intent carries a
 * "redeemGifts" JSON extra, its fields prefill the form and the RedeemParam request body;
 * otherwise free-shipping defaults are set. The form fields, category picker, freight popup and
 * three-column image grid all write into the shared param field. The submit button validates
 * param, completes it and posts it to /energy/add_upd_energy_goods. Picking, previewing, deleting
 * and editing images go through MediaSelectorHelper, and its results return via onActivityResult
 * into mImages and the adapter.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.solmenix.im.R;
import cn.solmenix.im.file.FileManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.RedeemGifts;
import cn.solmenix.im.model.RedeemParam;
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.MultiImageRecyclerViewAdapters;
import cn.solmenix.im.ui.dialog.RedeemAddActicity_Freight;
import cn.solmenix.im.ui.interfaces.RlQuickSellActicity_FreightListener;
import cn.solmenix.im.ui.view.MyTextView;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.CustomDotIndexProvider;
import cn.solmenix.im.utils.CustomLoadingUIProvider;
import cn.solmenix.im.utils.GlideSimpleLoader;
import cn.solmenix.im.utils.MediaSelectorHelper;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.UtilsNine;
import cn.solmenix.im.viewmodel.MainContactsListViewModel;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the freight listener so the shipping popup can report a mode back. It also implements
 * the image viewer's long-press and top-right-click callbacks, and the latter lets a previewed
 * picture be sent to the image editor.
 */
public class RedeemAddEditActivity extends BaseActivity implements RlQuickSellActicity_FreightListener, ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnTopRightClickListener {
    private EditText et_add_goods_name;
    private TextView tv_left;
    private String Tag = "RedeemAddActivity";
    private WeChatMoneyEditText et_add_goods_price_bottom;
    private EditText et_add_goods_num;
    private MyTextView tv_add_goods_variety;
    private MyTextView tv_add_goods_freight;
    private Button bt_addGoods_send_success;
    private LinearLayout ll_ea_select_district;
    private LinearLayout ll_bank_fregiht;
    private OptionsPickerView<String> optionsPickerView;

    /**
     * Index into options for the chosen category. -1 means none is chosen, which blocks submit.
     */
    private Integer select_variety = -1;//选择的分类

    /**
     * Amount or template value from the freight popup. It is handed back to the popup so reopening
     * it shows the last choice.
     */
    private Object freightValue;//运费的收费值
    /**
     * Shipping mode code shared with the freight popup: -1 none, 0 fixed fee, 1 by region, 2 no
     * shipping, 3 free shipping, matching the labels set in onRlQuickSellActicity_FreightListener.
     */
    private int state = -1;//收费方式
    private RedeemAddActicity_Freight rlQuickSellActicityFreight;
    private LinearLayout linear;

    private EditText descriptionEditText;

    private MainContactsListViewModel viewModel;

    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private RecyclerView rec_add_goods;

    //文件管理器
    private FileManager fileManager;

    /**
     * 媒体选择器助手
     */
    private MediaSelectorHelper mediaSelectorHelper;
    private ImageWatcherHelper iwHelper;

    private EditText et_add_goods_limitNum;
    //上传的所有图片的列表
    private List<FriendCircleExtend> mImages = new ArrayList<>();

    /**
     * Grid position sent to the editor by onTopRightClick. It is -1 when no edit is pending and is
     * reset after request 1215 returns.
     */
    private int mEditPos = -1;//当前编辑的位置 

    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_VIDEO = 1002;
    /**
     * Request body built up across the screen. An OK result for request 1005 replaces this whole
     * object.
     */
    private RedeemParam param = new RedeemParam();
    /**
     * Item being edited, parsed from the intent extra. It stays null in create mode.
     */
    private RedeemGifts.ResultBean redeemGifts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_add);

        // A missing extra leaves redeemGifts null, which puts the screen in create mode.
        if(this.getIntent().getStringExtra("redeemGifts") != null){
            redeemGifts = new Gson().fromJson(this.getIntent().getStringExtra("redeemGifts"), RedeemGifts.ResultBean.class);
        }

        // Order matters: initView fills options and builds the adapter that initCreate reads and
        // notifies, and initClick attaches listeners to views that initView looked up.
        initView();
        initWatcher();
        //第一次进入页面的赋值
        initCreate();
        initClick();
        mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 为xml布局中的所有edittext添加焦点touch事件，点击其他空白地方，清除焦点
     */

    private void initWatcher() {
        // Any touch on the root layout drops focus from the name, stock and price fields and hides
        // the keyboard. The description and limit fields are not in this set.
        linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTouch(et_add_goods_name);
                EditTextTouch(et_add_goods_num);
                EditTextTouch(et_add_goods_price_bottom);
                // Returning false leaves the touch unconsumed, so the layout still handles it as
                // usual.
                return false;
            }
        });
    }

    /**
     * 用来显示被编辑的商品的相关信息
     */
    private void initCreate() {
        // New item: type 0 with free shipping (express type "3", price and template "0"), matching
        // state 3 so the freight popup opens on that mode.
        if(redeemGifts == null){
            param.setType(0);
            param.setExpressTemplate("0");
            param.setExpressPrice("0");
            param.setExpressType("3");
            tv_add_goods_freight.setText("包邮");
            state = 3;
        }else {
            if (redeemGifts.getType() != null) {
                param.setType(redeemGifts.getType());
            }else {
                param.setType(0);
            }

            if (redeemGifts.getName() != null) {
                param.setName(redeemGifts.getName());
                et_add_goods_name.setText(redeemGifts.getName());
            }

            if(redeemGifts.getEnergy() != null){
                param.setEnergy(redeemGifts.getEnergy()+"");
                // Energy is stored at 10000 times the shown price. For example, energy 25000
                // divided by 10000 at scale 2 with half-up rounding shows as 2.50.
                BigDecimal integer = new BigDecimal(redeemGifts.getEnergy().doubleValue());
                BigDecimal big = new BigDecimal("10000");
                BigDecimal results = integer.divide(big,2, RoundingMode.HALF_UP);
                et_add_goods_price_bottom.setText(results.toString()+"");
            }

            if(redeemGifts.getStock() != null){
                param.setStock(redeemGifts.getStock()+"");
                et_add_goods_num.setText(redeemGifts.getStock()+"");
            }

            if(redeemGifts.getGoodType() != null){
                param.setGoodType(redeemGifts.getGoodType());
                // goodType doubles as the index into options, so 0 shows the first label and 1 the
                // second.
                select_variety = redeemGifts.getGoodType();
                String value = options.get(select_variety);
                tv_add_goods_variety.setText(value);
            }

            // A missing express type is treated as "3" (free shipping) both here and in the branch
            // below.
            param.setExpressType(redeemGifts.getExpressType() == null ? "3" : redeemGifts.getExpressType());
            if(redeemGifts.getExpressType() == null || (redeemGifts.getExpressType() != null &&redeemGifts.getExpressType().equals("3"))){
                param.setExpressPrice("0");
                param.setExpressTemplate("0");
                state = 3;
                tv_add_goods_freight.setText("包邮");
            }else if(redeemGifts.getExpressType() != null && redeemGifts.getExpressType().equals("0")){
                param.setExpressPrice("0");
                tv_add_goods_freight.setText("固定收费");
                state = 0;
                if(redeemGifts.getExpressPrice() != null){
                    param.setExpressPrice(redeemGifts.getExpressPrice());
                    // 邮寄方式弹窗按固定收费打开时显示这个运费
                    freightValue = redeemGifts.getExpressPrice();
                }
            }else if(redeemGifts.getExpressType() != null && redeemGifts.getExpressType().equals("1")){
                param.setExpressPrice("0");
                tv_add_goods_freight.setText("按区域收费");
                state = 1;
                if(redeemGifts.getExpressTemplate() != null){
                    param.setExpressTemplate(redeemGifts.getExpressTemplate());
                }
            }else if(redeemGifts.getExpressType() != null && redeemGifts.getExpressType().equals("2")){
                param.setExpressPrice("0");
                param.setExpressTemplate("0");
                tv_add_goods_freight.setText("无需邮寄");
                state = 2;
            }

            if(redeemGifts.getContent() != null){
                param.setContent(redeemGifts.getContent());
                descriptionEditText.setText(redeemGifts.getContent());
            }

            if(redeemGifts.getImage() != null){
               // The image field is a comma-separated URL list. Each entry becomes an item with
               // uploading state 2, which the submit check and the image editor both treat as
               // finished.
               String[] images = redeemGifts.getImage().split(",");

               for(String url:images){
                   FriendCircleExtend friendCircleExtend = new FriendCircleExtend();
                   friendCircleExtend.setExtendType("img");
                   friendCircleExtend.setUploading(2);
                   friendCircleExtend.setUrl(url);
                   mImages.add(friendCircleExtend);
               }

                // The adapter was built in initView, before these items were added, so it must be
                // told to redraw.
                multiImageAdapter.notifyDataSetChanged();

            }

            // Carrying the id lets the shared add/update endpoint tell an edit from a new item.
            if(redeemGifts.getId() != null){
                param.setId(redeemGifts.getId()+"");
            }

            // A present limit turns on limited purchase with that count. Otherwise the field is
            // cleared and the limit is turned off.
            if(redeemGifts.getLimitNum() != null && !redeemGifts.getLimitNum().equals("")){
                et_add_goods_limitNum.setText(redeemGifts.getLimitNum()+"");
                param.setIsLimitBuy(1);
                param.setLimitNum(redeemGifts.getLimitNum());
            }else {
                et_add_goods_limitNum.setText(null);
                param.setIsLimitBuy(0);
                param.setLimitNum(null);
            }
        }
    }

    /**
     * 移动焦点到其他不是edittext的地方，并且隐藏键盘
     * @param mEditText
     */
    private void EditTextTouch(EditText mEditText) {
        // Calls on a field without focus do nothing, so it is fine to run this for every field on
        // each touch.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断当前焦点是否在editText
        if(mEditText.hasFocus()){
            //清除焦点
            mEditText.clearFocus();
            //关闭键盘
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void initClick() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_addGoods_send_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when isFastClick reports a repeat, so a double tap does not post
                // twice.
                if(isFastClick()){
                    return;
                }

                // The checks run in form order and stop at the first empty item with a toast. No
                // form value is copied into param until all of them pass.
                if(et_add_goods_name.getText().toString() == null || et_add_goods_name.getText().toString().equals("")){
                    showToast("请先输入商品的名称");
                    return;
                }

                if(et_add_goods_price_bottom.getText().toString() == null || et_add_goods_price_bottom.getText().toString().equals("")){
                    showToast("请先输入该商品的能量价格");
                    return;
                }

                if(et_add_goods_num.getText().toString() == null || et_add_goods_num.getText().toString().equals("")){
                    showToast("请先输入该商品的库存");
                    return;
                }

                if(select_variety == -1){
                    showToast("请先选择该商品的种类");
                    return;
                }

                if(descriptionEditText.getText().toString() == null || descriptionEditText.getText().toString().equals("")){
                    showToast("请先描述该商品");
                    return;
                }

                if(mImages.size() == 0){
                    showToast("请先上传商品的图片");
                    return;
                }


                param.setName(et_add_goods_name.getText().toString());
                // The price field is in display units: "2.5" becomes 2.5*10000 = 25000.0, sent as
                // the string "25000.0".
                param.setEnergy((Double.parseDouble(et_add_goods_price_bottom.getText()
                        .toString())*10000)+"");
                param.setStock(et_add_goods_num.getText().toString());
                String limitEdit = et_add_goods_limitNum.getText().toString();
                // An empty limit field sends isLimitBuy 0 with a null limit. For example, "3"
                // sends isLimitBuy 1 with limitNum 3.
                param.setLimitNum(limitEdit != null && !limitEdit.equals("") ? Integer.parseInt(limitEdit):null);
                param.setIsLimitBuy(limitEdit != null && !limitEdit.equals("") ? 1:0);
                param.setContent(descriptionEditText.getText().toString());

                // This runs after the fields were copied into param, so a rejected submit still
                // leaves them there. Uploading states 0, 1 and 3 block the submit.
                for(FriendCircleExtend friendCircleExtend:mImages){
                    if(friendCircleExtend.getUploading() == 0 || friendCircleExtend.getUploading() == 1 || friendCircleExtend.getUploading() == 3 ){
                        showToast("您还有未上传成功的图片,请取消未上传成功的图片");
                        return;
                    }
                }

                // Joins the URLs in grid order into the same format initCreate splits; for
                // example, URLs a and b give "a,b".
                String mimgaes = "";
                for(FriendCircleExtend friendCircleExtend:mImages){
                    if(mImages.indexOf(friendCircleExtend) == 0){
                        mimgaes = friendCircleExtend.getUrl();
                    }else {
                        mimgaes = mimgaes+","+ friendCircleExtend.getUrl();
                    }

                }

                param.setImages(mimgaes);
                Log.d(Tag+"param","mimgaes: "+param.toString());

                addGoods();
            }
        });

        ll_bank_fregiht.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(isFastClick() ){
                    return;
                }
                //防止软键盘没有自动隐藏
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_add_goods_freight.getWindowToken(), 0);

                // A new popup is built on every tap from the current mode, label text,
                // freightValue and param, so it opens on the last saved choice.
                rlQuickSellActicityFreight = new RedeemAddActicity_Freight(RedeemAddEditActivity.this,RedeemAddEditActivity.this,state,tv_add_goods_freight.getText().toString(),freightValue,param);

                new XPopup.Builder(RedeemAddEditActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(rlQuickSellActicityFreight).show();
            }
        });

        ll_ea_select_district.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(isFastClick()){
                    return;
                }

                //防止软键盘没有自动隐藏
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_add_goods_freight.getWindowToken(), 0);

                //初始化当前的物品的分类
                if(select_variety != -1){
                    optionsPickerView.setSelectOptions(select_variety);
                }

                optionsPickerView.show();
            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps param.content in step with typing. Submit later writes the same text
                // again.
                param.setContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Posts the whole param to the shared add/update endpoint. On success it shows a toast and
     * closes the screen; onFail does nothing here.
     */
    private void addGoods() {
        OkHttp3Utils.doPostString(this,"/energy/add_upd_energy_goods",param,new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                showToast("修改成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception ex) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 returns a full RedeemParam as JSON that replaces param. For express type
        // "1", a freight popup that was already built is refreshed with it.
        if(requestCode == 1005 && resultCode == RESULT_OK){
            String param_value = data.getStringExtra("param");

            if(param_value != null && !param_value.equals("")){
                 param = new Gson().fromJson(param_value, RedeemParam.class);

                if(param.getExpressType() != null && param.getExpressType().equals("1")){
                    if(rlQuickSellActicityFreight != null){
                        rlQuickSellActicityFreight.okHttp(param);
                    }
                }
            }
        }

        // Non-OK results return here unless the request is the video pick or the image edit, or
        // the result code equals REQUEST_CODE_CHOOSE. A cancelled gallery pick (1001 with
        // RESULT_CANCELED) stops here, while an OK request 1005 falls through to the default
        // branch.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            case REQUEST_CODE_VIDEO:
                // A result code equal to REQUEST_CODE_CHOOSE is read here as the alternate outcome
                // of the video request.
                if (resultCode == RESULT_OK) {
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);

                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;
            case 1215:
                // Only an edit started from onTopRightClick has a position, and the edited image
                // goes into that entry. Then onBackPressed runs: an open image viewer consumes it,
                // and otherwise the screen goes back.
                if (mEditPos != -1) {
                    mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                    onBackPressed();
                }
                // Cleared on every 1215 result so a later result cannot reuse a stale position.
                mEditPos = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Category labels. Each label's index is the goodType value sent to the server.
     */
    private List<String> options;
    private void initData() {
        options = new ArrayList<>();
        options.add("实物商品");
        options.add("虚拟商品");

    }

    /**
     * 初始化商品分类选择器
     */
    private void initPickerView() {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String name = options.get(options1);
                // The wheel has one level, so only options1 matters. It is stored both as the
                // picker position and as goodType.
                select_variety = options1;
                tv_add_goods_variety.setText(name);
                param.setGoodType(options1);

                Log.e(Tag,"选择的分类是："+name);
            }
        })
                .setTitleText("选择分类")//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.parseColor("#00FFFFFF"))//设置分割线的颜色
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.RED)
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubmitColor(Color.RED)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();


        // One-level data, so the picker shows only this list.
        optionsPickerView.setPicker(options);

    }

    @Override
    public void onRlQuickSellActicity_FreightListener(int state, Object freightValue) {
        // Stores the popup's choice so the next popup opens with it.
        this.state = state;
        this.freightValue = freightValue;
        // By region writes freightValue as the template id. Any other mode except -1 sets the
        // express type to the mode and zeroes the template, and -1 falls back to express type "0".
        if(state == 1){
            param.setExpressTemplate(""+freightValue);
        }else if(state != -1){
            param.setExpressType(state+"");
            param.setExpressTemplate("0");
        }else if(state == -1){
            param.setExpressType("0");
            param.setExpressTemplate("0");
        }

        // Only fixed fee and free shipping carry freightValue as the price. For example, state 0
        // with 8 sends price "8", while state 2 sends "0".
        if(state == 0 || state == 3){
            param.setExpressPrice(freightValue+"");
        }else {
            param.setExpressPrice("0");
        }

         switch (state){
                case -1:
                    // Clearing the text lets the hint prompt the user to pick a mode.
                    tv_add_goods_freight.setText("");
                    tv_add_goods_freight.setHint("请选择邮寄方式");
                    break;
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
    }


    private void initView() {
        et_add_goods_name = findViewById(R.id.et_add_goods_name);
        tv_left = findViewById(R.id.tv_left);
        et_add_goods_price_bottom = findViewById(R.id.et_add_goods_price_bottom);
        et_add_goods_num = findViewById(R.id.et_add_goods_num);
        tv_add_goods_variety = findViewById(R.id.tv_add_goods_variety);
        tv_add_goods_freight = findViewById(R.id.tv_add_goods_freight);
        bt_addGoods_send_success = findViewById(R.id.bt_addGoods_send_success);
        ll_ea_select_district = findViewById(R.id.ll_ea_select_district);
        ll_bank_fregiht = findViewById(R.id.ll_bank_fregiht);
        linear = findViewById(R.id.linear);
        descriptionEditText = findViewById(R.id.descriptionEditText);
        et_add_goods_limitNum = findViewById(R.id.et_add_goods_limitNum);
        // The category list and picker must exist before initCreate reads options and before the
        // category row can be tapped.
        initData();
        initPickerView();



        rec_add_goods = findViewById(R.id.rec_add_goods);
        multiImageAdapter = new MultiImageRecyclerViewAdapters(this, mImages,rec_add_goods);
        // The three-column grid shows the shared mImages list.
        rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        rec_add_goods.setAdapter(multiImageAdapter);

        // Viewer for full-size previews. Long presses and top-right clicks go to this activity's
        // callbacks, and the top-right click opens the edit prompt.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())


                .setLoadingUIProvider(new CustomLoadingUIProvider())
                .setOnTopRightClickListener(this)
                .setTopRightImageVisible(true);


        multiImageAdapter.setIwHelper(iwHelper);

        fileManager = new FileManager(this);


    }

    /**
     * 清除当前的图片
     *
     * @param pos
     */
    public void clearPic(int pos) {
        mediaSelectorHelper.clearPic(pos, mImages, multiImageAdapter, this);
    }

    /**
     * 查看图片
     * @param position
     */
    public void lookPic(int position) {
        mediaSelectorHelper.lookPic(position, mImages, this);
    }

    /**
     * 弹出选择图片对话框
     */
    public void showSelectPictureDialog() {
        int size = mImages.size();

        mediaSelectorHelper.showSelectPictureDialog(this, size, 9);
    }

    @Override
    public void onBackPressed() {
        // An open image viewer handles back first. The activity goes back only when the viewer
        // does not consume it.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaSelectorHelper.cleanup();
    }


    /**
     * 上传的圆圈
     */
    public void load_show() {
        showLoadingDialogNo_15("正在上传...");
    }

    /**
     * 影藏上传的圆圈
     */
    public void load_dismiss() {
        dismissLoadingDialogNo_15(null);
    }


    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    @Override
    public void onTopRightClick(ImageWatcher imageWatcher, int position, Uri uri) {
        // Editing is refused while any image is outside uploading state 2, the finished state.
        if (mImages.stream().anyMatch(i -> i.getUploading() != 2)) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否进行编辑图片?");
        builder.setPositiveButton("确认", (dialog, which) -> {
            // Prefers the local file path and falls back to the URL, since items built in
            // initCreate set only url. The position is remembered only when the helper reports the
            // editor started, and request 1215 later brings the result to onActivityResult.
            if (mediaSelectorHelper.editImage(this, position, mImages.get(position).getFileUrl() == null ? mImages.get(position).getUrl() : mImages.get(position).getFileUrl(), 1215)) {
                mEditPos = position;
            } else {
                mEditPos = -1;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

}
