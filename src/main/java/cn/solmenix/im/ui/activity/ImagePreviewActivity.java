/*
 * Loads the image named by the IMAGE_URI extra with Glide. A plain preview hides the operation
 * bar. With TYPE_OPERATE, save and delete each end the page with RESULT_OK and
 * EditUserDescribeNewActivity's matching action code.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.solmenix.im.R;

/**
 * 大图预览: 图片 Uri 在调用方使用的键 IMAGE_URI 下.
 * "image_preview_type" 为 TYPE_OPERATE 时可保存/删除, 以 RESULT_OK 带 "operate_picture_action" 返回
 */
public class ImagePreviewActivity extends TitleBaseActivity {
    /** 调用方放图片 Uri 所用的键 */
    static final String IMAGE_URI = "https://dowload.solmenix.com/apk/menling1.1.6.apk";
    /** 带保存、删除操作的预览 */
    static final int TYPE_OPERATE = 4644;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        getTitleBar().setTitle("预览");
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_URI)).into((ImageView) findViewById(R.id.iv_image_preview));
        View operate = findViewById(R.id.ll_image_preview_operate);
        // A missing type defaults to 0, which never equals TYPE_OPERATE, so plain preview is the
        // default.
        if (getIntent().getIntExtra("image_preview_type", 0) != TYPE_OPERATE) {
            operate.setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.tv_image_preview_save).setOnClickListener(v -> finishWith(EditUserDescribeNewActivity.OPERATE_PICTURE_SAVE));
        findViewById(R.id.tv_image_preview_delete).setOnClickListener(v -> finishWith(EditUserDescribeNewActivity.OPERATE_PICTURE_DELETE));
    }

    /**
     * The caller tells save and delete apart by the "operate_picture_action" int in the result
     * data.
     */
    private void finishWith(int action) {
        Intent data = new Intent();
        data.putExtra("operate_picture_action", action);
        setResult(RESULT_OK, data);
        finish();
    }
}
