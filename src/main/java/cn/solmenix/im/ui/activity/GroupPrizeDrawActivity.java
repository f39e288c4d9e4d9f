/*
 * Android screen where a group lottery is configured: who can take part, a start/end range and up
 * to five prizes, which are then sent to the server. onResume fetches any saved setup into
 * prizeInfo and copies it into the labels and addPrizes. addPrizes is the central state: the grid
 * adapter shows it, addPrizeList mirrors it into PrizeDataListManager, and child activities
 * receive it and send results back through onActivityResult by request code. Starting the draw
 * needs non-empty participant and time labels, and may first offer "谢谢参与" filler prizes up to five
 * before goods are posted.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.GoodsModel;
import cn.solmenix.im.model.PrizeGeneral;
import cn.solmenix.im.model.PrizeInfo;
import cn.solmenix.im.model.QuicklyShopOrder;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.prizedata.PrizeDataListManager;
import cn.solmenix.im.ui.adapter.MultiImagePeizeAdapter;
import cn.solmenix.im.ui.adapter.PrizeGridAdapter;
import cn.solmenix.im.ui.dialog.CommonDialog;
import cn.solmenix.im.ui.interfaces.GifSizeFilter;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CalendarViewPopup;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GroupPrizeDrawActivity extends TitleBaseActivity {
    /**
     * Request code for the Matisse picker opened by initMatisse.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private GridView gridView;
    private PrizeGridAdapter prizeGridAdapter;
    private MultiImagePeizeAdapter multiImageAdapter;
    /**
     * The three request codes route results in onActivityResult; both entries in
     * showSelectPictureDialog use REQUEST_PRIZE_CODE, so their results share one merge branch.
     */
    private int REQUEST_PRIZE_CODE = 10024;
    private int REQUEST_PRIZE_EDITOR_CODE = 10025;
    private int REQUEST_PRIZE_ADD_CODE = 10026;
    private String startDateContent;
    private String endDateContent;
    private ArrayList<PrizeGeneral> prizeGenerals = new ArrayList<>();
    private ArrayList<QuicklyShopOrder> list = new ArrayList<>();
    /**
     * The member and time labels also act as state: the start and preview buttons test whether
     * their text is empty instead of testing fields.
     */
    private TextView tv_prize_num, profile_siv_all_group_member, profile_siv_all_group_time, tv_start_prize;
    // 已有奖品
    private ArrayList<AddPrize.ResultBean> addPrizes = new ArrayList<>();
    /**
     * Payload list that dopostAdd builds from addPrizes.
     */
    private ArrayList<PrizeGeneral> addPrizesHas = new ArrayList<>();
    /**
     * Remaining prize slots, computed as 5 minus the prize count.
     */
    private int checkedSize;
    /**
     * Rebuilt from addPrizes on every tap of the start button and sent as "goods".
     */
    private ArrayList<GoodsModel> goodsIds = new ArrayList<>();
    private String groupId;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Passed to the prize_details request; showAlreadyPrize and the preview extras read it
     * afterwards.
     */
    private PrizeInfo.ResultBean prizeInfo = new PrizeInfo.ResultBean();
    /**
     * Participant ids returned by MultiAddPrizelActivity and sent as "users"; null until that
     * result arrives.
     */
    private ArrayList<String> data_key_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_prize);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showAlreadyPrize appends to addPrizes, so the fetch runs only while the list is empty;
        // otherwise, coming back from a child activity would add the saved prizes again.
        if (addPrizes.size() == 0) {
            HashMap<String, Object> testHashMap = new HashMap<>();
            testHashMap.put("groupId", groupId);
            OkHttp3Utils.doPostJsonT(this, "/group/prize_details", (HashMap<String, Object>) testHashMap, new OkHttp3Utils.Cb() {
                @Override
                public void onFail(Call call, Exception e) {
                    ToastUtils.showToast("");
                }

                @Override
                public void onSuccess(Call call, Response response) throws IOException {
                    ToastUtils.showToast("");
                    showAlreadyPrize();
                    downLoadImage();
                }
            }, prizeInfo);
        }
    }

    /**
     * Fills the UI from prizeInfo after the details request succeeds, skipping each part whose
     * data is null.
     */
    private void showAlreadyPrize() {
        // 抽奖人
        if (prizeInfo.getUsers() != null) {
            StringBuffer buffer = new StringBuffer();
            // Joins nicknames with commas and appends "等N人" to the last one; users A, B, C give
            // "A,B,C等3人".
            for (int i = 0; i < prizeInfo.getUsers().size(); i++) {
                if (i==prizeInfo.getUsers().size()-1){
                    buffer.append(prizeInfo.getUsers().get(i).getNickname() + "等" + prizeInfo.getUsers().size() + "人");
                }else {
                    buffer.append(prizeInfo.getUsers().get(i).getNickname()+",");
                }
            }
            profile_siv_all_group_member.setText(buffer);
        }
        // 奖品
        List<PrizeInfo.ResultBean.GoodsBean> goods= prizeInfo.getGoods();
        if (goods != null) {
            // Each saved goods entry becomes an AddPrize bean whose id and goodsId both take the
            // goods id; the mirror and the label are refreshed per item, so three goods end with
            // "还可以添加2个奖品".
            for (int i = 0; i < goods.size(); i++) {
                AddPrize.ResultBean addPrize = new AddPrize.ResultBean();
                PrizeInfo.ResultBean.GoodsBean goodsBean = goods.get(i);
                addPrize.setId(goodsBean.getId());
                addPrize.setGoodsId(goodsBean.getId());
                addPrize.setGoodsName(goodsBean.getGoodsName());
                addPrize.setImage(goodsBean.getImage());
                addPrize.setPrice(goodsBean.getPrice());
                addPrize.setInventory(goodsBean.getInventory());
                addPrizes.add(addPrize);
                addPrizeList();
                tv_prize_num.setText("还可以添加" + (5 - addPrizes.size()) + "个奖品");
            }
        }
        // The time label is set only when both ends exist, because the start and preview checks
        // treat a non-empty label as a chosen time.
        if (prizeInfo.getStartTime() !=null&& prizeInfo.getEndTime()!=null){
            profile_siv_all_group_time.setText(prizeInfo.getStartTime()+"/"+prizeInfo.getEndTime());
        }
    }

    /**
     * Deletion waits for the positive button of the confirmation dialog; the negative button does
     * nothing.
     */
    public void clearPic(int position) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage("是否删除该奖品");
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View view, Bundle data) {
                deletePrize(position);
            }

            @Override
            public void onNegativeClick(View view, Bundle data) {
            }
        });
        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }

    /**
     * Removes the prize on the server by its prizeId, then drops the same position from both
     * PrizeDataListManager and addPrizes so their indexes stay aligned; deleting one of five
     * leaves four and shows one free slot.
     */
    private void deletePrize(int position) {

        HashMap<String, Object> testHashMap = new HashMap<>();
        testHashMap.put("id", (addPrizes.get(position).getPrizeId()) + "");
        OkHttp3Utils.doPostString(this, "/group/del_prize_goods", testHashMap, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                PrizeDataListManager.removeItem(position);
                addPrizes.remove(position);
                multiImageAdapter.notifyDataSetChanged();


                checkedSize = 5 - addPrizes.size();
                tv_prize_num.setText("还可以添加" + checkedSize + "个奖品");
            }
        });

    }

    /**
     * Each image loads off the UI thread. The loaded bitmaps are not kept.
     */
    private void downLoadImage() {
        for (int i = 0; i < addPrizes.size(); i++) {
            ImageLoader.getInstance().loadImage(addPrizes.get(i).getImage(), null);
        }
    }

    private void initView() {
        // groupId must be read here because onCreate runs before onResume, which sends it in the
        // details request.
        groupId = getIntent().getStringExtra("groupId");
        RelativeLayout rlPrizeManage = findViewById(R.id.rl_prize_menber);
        RelativeLayout rlPrizeTime = findViewById(R.id.rl_prize_time);
        RelativeLayout rl_prize_manager = findViewById(R.id.rl_prize_manager);
        RelativeLayout rl_add_prize = findViewById(R.id.rl_add_prize);
        profile_siv_all_group_member = findViewById(R.id.profile_siv_all_group_member);
        profile_siv_all_group_time = findViewById(R.id.profile_siv_all_group_time);
        TextView profile_siv_all_group_prize = findViewById(R.id.profile_siv_all_group_prize);
        tv_prize_num = findViewById(R.id.tv_prize_num);
        tv_start_prize = findViewById(R.id.tv_start_prize);
        getTitleBar().setTitle("群抽奖设置");
        tv_start_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile_siv_all_group_member.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请选择抽奖人员");
                } else if (profile_siv_all_group_time.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请设置抽奖时间");
                } else {
                    // Cleared first so repeated taps do not pile up duplicate goods.
                    goodsIds.clear();
                    for (int i = 0; i < addPrizes.size(); i++) {
                        GoodsModel goodsModel = getGoodsModel(i);
                        goodsIds.add(goodsModel);
                    }

                    // With fewer than five prizes only the filler prompt appears; accepting it
                    // does not submit, so the user taps start again and then reaches
                    // setPrizeStart.
                    if (goodsIds.size() < 5) {
                        showAddThanks();
                    } else {
                        setPrizeStart();
                    }
                }
            }
        });
        getTitleBar().setOnBtnRightClickListener("预览页面", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile_siv_all_group_member.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请选择抽奖人员");
                } else if (profile_siv_all_group_time.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请设置抽奖时间");
                } else {
                    // Preview needs at least five prizes and hands over the list, the lottery id,
                    // the group id and the remaining value.
                    if (addPrizes.size() < 5) {
                        ToastUtils.showToast("请补全奖品");
                    } else {
                        Intent intent = new Intent(GroupPrizeDrawActivity.this, LotteryPreviewActivity.class);
                        intent.putExtra("addPrizes", addPrizes);
                        intent.putExtra("id", prizeInfo.getId());
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("remaining", prizeInfo.getRemaining());
                        startActivity(intent);
                    }
                }

            }
        });
        gridView = findViewById(R.id.gridView);

        // The adapter is given addPrizes itself; the rest of the screen mutates that list in place
        // and calls notifyDataSetChanged instead of passing a new list.
        multiImageAdapter = new MultiImagePeizeAdapter(this, addPrizes);
        gridView.setAdapter(multiImageAdapter);
        multiImageAdapter.notifyDataSetChanged();
        //添加范围
        rlPrizeManage.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, MultiAddPrizelActivity.class);
            startActivityForResult(intent, REQUEST_PRIZE_ADD_CODE);
        });
        //选择时间
        rlPrizeTime.setOnClickListener((View v) -> {
            // The calendar popup callback stores both dates for setPrizeStart and writes
            // "start/end" into the time label that the checks read.
            new XPopup.Builder(this).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true).asCustom(new CalendarViewPopup(this, (String startDateContent1, String endDateContent1) -> {
                startDateContent = startDateContent1;
                endDateContent = endDateContent1;
                profile_siv_all_group_time.setText(startDateContent + "/" + endDateContent);

            })).show();
        });
        rl_prize_manager.setOnClickListener((View v) -> {
            // The editor gets the whole list, and its result replaces addPrizes completely in
            // onActivityResult.
            Intent intent = new Intent(this, EditorPrizeShopsActivity.class);
            intent.putExtra("prizeList", addPrizes);
            startActivityForResult(intent, REQUEST_PRIZE_EDITOR_CODE);
        });
    }

    /**
     * Converts one prize into the request model, turning numbers into strings; a null goodsId is
     * sent as "0".
     */
    private GoodsModel getGoodsModel(int i) {
        GoodsModel goodsModel = new GoodsModel();
        AddPrize.ResultBean resultBean = addPrizes.get(i);
        if (resultBean.getGoodsId() != null) {
            goodsModel.setGoodsId(addPrizes.get(i).getGoodsId() + "");
        } else {
            goodsModel.setGoodsId("0");
        }
        goodsModel.setGoodsName(resultBean.getGoodsName());
        goodsModel.setImage(resultBean.getImage());
        // A missing probability defaults to 20 and is written back into the bean, so it persists
        // for later taps; five such prizes total 100.
        if (resultBean.getProbability() == null) {
            resultBean.setProbability(20);
        }
        goodsModel.setProbability(resultBean.getProbability() + "");
        goodsModel.setPrice(resultBean.getPrice());
        goodsModel.setInventory(resultBean.getInventory() + "");
        return goodsModel;
    }

    /**
     * Posts the group id, participant ids, both dates and goodsIds; the dates come only from the
     * calendar popup, and a failure shows an empty toast.
     */
    private void setPrizeStart() {

        HashMap<String, Object> testHashMap = new HashMap<>();
        testHashMap.put("groupId", groupId);
        testHashMap.put("users", data_key_id);
        testHashMap.put("startTime", startDateContent);
        testHashMap.put("endTime", endDateContent);
        testHashMap.put("goods", goodsIds);
        OkHttp3Utils.doPostString(this, "/group/add_prize", testHashMap, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, BaseString response) throws IOException {
                ToastUtils.showToast("设置成功");
            }
        });

    }

    /**
     * On "是" it appends filler beans until there are five, so two prizes gain three fillers, then
     * rebuilds the mirror; "否" leaves the list unchanged.
     */
    private void showAddThanks() {
        new XPopup.Builder(GroupPrizeDrawActivity.this).asConfirm("", "需要补齐5个奖品吗\n 如果需要我们会添加\n“谢谢参与”奖品",
                "否", "是", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        while (addPrizes.size() < 5) {
                            AddPrize.ResultBean resultBean = new AddPrize.ResultBean();
                            resultBean.setGoodsName("谢谢参与");
                            resultBean.setPrice("0");
                            resultBean.setInventory(1);
                            resultBean.setImage("");
                            resultBean.setId(0);
                            addPrizes.add(resultBean);
                        }
                        addPrizeList();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, false, R.layout.confirm_cancel).show();
    }

    /**
     * Requests page 0 of the prize goods list with addPrizes as the target list, then refreshes
     * the remaining-count label and the grid on success.
     */
    private void initViewModel() {
        OrderParam orderParam = new OrderParam();
        orderParam.setPage(0);

        OkHttp3Utils.doPostJsonList(this, "/group/prize_goods_list", orderParam, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                tv_prize_num.setText("还可以添加" + (5 - addPrizes.size()) + "个奖品");

                multiImageAdapter.notifyDataSetChanged();
            }
        }, addPrizes, AddPrize.ResultBean.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PrizeDataListManager is accessed through static methods, so it is emptied here so its
        // entries do not outlive this screen.
        PrizeDataListManager.removeAllItem();
    }

    public void showSelectPictureDialog() {
        // The limit checks list, not addPrizes, and shows a toast instead of opening the chooser.
        if (list.size() >= 5) {
            ToastUtils.showToast("已有5个商品，可点击编辑");
            return;
        }
        new XPopup.Builder(this).asCenterList("", new String[]{"从商品里面添加", "添加自定义商品"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Only the shop chooser receives the current prizes; the custom-goods
                        // screen starts without them.
                        if (position == 0) {
                            Intent intent = new Intent(GroupPrizeDrawActivity.this, ChooseShopsActivity.class);
                            intent.putExtra("prizeList", addPrizes);
                            startActivityForResult(intent, REQUEST_PRIZE_CODE);
                        } else if (position == 1) {
                            Intent intent = new Intent(GroupPrizeDrawActivity.this, AddPrizeShopsActivity.class);
                            startActivityForResult(intent, REQUEST_PRIZE_CODE);
                        }
                    }
                }).show();
    }


    /**
     * Opens a picker for any media type with up to 9 selections, camera capture through the app
     * FileProvider authority, a GIF size filter, portrait lock and Glide thumbnails at 0.85 scale.
     */
    public void initMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(9)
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
        // Merges picked goods: only checked entries are taken, an entry whose id matches an
        // existing prize is skipped, and adding stops at five; with three prizes and four new
        // checked ones, only the first two are added.
        if (requestCode == REQUEST_PRIZE_CODE && resultCode == RESULT_OK) {
            ArrayList<AddPrize.ResultBean> addP = (ArrayList<AddPrize.ResultBean>) data.getSerializableExtra("data_key");
            for (int i = 0; i < addP.size(); i++) {
                boolean isEquee = false;
                if (addP.get(i).getChecked()) {

                    for (int k = 0; k < addPrizes.size(); k++) {
                        // Ids are compared with equals, so beans count as duplicates by value
                        // rather than by identity.
                        if (addPrizes.get(k).getId().equals(addP.get(i).getId())) {
                            isEquee = true;
                        }
                    }
                    if (!isEquee) {
                        if (addPrizes.size() < 5) {
                            addPrizes.add(addP.get(i));
                        }
                    }
                }
            }
            addPrizeList();
        } else if (requestCode == REQUEST_PRIZE_EDITOR_CODE && resultCode == RESULT_OK) {
            // The editor's list is authoritative: it replaces addPrizes and the mirror is rebuilt.
            ArrayList<AddPrize.ResultBean> addP = (ArrayList<AddPrize.ResultBean>) data.getSerializableExtra("data_key");
            addPrizes.clear();
            addPrizes.addAll(addP);
            addPrizeList();
        } else if (requestCode == REQUEST_PRIZE_ADD_CODE && resultCode == RESULT_OK) {
            // 抽奖人员：昵称列表与对应的 id 列表
            ArrayList<String> names = (ArrayList<String>) data.getSerializableExtra("data_key");
            // Names build the label in the same "A,B,C等3人" form as showAlreadyPrize, while the
            // parallel id list is kept for the start request.
            data_key_id = (ArrayList<String>) data.getSerializableExtra("data_key_id");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                if (i == names.size() - 1) {
                    buffer.append(names.get(i) + "等" + names.size() + "人");
                } else {
                    buffer.append(names.get(i) + ",");
                }
            }
            profile_siv_all_group_member.setText(buffer);
        }
        // Runs after every result, including cancelled ones, so the remaining count always follows
        // addPrizes.
        tv_prize_num.setText("还可以添加" + (5 - addPrizes.size()) + "个奖品");
    }

    /**
     * Clears the manager and re-adds every prize in order, keeping index parity with addPrizes,
     * which deletePrize relies on when removing by position.
     */
    private void addPrizeList() {
        PrizeDataListManager.removeAllItem();
        for (int i = 0; i < addPrizes.size(); i++) {
            PrizeDataListManager.addItem(addPrizes.get(i));
        }
        multiImageAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each prize to a PrizeGeneral using its id as goodsId, unlike getGoodsModel, which reads
     * goodsId, and posts them with addPrizes as the result target.
     */
    private void dopostAdd() {
        HashMap<String, Object> testHashMap = new HashMap<>();
        for (int i = 0; i < addPrizes.size(); i++) {
            AddPrize.ResultBean resultBean = addPrizes.get(i);
            PrizeGeneral prizeGeneral = new PrizeGeneral();
            prizeGeneral.setGoodsId(resultBean.getId());
            prizeGeneral.setGoodsName(resultBean.getGoodsName());
            prizeGeneral.setImage(resultBean.getImage());
            prizeGeneral.setPrice(resultBean.getPrice());
            prizeGeneral.setInventory(resultBean.getInventory());
            addPrizesHas.add(prizeGeneral);
        }
        testHashMap.put("goods", addPrizesHas);
        OkHttp3Utils.doPostJsonList(this, "/group/add_prize_goods", testHashMap, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                checkedSize = 5 - addPrizes.size();
                ToastUtils.showToast("");
                tv_prize_num.setText("还可以添加" + checkedSize + "个奖品");
            }
        }, addPrizes, AddPrize.ResultBean.class);
        // Runs right after the request is queued, before its callback; the success callback later
        // updates only the count label.
        multiImageAdapter.notifyDataSetChanged();
    }

}
