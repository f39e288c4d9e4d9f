/*
 * Builds the mystery-prize page: three lists with different layouts, a header bar that changes its
 * look as the page scrolls, and buttons to close, open the full prize list or share. onCreate
 * finds the views first, because the scroll handler, the adapters and the click handlers all use
 * them. The scroll handler compares the current screen position of one block against a threshold
 * built from the header's starting position and height. It then switches the header between a
 * transparent and a white style. Sharing opens a custom dialog through XPopup.
 */
package cn.solmenix.im.ui.activity.energy_seller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.adapter.Energy_drawA_mysterious_grand_prize_one_adapter;
import cn.solmenix.im.ui.adapter.Energy_drawA_mysterious_grand_prize_three_adapter;
import cn.solmenix.im.ui.adapter.Energy_drawA_mysterious_grand_prize_two_adapter;
import cn.solmenix.im.ui.dialog.ShareDialog;

import com.lxj.xpopup.XPopup;

//神秘好礼页面
public class Energy_drawA_mysterious_grand_prizeActivity extends BaseActivity {

    private NestedScrollView scroll_layout;
    private RelativeLayout re_one;
    private RelativeLayout re_four;
    private TextView nlfp;
    private ImageView fkyhl;
    private RecyclerView rec_one;
    private RecyclerView rec_second;
    private RecyclerView rec_third;
    private LinearLayout li_prize_jump;
    private TextView tv_fx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_draw_a_mysterious_grand_prize);
        initView();
        initScroll();
        // Each adapter is built from the context alone; no data list is passed in from here.
        initAdapter();
        initClick();
    }

    private void initAdapter() {
        Energy_drawA_mysterious_grand_prize_one_adapter energyDrawAMysteriousGrandPrizeOneAdapter = new Energy_drawA_mysterious_grand_prize_one_adapter(this);
        // Three equal columns.
        rec_one.setLayoutManager(new GridLayoutManager(this,3));
        rec_one.setAdapter(energyDrawAMysteriousGrandPrizeOneAdapter);

        Energy_drawA_mysterious_grand_prize_two_adapter energyDrawAMysteriousGrandPrizeTwoAdapter = new Energy_drawA_mysterious_grand_prize_two_adapter(this);
        // A single row that scrolls sideways; false keeps the normal item order.
        rec_second.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rec_second.setAdapter(energyDrawAMysteriousGrandPrizeTwoAdapter);

        Energy_drawA_mysterious_grand_prize_three_adapter energyDrawAMysteriousGrandPrizeThreeAdapter = new Energy_drawA_mysterious_grand_prize_three_adapter(this);
        // Three vertical columns whose items may differ in height, so the columns fill unevenly.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        rec_third.setLayoutManager(staggeredGridLayoutManager);
        rec_third.setAdapter(energyDrawAMysteriousGrandPrizeThreeAdapter);

    }

    //实现滚动后修改值
    private void initScroll() {
        // The screen positions of both blocks are captured once here, at setup; only locationFour
        // is used later, as the fixed base of the threshold.
        int[] locationOne = new int[2];
        re_one.getLocationOnScreen(locationOne);
        int[] locationFour = new int[2];
        re_four.getLocationOnScreen(locationFour);

        scroll_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] currentOne = new int[2];
                re_one.getLocationOnScreen(currentOne);
                int[] currentFour = new int[2];
                re_four.getLocationOnScreen(currentFour);
                // The threshold is the header's saved top plus its current height plus 120 pixels.
                // Example: a saved top of 0 and a height of 150 give top 270; while re_one's top
                // is below 270 on screen, the header is transparent, otherwise it turns white.
                int top = locationFour[1]+re_four.getHeight()+120;
                if (currentOne[1]>top){
                    // Alpha 00 makes the header fully transparent; the title text is hidden and
                    // the light icon is used.
                    re_four.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    nlfp.setVisibility(View.GONE);
                    fkyhl.setImageResource(R.drawable.energy_prize_right);
                }else {
                    // Opaque white header, with the title shown and the dark icon.
                    re_four.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    nlfp.setVisibility(View.VISIBLE);
                    fkyhl.setImageResource(R.drawable.energy_prize_right_black);
                }


            }
        });
    }
    private void initClick() {
        fkyhl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        li_prize_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Energy_drawA_mysterious_grand_prizeActivity.this,Energy_prizeActivity.class);
                startActivity(intent);
            }
        });

        tv_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XPopup.Builder fx= new XPopup.Builder(Energy_drawA_mysterious_grand_prizeActivity.this);
                ShareDialog fxdialog=new ShareDialog(Energy_drawA_mysterious_grand_prizeActivity.this);
                // The dialog closes on the back key or on a touch outside it.
                fx.dismissOnBackPressed(true).dismissOnTouchOutside(true).
                        asCustom(fxdialog).show();
            }
        });

    }

    private void initView() {
        scroll_layout = (NestedScrollView) findViewById(R.id.scroll_layout);
        re_one = (RelativeLayout) findViewById(R.id.re_one);
        re_four = (RelativeLayout) findViewById(R.id.re_four);
        nlfp = (TextView) findViewById(R.id.nlfp);
        fkyhl = (ImageView) findViewById(R.id.fkyhl);
        rec_one = (RecyclerView) findViewById(R.id.rec_one);
        rec_second = (RecyclerView) findViewById(R.id.rec_second);
        rec_third = (RecyclerView) findViewById(R.id.rec_third);
        li_prize_jump = (LinearLayout) findViewById(R.id.li_prize_jump);
        tv_fx = (TextView) findViewById(R.id.tv_fx);

    }
    /**
     * Item spacing that adds the same gap to the left, right and bottom of every item. The top
     * edge keeps whatever the offset rect held, so only one gap separates two stacked items.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //设置间距
            outRect.left = space;
            outRect.right=space;
            outRect.bottom=space;
        }
    }
}
