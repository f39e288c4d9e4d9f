/*
 * Collects the details of a redeemable goods item and posts them to the server: name, energy
 * price, stock, optional purchase limit, description, category, shipping mode and images. onCreate
 * builds the views and the category list, applies defaults (free shipping, first category) and
 * attaches listeners. The submit button validates the fields in a fixed order, copies them into
 * the shared RedeemParam, requires every image to have finished uploading, joins the image URLs
 * and calls addGoods. The shipping popup reports back through
 * onRlQuickSellActicity_FreightListener. Picked, recorded and edited media return through
 * onActivityResult into mImages, which the grid adapter shows.
 */
package cn.solmenix.im.ui.activity.redeem;

import android.app.AlertDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.Call;

/**
 * Serves as the callback target for the shipping popup and for the long-press and top-right
 * actions of the full-screen image viewer.
 */
public class RedeemAddActivity extends BaseActivity implements RlQuickSellActicity_FreightListener, ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnTopRightClickListener {
    private String Tag = "RedeemAddActivity";
    private MainContactsListViewModel viewModel;
    private EditText et_add_goods_name;//输入商品名称
    private TextView tv_left;//关闭
    private WeChatMoneyEditText et_add_goods_price_bottom;//能量价格
    private EditText et_add_goods_num;                          //输入库存
    /**
     * Index into options of the chosen category, or -1 when none is chosen; initWatcher sets it to
     * 0 and the picker updates it.
     */
    private Integer select_variety = -1;                    //选择的品种下标
    private MyTextView tv_add_goods_variety;//选择商品分销类型
    private MyTextView tv_add_goods_freight;//显示邮寄选择

    private Button bt_addGoods_send_success;//输入完成
    private LinearLayout ll_ea_select_district;                 //选择商品品种布局
    private LinearLayout ll_bank_fregiht;                       //输入邮费布局
    /**
     * Shipping mode code, as listed in the callback: 0 fixed fee, 1 by region, 2 no shipping or
     * pickup, 3 free shipping, -1 cleared; it is handed back to the popup so the popup opens on
     * the current mode.
     */
    private int state = -1;
    private LinearLayout linear;                                //用于触摸时不显示键盘
    private EditText descriptionEditText;                       //输入的描述
    private EditText et_add_goods_limitNum;                     //输入的限购数量
    //实例化上传参数
    private RedeemParam param = new RedeemParam();

