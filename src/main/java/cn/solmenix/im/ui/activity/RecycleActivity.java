/*
 * Shows the shared text-detail layout with only the title set; the content is whatever that layout
 * defines.
 */
package cn.solmenix.im.ui.activity;

import android.os.Bundle;

import cn.solmenix.im.R;

/**
 * 推广页的 "回收" 入口: 代码中没有它的接口和数据, 只是一个空白页
 */
public class RecycleActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        getTitleBar().setTitle("回收");
    }
}
