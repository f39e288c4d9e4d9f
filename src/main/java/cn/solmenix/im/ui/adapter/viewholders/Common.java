/*
 * Supplies the banner with a page creator. Each call of holder builds a new Holder: its createView
 * makes a center-cropped ImageView, and its updateUI loads the page's url into it with Glide.
 */
package cn.solmenix.im.ui.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylavio.wenldbanner.Holder;
import com.cylavio.wenldbanner.HolderCreator;

/**
 * 轮播图公用的页面: 每页一张按 url 加载的图片
 */
public class Common {
    public static final HolderCreator<String> holder = () -> new Holder<String>() {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void updateUI(Context context, int position, String data) {
            // Relies on createView having run first for this Holder, because imageView is only set
            // there.
            Glide.with(context).load(data).into(imageView);
        }
    };
}