    //多样化 start
    private List<FriendCircleExtend> mImages = new ArrayList<>();
    private RecyclerView rec_add_goods;                         //商品照片展示
    private MultiImageRecyclerViewAdapters multiImageAdapter;
    private ImageWatcherHelper iwHelper;                        //放大看照片初始化
    private FileManager fileManager;                            //文件操作
    /**
     * The gallery request code; onActivityResult also compares resultCode against this value to
     * recognise a photo taken from the video picker.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_VIDEO = 1002;
    //多样化 end

    private int mEditPos = -1;    // 准备修改的照片
    private OptionsPickerView<String> optionsPickerView;        // 选择商品品种
    private List<String> options;                               // 品种展示信息

    /**
     * Last value reported by the shipping popup: the fixed fee for mode 0, or the region pricing
     * configuration ID for mode 1, per the callback's note.
     */
    private Object freightValue;
    private RedeemAddActicity_Freight rlQuickSellActicityFreight;
    private MediaSelectorHelper mediaSelectorHelper;            // 媒体选择帮助类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs findViewById, and initView must run before
        // initWatcher, which reads options and the views.
        setContentView(R.layout.activity_redeem_add);
        //实例化控件
        initView();
        //设置默认值
        initWatcher();
        //设置监听事件
        initClick();
        // 初始化媒体选择帮助类
        mediaSelectorHelper = new MediaSelectorHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //设置默认参数，触摸空白处时隐藏键盘
    private void initWatcher() {
        //默认的变量
        param.setType(0);
        // These defaults describe free shipping with no template and zero price, which matches
        // state 3 and the "包邮" label set just below.
        param.setExpressTemplate("0");
        param.setExpressPrice("0");
        param.setExpressType("3");
        state = 3;
        tv_add_goods_freight.setText("包邮");
        //选定品种并显示
        param.setGoodType(0);
        select_variety = 0;
        // options is filled by initData inside initView, so index 0 is the first category and
        // agrees with goodType 0.
        String s = options.get(0);
        tv_add_goods_variety.setText(s);
        // Returning false lets the touch continue to the layout. Only the name, stock and price
        // fields lose focus here; the description and limit fields keep it.
        linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTouch(et_add_goods_name);
                EditTextTouch(et_add_goods_num);
                EditTextTouch(et_add_goods_price_bottom);
                return false;
            }
        });
    }

    /**
     * Does nothing when the field has no focus; otherwise it clears the focus and hides the
     * keyboard for that field's window.
     */
    private void EditTextTouch(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 检查EditText是否处于焦点状态
        if (editText.hasFocus()) {
            // 如果EditText有焦点，则清除焦点并隐藏键盘
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    //设置监听事件
    private void initClick() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //校验输入并提交商品
        bt_addGoods_send_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a repeated tap so that one submission does not start two posts.
                if (isFastClick()) return; // 防止快速点击

                String shopName = et_add_goods_name.getText().toString(); // 获取商品名称

                // The checks run in order and stop at the first gap, so each tap shows at most one
                // message.
                if (shopName == null || et_add_goods_name.getText().toString().equals("")) {
                    showToast("请先输入商品的名称"); // 提示未输入商品名称
                    return;
                }
                if (et_add_goods_price_bottom.getText().toString() == null || et_add_goods_price_bottom.getText().toString().equals("")) {
                    showToast("请先输入该商品的能量价格"); // 提示未输入能量价格
                    return;
                }
                if (et_add_goods_num.getText().toString() == null || et_add_goods_num.getText().toString().equals("")) {
                    showToast("请先输入该商品的库存"); // 提示未输入库存
                    return;
                }
                if (param.getType() == null || param.getType().equals("")) {
                    showToast("请先选择该商品的种类"); // 提示未选择商品种类
                    return;
                }
                if (descriptionEditText.getText().toString() == null || descriptionEditText.getText().toString().equals("")) {
                    showToast("请先描述该商品"); // 提示未描述商品
                    return;
                }
                if (mImages.size() == 0) {
                    showToast("请先上传商品的图片"); // 提示未上传商品图片
                    return;
                }

                // 各种条件成立后的操作
                param.setName(et_add_goods_name.getText().toString()); // 设置商品名称
                // The entered price is scaled by 10000 and turned into text through Double
                // concatenation, so "1.5" becomes "15000.0".
                param.setEnergy(Double.parseDouble(et_add_goods_price_bottom.getText().toString()) * 10000 + ""); // 设置能量价格
                param.setStock(et_add_goods_num.getText().toString()); // 设置商品库存
                String limitNum = et_add_goods_limitNum.getText().toString(); // 获取限购数量
                // An empty limit field sends a null limit with isLimitBuy 0, while "5" sends limit
                // 5 with isLimitBuy 1; text that is not an integer makes parseInt throw.
                param.setLimitNum(limitNum != null && !limitNum.equals("") ? Integer.valueOf(Integer.parseInt(limitNum)) : null); // 设置限购数量
                param.setIsLimitBuy(limitNum != null && !limitNum.equals("") ? 1 : 0); // 设置是否限购
                param.setContent(descriptionEditText.getText().toString()); // 设置商品描述

                // 检查是否有未上传成功的图片
                for (FriendCircleExtend mImage : mImages) {
                    // Upload status values 0, 1 and 3 block submission; the user has to remove
                    // those images before the post can go ahead.
                    if (mImage.getUploading() == 0 || mImage.getUploading() == 1 || mImage.getUploading() == 3) {
                        showToast("您还有未上传成功的图片,请取消未上传成功的图片"); // 提示用户取消未上传成功的图片
                        return;
                    }
                }

                // 拼接图片 URL
                String mimgaes = "";
                // Joins the URLs in list order with commas, so images a, b and c give "a,b,c"; the
                // list cannot be empty here because of the size check above.
                for (FriendCircleExtend friendCircleExtend : mImages) {
                    if (mImages.indexOf(friendCircleExtend) == 0) {
                        mimgaes = friendCircleExtend.getUrl(); // 第一张图片的 URL
                    } else {
                        mimgaes = mimgaes + "," + friendCircleExtend.getUrl(); // 其他图片的 URL
                    }
                }
                param.setImages(mimgaes); // 设置图片 URL
                Log.d(Tag + "param", "mimgaes: " + param.toString()); // 打印参数

                // 添加商品
                addGoods();
            }
        });
        //选择邮费模板
        ll_bank_fregiht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                //先获取操作符 并现行隐藏
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tv_add_goods_freight.getWindowToken(), 0);
                // Passes the current mode, the label text, the last value and param itself so the
                // popup can show the current choice; the popup's result returns through the method
                // reference.
                rlQuickSellActicityFreight = new RedeemAddActicity_Freight(RedeemAddActivity.this, RedeemAddActivity.this::onRlQuickSellActicity_FreightListener, state, tv_add_goods_freight.getText().toString(), freightValue, param);

                // The popup closes on the back key or on a touch outside it, and in that case no
                // callback changes the state.
                new XPopup.Builder(RedeemAddActivity.this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(rlQuickSellActicityFreight)
                        .show();
            }
        });
        //选择商品品种
        ll_ea_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                //先获取操作符 并现行隐藏
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(tv_add_goods_freight.getWindowToken(), 0);
                // Preselects the previous category so that the wheel opens on the current choice.
                if (select_variety != -1) {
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
                // Keeps param's content in step with every edit; the submit handler sets it again
                // from the field before posting.
                param.setContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //新增商品
    private void addGoods() {
        // Posts the whole param. On success the activity shows a toast and closes; a failure runs
        // an empty handler, so the screen stays open with its input.
        OkHttp3Utils.doPostString(this, "/energy/add_upd_energy_goods", param, new OkHttp3Utils.CF() {
            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                showToast("添加成功");
                finish();
            }

            @Override
            public void onFail(Call call, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1005 replaces param with the object parsed from the "param" JSON extra, so values
        // held by the old instance stay only if that JSON carries them. When the express type is
        // "1" (region pricing), an open shipping popup is refreshed with the new object.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            String param_resulot = data.getStringExtra("param");
            if (param_resulot != null && !param_resulot.equals("")) {
                param = new Gson().fromJson(param_resulot, RedeemParam.class);
                if (param.getExpressType() != null && param.getExpressType().equals("1")) {
                    if (rlQuickSellActicityFreight != null) {
                        rlQuickSellActicityFreight.okHttp(param);
                    }
                }
            }
        }

        // 只处理成功结果及媒体选择、照片编辑的结果
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_VIDEO && resultCode != REQUEST_CODE_CHOOSE && requestCode != 1215) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // 图片选择
                mediaSelectorHelper.handleGallerySelection(this, data, mImages, multiImageAdapter, null);
                break;
            case REQUEST_CODE_VIDEO:
                // 视频选择
                if (resultCode == RESULT_OK) {
                    // 多功能视图选取
                    mediaSelectorHelper.handleVideoSelection(this, data, mImages, multiImageAdapter, null);
                } else if (resultCode == REQUEST_CODE_CHOOSE) {
                    // 视频图片选取
                    mediaSelectorHelper.handleVideoImageSelection(this, data, mImages, multiImageAdapter, null);
                }
                break;
            case 1215:
                // 编辑图片结果
                if (mEditPos != -1) {
                    mediaSelectorHelper.handleImageEditResult(this, data, mImages, mEditPos, multiImageAdapter, null);
                    onBackPressed();
                }
                // 重置编辑位置
                mEditPos = -1;
                break;
            default:
                break;
        }
    }


    //初始商品品种展示
    private void initData() {
        // The index of each entry is sent as goodType, so the order of these entries sets which
        // number each category gets.
        options = new ArrayList<>();
        options.add("实物商品");
        options.add("虚拟商品");
    }

    //选择品种操作
    private void initPickerView() {
        // One selection updates the stored index, the label and param's goodType together, which
        // keeps the three in agreement.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String s = options.get(options1);
                select_variety = options1;
                tv_add_goods_variety.setText(s);
                param.setGoodType(options1);
                Log.e(Tag, "选择的分类是：" + s);
            }
        }).setTitleText("选择分类")
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#00FFFFFF"))
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.RED)
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubmitColor(Color.RED)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();
        // Attaches the category list after the picker is built; the selection callback reads that
        // same list by index.
        optionsPickerView.setPicker(options);
    }

    //邮寄方式选择弹窗回调
    @Override
    public void onRlQuickSellActicity_FreightListener(int state, Object totalPrice) {
        // Traced mappings: state 0 with fee 10 sets type "0", template "0", price "10"; state 1
        // with ID 7 sets template "7" and price "0" but leaves the type as it was; state 2 gives
        // type "2" and price "0"; state -1 resets type, template and price to "0".
        this.state = state;
        this.freightValue = totalPrice;
        if (state == 1) {
            param.setExpressTemplate(totalPrice + "");
        } else if (state != -1) {
            param.setExpressType(state + "");
            param.setExpressTemplate("0");
        } else if (state == -1) {
            param.setExpressType("0");
            param.setExpressTemplate("0");
        }
        if (state == 0 || state == 3) {
            param.setExpressPrice(totalPrice + "");
        } else {
            param.setExpressPrice("0");
        }
        //state 0：固定收费 1：按区收费 2：无需邮寄/自提 3:包邮 -1 清空  totalPrice：当邮费类型为固定收费时，为固定邮费，当邮费类型为按区收费时 为城市新阶配置ID
        if (state != -1) {
            // A state outside 0 to 3 and not -1 updates param but leaves the label unchanged.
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
            }
        } else {
            tv_add_goods_freight.setText("");
            tv_add_goods_freight.setHint("请选择邮寄方式");
        }
    }

    /**
     * 实例化添加商品控件
     */
    private void initView() {
        // Every view lookup has to finish before initWatcher and initClick attach defaults and
        // listeners.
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
        //实现 多功能照片选择 初始化
        initData();
        // The picker is built from the options list that initData fills on the line above.
        initPickerView();
        rec_add_goods = (RecyclerView) findViewById(R.id.rec_add_goods);
        // The adapter gets the same mImages list that the media helper changes and that the submit
        // check reads.
        multiImageAdapter = new MultiImageRecyclerViewAdapters(this, mImages, rec_add_goods);
        // Shows the selected media as a grid with three columns.
        rec_add_goods.setLayoutManager(new GridLayoutManager(this, 3));
        rec_add_goods.setAdapter(multiImageAdapter);
        // Sets up the full-screen viewer. This activity receives its long-press and top-right
        // events, and the top-right button is shown so that the edit flow can start.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()) // 一般来讲， ImageWatcher 需要占据全屏的位置
                .setTranslucentStatus(UtilsNine.calcStatusBarHeight(this))  // 按状态栏高度留出距离
                .setErrorImageRes(R.mipmap.error_picture)                                     // 配置error图标 如果不介意使用lib自带的图标，并不一定要调用这个API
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
                .setIndexProvider(new CustomDotIndexProvider())    // 自定义选中指示器
                .setLoadingUIProvider(new CustomLoadingUIProvider()) // 自定义 LoadingUI
                .setOnTopRightClickListener(this)
                .setTopRightImageVisible(true);
        // The adapter holds the viewer helper so that tapping a thumbnail can open it.
        multiImageAdapter.setIwHelper(iwHelper);
        fileManager = new FileManager(this);
    }


    /**
     * Delegates removal of the item at this position to the helper, together with the list, the
     * adapter and this activity.
     */
    public void clearPic(int position) {
        mediaSelectorHelper.clearPic(position, mImages, multiImageAdapter, this);
    }

    //多功能照片选择，放大已选择好的照片观看
    public void lookPic(int position) {
        mediaSelectorHelper.lookPic(position, mImages, this);
    }

    //多功能照片选择，点击照片框，选择 照片
    public void showSelectPictureDialog() {
        int nums = mImages.size();
        // Passes the current count together with a cap of 9 to the helper that opens the selection
        // dialog.
        mediaSelectorHelper.showSelectPictureDialog(this, nums, 9);
    }




    //放大多功能照片选择中照片
    @Override
    public void onBackPressed() {
        // A back press first goes to the full-screen viewer; only when the viewer does not consume
        // it does the activity handle it as usual.
        if (iwHelper != null && iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理媒体选择帮助类资源
        mediaSelectorHelper.cleanup();
    }

    //多功能照片选择，开始上传时的加载状态
    public void load_show() {
        // Public hook for the upload flow that shows the non-cancelable "uploading" dialog.
        showLoadingDialogNo_15("正在上传...");
    }

    //多功能照片选择，完成上传后，关闭状态
    public void load_dismiss() {
        // Public hook that hides the dialog opened by load_show once an upload finishes.
        dismissLoadingDialogNo_15(null);
    }

    //多功能照片选择，长按照片操作
    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    //多功能照片选择，点击照片详情右上角执行的操作
    @Override
    public void onTopRightClick(ImageWatcher imageWatcher, int position, Uri url) {
        // Editing is allowed only when every image has upload status 2; any other status on any
        // image shows the wait message instead.
        boolean anyMatch = mImages.stream().anyMatch(new Predicate<FriendCircleExtend>() {
            @Override
            public boolean test(FriendCircleExtend message) {
                return message.getUploading() != 2;
            }
        });
        if (anyMatch) {
            showToast("还有图片正在上传中,请等待上传成功后再进行编辑");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否进行编辑图片?");
            builder.setPositiveButton("确认", (dialog, which) -> {
                // Uses the file URL when the image has one, otherwise its remote URL. The position
                // is kept only if editImage starts the editor, so the 1215 result returns to the
                // right slot.
                if (mediaSelectorHelper.editImage(this, position, mImages.get(position).getFileUrl() != null ? mImages.get(position).getFileUrl() : mImages.get(position).getUrl(), 1215)) {
                    mEditPos = position;
                } else {
                    mEditPos = -1;
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }

    }
}
