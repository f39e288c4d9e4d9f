/*
 * Supplies only the fragment_ask_second layout for the base class to inflate; its view setup and
 * resume hooks add nothing.
 */
package cn.solmenix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.solmenix.im.R;

public class AskSecondFragment extends BaseFragment{

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_ask_second;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState, Intent localIntent) {
	}

}
