/*
 * Shows two child fragments in a swipeable pager under a tab bar whose tabs use a custom layout,
 * and opens the publish screen when the publish image is tapped. onInitView binds the views first
 * and then builds the pager and tabs, because the second step reads the bound tab bar and pager.
 * Page fragments and their titles sit in two parallel lists that are read by position. The
 * selected tab shows its own indicator view with 18sp bold text, the others hide it and use 15sp
 * regular text, and a tab-selection listener swaps these two styles.
 */
package cn.solmenix.im.ui.fragment.universe;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.friendcircle.PublishCircleActivityNew;
import cn.solmenix.im.ui.fragment.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UniverseFragmentNew extends BaseFragment {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private boolean finishss=false;
	/**
	 * Parallel to titleList: index i holds the page shown under title i.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	private List<String> titleList = new ArrayList<>();
	private UniverseFragmentOne sellTwoFragment1 = new UniverseFragmentOne();
	private UniverseFragmentTwo sellTwoFragment2 = new UniverseFragmentTwo();
	private ImageView pblishImage;

	/**
	 * Index of the tab selected last, updated on each selection.
	 */
	private int positions=0;

	public UniverseFragmentNew() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_universe_new;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState);
		// Must run before initViewPagerAndTab, which reads tabLayout and viewPager.
		initView();
		initViewPagerAndTab();
	}

	private void initView(){
		tabLayout=findView(R.id.customTabLayout);
		viewPager=findView(R.id.vp_tab);
		pblishImage=findView(R.id.pblishImage);

		pblishImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),PublishCircleActivityNew.class));
			}
		});
	}

	/**
	 * Each call appends to the field lists, so a second call would give four pages and four
	 * titles.
	 */
	private void initViewPagerAndTab() {
		fragmentList.add(sellTwoFragment1);
		fragmentList.add(sellTwoFragment2);

		titleList.add("宇宙");
		titleList.add("快卖市场");

		// Uses the child manager so the page fragments belong to this fragment; getItem returns
		// the same two instances each time.
		FragmentPagerAdapter faa = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titleList.get(position);
			}
		};
		viewPager.setAdapter(faa);

		// A height of zero hides the built-in indicator, since each custom tab draws its own
		// indicator view.
		tabLayout.setSelectedTabIndicatorHeight(0);
		// Creates one tab per adapter page, so this must come before the loop that styles them.
		tabLayout.setupWithViewPager(viewPager);

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(R.layout.energy_order_custom_tab_item_new);
				TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
				tabText.setText(titleList.get(i));

				View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
				// The pager starts on page 0, so tab 0 gets the selected style up front.
				if (i == 0) {
					indicator.setVisibility(View.VISIBLE);
					tabText.setTypeface(Typeface.DEFAULT_BOLD);
					tabText.setTextSize(18f);
				} else {
					indicator.setVisibility(View.GONE);

					tabText.setTypeface(Typeface.DEFAULT);

					tabText.setTextSize(15f);
				}
			}
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				positions = tab.getPosition();
				viewPager.setCurrentItem(positions);
				if (tab.getCustomView() != null) {

					View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
					TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);

					tabText.setTextSize(18f);

					indicator.setVisibility(View.VISIBLE);

					tabText.setTypeface(Typeface.DEFAULT_BOLD);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab.getCustomView() != null) {
					View indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
					TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);

					indicator.setVisibility(View.GONE);
					tabText.setTextSize(15f);
					tabText.setTypeface(Typeface.DEFAULT);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// Swipes change the selected tab, which fires the listener above and restyles both tabs.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		reduceTabPadding();

	}


	/**
	 * Reads the private mTabStrip field by reflection and sets each child's left and right margins
	 * to 8 pixels. getDeclaredField checks only the runtime class, and if the field is absent or
	 * unreadable, the caught exception leaves the default spacing.
	 */
	private void reduceTabPadding() {
		try {
			Field tabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
			tabStrip.setAccessible(true);
			RelativeLayout ll_tab = (RelativeLayout) tabStrip.get(tabLayout);
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
				params.leftMargin = 8;
				params.rightMargin = 8;
				child.setLayoutParams(params);
				child.invalidate();
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setIndicatorWidth(TextView textView,View indicator) {
		// Posted so it runs after layout, when getWidth returns the measured text width.
		textView.post(() -> {
			int textWidth = textView.getWidth();
			// The 4dp padding is cast to int before doubling: for text 100px wide at density 3,
			// 4dp is 12px, giving 100 + 24 = 124px.
			int indicatorWidth = textWidth + (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()) * 2;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			params.width = indicatorWidth;
			indicator.setLayoutParams(params);
		});
	}
}
