/*
 * Sizes a card image to fill the screen width while keeping its proportions. After the base class
 * inflates fragment_ask_first, onInitView finds the image view and decodes the drawable to read
 * its pixel size. It then sets the view's width to the display width minus its horizontal padding
 * and margins, and scales the height by the same factor.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solmenix.im.R;

public class AskFirstFragment extends BaseFragment{

	private ImageView image_wind_day_card;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_ask_first;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState, Intent localIntent) {
		image_wind_day_card = (ImageView) findView(R.id.image_wind_day_card,true);
		setImageViewAspectRatio(image_wind_day_card, R.drawable.ask_wind_day_card);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Needs the fragment attached to an activity, since the display width comes from that
	 * activity's window manager.
	 */
	private void setImageViewAspectRatio(ImageView v, int resId) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		// 解析图片，获取图片的实际高、宽
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
		int bmw = bm.getWidth();
		int bmh = bm.getHeight();

		float scale = (float) w / bmw;
		int h = (int) (bmh * scale);

		// 更新ImageView
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

		// 获取padding和margin，用于进一步更新
		int pl = v.getPaddingLeft();
		int pr = v.getPaddingRight();
		int pt = v.getPaddingTop();
		int pb = v.getPaddingBottom();
		int ml = 0;
		int mr = 0;
		int mt = 0;
		int mb = 0;
		// Only margin-aware layout params carry margins; for any other type the four margins stay
		// zero.
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) { // margin
			// layout
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
			ml = mlp.leftMargin;
			mr = mlp.rightMargin;
			mt = mlp.topMargin;
			mb = mlp.bottomMargin;
		}
		// Insets are subtracted from the width first, and the height is then derived from that
		// reduced width so the ratio is kept.
		w = w - pl - pr - ml - mr;
		// Example: a 1080 px display, no padding, 20 px side margins and a 540x300 bitmap give w
		// 1040, scale about 1.926 and h 577 after truncation.
		scale = (float) w / bmw;
		h = (int) (bmh * scale);

		// Each branch writes the same width and height, then calls setLayoutParams so the new size
		// takes effect.
		if (layoutParams instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
			params.width = w;
			params.height = h;
			v.setLayoutParams(params);
		} else if (layoutParams instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
			params.width = w;
			params.height = h;
			v.setLayoutParams(params);
		} else {
			layoutParams.width = w;
			layoutParams.height = h;
			v.setLayoutParams(layoutParams);
		}
	}
	private void initView(){

	}
}
