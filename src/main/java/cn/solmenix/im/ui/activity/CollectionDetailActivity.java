/*
 * Rebuilds a saved item from the "has" extra, whose content field is itself a JSON string parsed
 * into a raw HashMap. The "type" extra picks the layout: "text" shows the content value; any other
 * type shows the logo image, and "video" also opens the player with the logo and url on tap.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import cn.solmenix.im.R;
import cn.solmenix.im.model.Collections;
import cn.solmenix.im.ui.activity.friendcircle.CircleVideoPlayerActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;

/**
 * 收藏详情: "has" 为收藏项 json, "type" 为 img(图片 logo) / video(封面 logo, 点击播放 url) / text(文字 content)
 */
public class CollectionDetailActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        getTitleBar().setTitle("详情");
        Gson gson = new Gson();
        Collections item = gson.fromJson(getIntent().getStringExtra("has"), Collections.class);
        // The raw map makes every value an Object, so each one is cast where it is used; JSON
        // strings arrive as String.
        HashMap hashMap = gson.fromJson(item.getContent(), HashMap.class);
        String type = getIntent().getStringExtra("type");
        TextView tvContent = findViewById(R.id.tv_collection_content);
        ImageView ivImage = findViewById(R.id.iv_collection_image);
        ((TextView) findViewById(R.id.tv_collection_source)).setText(item.getSourceName() + "  " + item.getAddTime());
        if ("text".equals(type)) {
            ivImage.setVisibility(View.GONE);
            tvContent.setText((CharSequence) hashMap.get("content"));
        } else {
            tvContent.setVisibility(View.GONE);
            ImageLoaderUtils.displayUserDescritpionImage((String) hashMap.get("logo"), ivImage);
            if ("video".equals(type)) {
                ivImage.setOnClickListener(v -> {
                    Intent intent = new Intent(this, CircleVideoPlayerActivity.class);
                    intent.putExtra("typeImg", (String) hashMap.get("logo"));
                    intent.putExtra("typeHttpUrl", (String) hashMap.get("url"));
                    startActivity(intent);
                });
            }
        }
    }
}
