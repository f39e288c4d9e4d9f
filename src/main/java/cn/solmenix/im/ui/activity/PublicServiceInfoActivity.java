/*
 * Shows the public account information screen: the title bar is set to normal with its title
 * string, then seal_public_account_info becomes the content.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.view.SealTitleBar;

/**
 * 公众号信息
 */
public class PublicServiceInfoActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setType(SealTitleBar.Type.NORMAL);
        getTitleBar().setTitle(R.string.seal_public_account_information);
        setContentView(R.layout.seal_public_account_info);
    }
}
