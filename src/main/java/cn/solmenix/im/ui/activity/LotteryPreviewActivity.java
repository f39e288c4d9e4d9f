/*
 * Shows a prize wheel for a group lottery, with the user's won prizes listed beneath it. onCreate
 * reads the prize list, draw id, group id and remaining count from the intent. It fills the
 * parallel names, probability and images lists by index and hands them to the wheel in
 * initRotate2. Tapping the start button posts a draw, and the reply picks the slot the wheel spins
 * to and lowers the remaining count. Won prizes arrive in pages of 10 into myPrize; the next page
 * is requested when the list stops scrolling, until a short page sets finish.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solmenix.im.R;
import cn.solmenix.im.cleandview.MyPrizeAdapter;
import cn.solmenix.im.cleandview.RotateLayoutView;
import cn.solmenix.im.cleandview.RotateView;
import cn.solmenix.im.model.AddPrize;
import cn.solmenix.im.model.MyPrizeModel;
import cn.solmenix.im.model.StartPrize;
import cn.solmenix.im.model.param.OrderParam;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.interfaces.ChooseListener;
import cn.solmenix.im.ui.interfaces.OnPrizeItemClickListener;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.StatusBarUtil;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.utils.xpoputils.CommentLinkInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LotteryPreviewActivity extends BaseActivity implements CommentLinkInterface, ChooseListener, OnPrizeItemClickListener {

    private static final long DELAY_TIME = 30000L;
    private String id;
    private String groupId;

    private RotateLayoutView mRotateLayoutView;
    private RotateView mRotateView, mRotateView2;
    /**
     * Draws left, shown in tv_prize_num; it defaults to 1 when the intent lacks "remaining" and
     * drops by one for each matched draw result.
     */
    private int remaining;
    /**
     * Becomes true once a page brings fewer than 10 prizes; after that, scrolling no longer
     * requests pages.
     */
    private boolean finish=false;

    private BasePopupView loadingPop;
    private ArrayList<AddPrize.ResultBean> addPrizes;
    /**
     * images, names and probability are parallel: slot i in each belongs to addPrizes.get(i),
     * though images can grow longer in initRotate2.
     */
    ArrayList<Bitmap> images = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<Integer> probability = new ArrayList<>();
    List<MyPrizeModel.ResultBean> myPrize = new ArrayList<>();
    /**
     * Passed to doPostJsonT as its last argument; doStartPrize's reply handler compares this
     * object's id with each prize's goodsId.
     */
    private StartPrize.ResultBean startPrize = new StartPrize.ResultBean();
    /**
     * Paging state for the my-prize request: page is set to 0 in onCreate and goes up by one with
     * each successful reply.
     */
    private OrderParam orderParam = new OrderParam();
    private MyPrizeAdapter myPrizeAdapter;
    private RecyclerView rv_my_prize;
    private TextView tv_prize_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_preview);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FD0F51"));
        loadingPop = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading()
                .show();
        Intent intent = getIntent();
        addPrizes = (ArrayList<AddPrize.ResultBean>) intent.getSerializableExtra("addPrizes");
        id = intent.getStringExtra("id");
        groupId = intent.getStringExtra("groupId");
        remaining = intent.getIntExtra("remaining", 1);

        // Requires the "addPrizes" extra; getSerializableExtra returns null without it, and size()
        // then throws.
        // Each prize's slot shows R.drawable.role until Glide has loaded its picture off the UI
        // thread.
        Bitmap role = BitmapFactory.decodeResource(getResources(), R.drawable.role);
        for (int i = 0; i <addPrizes.size() ; i++) {
            probability.add(addPrizes.get(i).getProbability());
            names.add(addPrizes.get(i).getGoodsName());
            //奖品图片
            final int index = i;
            // The placeholder is added first so a slot already exists at index when Glide calls
            // back, since set() needs that index to be present.
            images.add(role);
            Glide.with(this).asBitmap().load(addPrizes.get(i).getImage()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    images.set(index, bitmap);
                    // A picture Glide holds in memory comes at once, before initView finds the wheel.
                    if (mRotateView2 != null) {
                        mRotateView2.invalidate();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // Glide calls this when the bitmap it delivered must no longer be used, so the
                    // slot goes back to the placeholder instead of keeping that bitmap.
                    images.set(index, role);
                }
            });

        }
        // initView must run before the first page request, because the reply calls
        // notifyDataSetChanged on myPrizeAdapter, which initView creates.
        initView();
        orderParam.setPage(0);
        initViewModel();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void cancel(String link) {

    }

    @Override
    public void sure(String link) {

    }

    @Override
    public void clickItem(int position) {

    }

    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.iv_back);
        mRotateView2 = (RotateView) findViewById(R.id.rv_rotateview2);
        ImageView iv_start = findViewById(R.id.imageView);
        tv_prize_num = findViewById(R.id.tv_prize_num);
        rv_my_prize = findViewById(R.id.rv_my_prize);
        tv_prize_num.setText("还有" + (remaining) + "次抽奖机会");
        myPrizeAdapter = new MyPrizeAdapter(this,myPrize);
        rv_my_prize.setAdapter(myPrizeAdapter);
        rv_my_prize.setLayoutManager(new GridLayoutManager(this, 2));

        rv_my_prize.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested only when scrolling settles, the last page has not been
                // reached and at least one prize is listed, so an empty first page never asks
                // again.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    if (!finish) {
                        if (myPrize.size()>0){
                            Log.d("FriendCircleActivity", "下一页");
                            initViewModel();
                        }
                    }
                }

            }
        });
        findViewById(R.id.iv_start2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doStartPrize();

            }
        });
        mRotateView2.setOnCallBackPosition(new RotateView.onCallBackPosition() {
            @Override
            public void getStopPosition(int position) {//回调停下的位置  形参为停下的位置的下标
                // Positions 0 and 1 both show names.get(0); any other position p shows names.get(p
                // - 1), so a stop at 3 shows the third prize.
                if (position==0) {
                    Toast.makeText(LotteryPreviewActivity.this, "位置：" + names.get(position), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(LotteryPreviewActivity.this, "位置：" + names.get(position-1), Toast.LENGTH_SHORT).show();
                }
            }
        });
        rl_back.setOnClickListener(view -> finish());
        initRotate2();
    }



    private void doStartPrize() {


        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        OkHttp3Utils.doPostJsonT(this, "/group/prize_draw", params, new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // Every prize whose goodsId equals the drawn id spins the wheel to its index and
                // takes one off remaining; with no match, nothing spins and the count stays.
                for (int i = 0; i <addPrizes.size() ; i++) {
                    if (startPrize.getId().equals(addPrizes.get(i).getGoodsId())) {
                        mRotateView2.startAnimation(i);
                        tv_prize_num.setText("还有" + (--remaining) + "次抽奖机会");
                    }
                }
            }

        }, startPrize);
    }


    /**
     * 初始化旋转View
     */
    private void initRotate2() {
        // Names and probabilities go in prize order, the same index order doStartPrize passes to
        // startAnimation.
        mRotateView2.setStrName(names);// 名称列表
        mRotateView2.setProbability(probability);
        // Below five prizes, five more copies of R.drawable.role are appended to their slots;
        // for example, 3 prizes give 8 entries.
        if (images.size() >= 5) {
            mRotateView2.setImageIcon(images);// 图标列表
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(LotteryPreviewActivity.this.getResources(), R.drawable.role);
            // Padding goes after the prize slots, so indices 0 to n-1, which the Glide callbacks
            // write to, still belong to their prizes.
            images.add(bitmap);
            images.add(bitmap);
            images.add(bitmap);
            images.add(bitmap);
            images.add(bitmap);
            mRotateView2.setImageIcon(images);// 图标列表
        }
        // The loading popup closes once the wheel has its lists; pictures still loading show the
        // placeholder until Glide delivers them.
        loadingPop.dismiss();
    }


    @Override
    public void onItemClick(int position) {

    }

    private void initViewModel() {
        // Taken before the request so onSuccess can count how many prizes this page appended to
        // myPrize.
        final int before = myPrize.size();
        orderParam.setGroupId(groupId);
        orderParam.setPageSize(10);
        OkHttp3Utils.doPostJsonList(LotteryPreviewActivity.this,"/group/my_prize",orderParam,new OkHttp3Utils.Cb() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("");
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                // page advances only after a successful reply; a failure leaves it unchanged, so
                // the next idle scroll asks for the same page.
                orderParam.setPage(orderParam.getPage()+1);
                myPrizeAdapter.notifyDataSetChanged();
                // Fewer than 10 prizes added by this page marks the last page.
                if (myPrize.size() - before < 10) {
                    finish = true;
                }
            }

        },myPrize,MyPrizeModel.ResultBean.class);
    }

}
