/*
 * Shows a full-screen page with a scaled top banner and a two-tab pager holding AskFirstFragment
 * and AskSecondFragment. The layout is drawn under the status bar, and the top bar is pushed down
 * by the status bar height. Each banner and tab image is sized to the screen width, with its
 * height kept in the drawable's own proportions. Tab titles are left empty: the selected tab is
 * shown by swapping the left and right tab images, and the back button finishes the activity.
 */
package cn.solmenix.im.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.BaseActivity;
import cn.solmenix.im.ui.fragment.AskFirstFragment;
import cn.solmenix.im.ui.fragment.AskSecondFragment;
import cn.solmenix.im.utils.StatusBarUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class AskActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ask_top_image, imageBgTab, imageLeftTab, imageRightTab, btn_left;
    private RelativeLayout re_bar;
    private NestedScrollView net_sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        initCreateView();
        initView();
    }

    private void initCreateView() {
        StatusBarUtils.setLayoutFullscreenOnlyStatusBar(this);
        re_bar = (RelativeLayout) findViewById(R.id.re_bar);
        StatusBarUtils.setStatusBarTextColor(this, true);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The layout now extends under the status bar, so re_bar gets a top margin equal to the
        // status bar height to keep it below the bar.
        StatusBarUtils.setMargins(re_bar, 0, statusBarHeight, 0, 0);
        net_sc = (NestedScrollView) findViewById(R.id.net_sc);
        LinearLayout light = (LinearLayout) findViewById(R.id.li_ask);
        ask_top_image = (ImageView) findViewById(R.id.ask_top_image);
        setImageViewAspectRatio(ask_top_image, R.drawable.ask_top_bg);//设置顶部图片布局
        imageBgTab = (ImageView) findViewById(R.id.image_bg_tab);
        setImageViewAspectRatio(imageBgTab, R.drawable.ask_bg_tab);//设置Tab栏图片
        imageLeftTab = (ImageView) findViewById(R.id.image_left_tab);
        setImageViewAspectRatio(imageLeftTab, R.drawable.ask_left_tab);
        imageRightTab = (ImageView) findViewById(R.id.image_right_tab);
        setImageViewAspectRatio(imageRightTab, R.drawable.ask_right_tab);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        ViewPager2 viewPager2 = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this);
        viewPager2.setAdapter(fragmentAdapter);
        String[] tabTitles = {"你可以获得福袋奖励", "好友的福袋奖励"};
        // Every tab gets empty text; the tabs' look comes from imageLeftTab and imageRightTab,
        // which the listener below toggles.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(""));
        mediator.attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Position 0 shows the left tab image and any other position shows the right one,
                // which covers both tabs of this two-page pager.
                if (position == 0) {
                    imageLeftTab.setVisibility(View.VISIBLE);
                    imageRightTab.setVisibility(View.GONE);
                } else {
                    imageLeftTab.setVisibility(View.GONE);
                    imageRightTab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Creates a new fragment for each page on demand; createFragment and getItemCount must stay in
     * step, since any position other than 0 or 1 throws.
     */
    public class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new AskFirstFragment();
                case 1:
                    return new AskSecondFragment();
                default:
                    throw new IllegalArgumentException("Invalid position: " + position);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    private void initView() {


    }

    /**
     * Sets the image to the full screen width and scales its height so the drawable's proportions
     * are kept.
     */
    private void setImageViewAspectRatio(ImageView image, int resId) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 加载图片并获取宽高
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // decodeResource may scale the bitmap for screen density, but both sides scale alike, so
        // only their ratio matters here.
        int imageWidth = bitmap.getWidth();
        // Example: a 1080 px wide screen and a 750×400 bitmap give 400 × (1080 / 750) = 576 px;
        // float division is used because int division would give 1080 / 750 = 1.
        int imageHeight = bitmap.getHeight();

        // 根据屏幕宽度和图片宽高比例计算目标高度
        int targetHeight = (int) ((float) imageHeight * ((float) screenWidth / imageWidth));

        // 设置ImageView的宽高
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Every branch writes the same width and height; the casts only select the layout params
        // subtype.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.width = screenWidth;
            linearLayoutParams.height = targetHeight;
            image.setLayoutParams(linearLayoutParams);
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.width = screenWidth;
            relativeLayoutParams.height = targetHeight;
            image.setLayoutParams(relativeLayoutParams);
        } else {
            // 其他布局类型直接设置宽高
            layoutParams.width = screenWidth;
            layoutParams.height = targetHeight;
            image.setLayoutParams(layoutParams);
        }
    }
}
