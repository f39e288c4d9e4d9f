/*
 * Supplies the image views for a NineGridView from a list of image URL strings and loads each one
 * with Glide. The constructor prepares shared RequestOptions. With several images, every cell is
 * given a square size derived from the screen width. With one image, a first load reads the
 * picture's shape before the size is fixed. getView then reuses or creates an ImageView and skips
 * reloading when the view's tag already holds the same URL. Otherwise it loads a centre-cropped
 * cell for multi-image grids; for a single image it decodes the image once to measure it, posts a
 * second display load to the main thread, and resizes the view through measureLayoutParams.
 * mRequestOptions and isRequestOptionsInitialized are state shared by the constructor, its
 * asynchronous callback and getView.
 */
package cn.solmenix.im.ui.adapter.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.NineGridView;
import cn.solmenix.im.utils.UtilsNine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {
    private List<String> mImageBeans;
    /**
     * Applied with .transition(...) to the grey placeholder load and to the single-image display
     * loads; the multi-image centre-crop load does not apply it.
     */
    private DrawableTransitionOptions mDrawableTransitionOptions;
    /**
     * Shared load options, reassigned by the constructor, by its asynchronous single-image
     * callback and by getView, so the value a cell sees depends on when it is bound.
     */
    private RequestOptions mRequestOptions;
    /**
     * Default smallest and largest edge, used by measureLayoutParams only while minSize and
     * maxSize are still null.
     */
    private static final int THUMB_COMPRESSED_MIN_SIZE = 200;

    private static final int THUMB_COMPRESSED_SIZE = 800;
    private Context mContext;
    /**
     * Null until the first measureLayoutParams call fills them with the two defaults; nothing else
     * in this class assigns them.
     */
    private Integer minSize;
    private Integer maxSize;
    /**
     * Becomes true once a size override has been applied, either by the constructor (several
     * images) or by its single-image callback; while it is false, getView discards mRequestOptions
     * and rebuilds plain options.
     */
    private boolean isRequestOptionsInitialized = false;

    /**
     * Main-thread handler used to start the second single-image load after the measuring target's
     * callback has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NineImageAdapter(Context context, RequestOptions requestOptions, DrawableTransitionOptions drawableTransitionOptions, List<String> imageBeans) {
        mContext = context;
        mDrawableTransitionOptions = drawableTransitionOptions;
        mImageBeans = imageBeans;

        // Cell edge is the screen width minus 2 × 4dp and 54dp, split three ways. At 3 px per dp
        // on a 1080 px screen: (1080 - 24 - 162) / 3 = 298 px.
        int itemSize = (ScreenUtils.getScreenWidth(mContext) - (UtilsNine.dp2px(4) * 2) - UtilsNine.dp2px(54)) / 3;

        // Base options are built on the caller's RequestOptions: automatic disk cache, with the
        // grey colour as both error and placeholder drawable.
        mRequestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.color.color_grey_cccccc)
                .placeholder(R.color.color_grey_cccccc)
                .skipMemoryCache(false);//不跳过内存缓存

        // With several images, every cell gets the square itemSize override at once. With one
        // image, the size waits for an asynchronous load. An empty list sets nothing, so
        // isRequestOptionsInitialized stays false.
        if (mImageBeans.size() > 1) {

            mRequestOptions = mRequestOptions.override(itemSize, itemSize);

            isRequestOptionsInitialized = true;

        } else if (mImageBeans.size() == 1) {
            // 单图时先加载一次以便按图片方向确定尺寸
            Glide.with(mContext)
                    .load(mImageBeans.get(0))
                    .into(new SimpleTarget<Drawable>() {
                        // Landscape images get height itemSize and width itemSize*3/2, or screen
                        // width*3/2 when itemSize*3/2 exceeds two-thirds of the screen; square and
                        // portrait images get itemSize square. With itemSize 298 on a 1080 px
                        // screen: 447 ≤ 720, giving 447 × 298. Until this callback runs, getView
                        // keeps rebuilding default options.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            int sourceWidth = resource.getIntrinsicWidth();
                            int sourceHeight = resource.getIntrinsicHeight();

                            if (sourceWidth > sourceHeight) {
                                if ((itemSize * 3 / 2) > ScreenUtils.getScreenWidth(mContext) * 2 / 3) {
                                    mRequestOptions = mRequestOptions.override(ScreenUtils.getScreenWidth(mContext) * 3 / 2, itemSize);
                                } else {
                                    mRequestOptions = mRequestOptions.override(itemSize * 3 / 2, itemSize);
                                }
                            } else {
                                mRequestOptions = mRequestOptions.override(itemSize, itemSize);
                            }

                            isRequestOptionsInitialized = true;
                        }
                    });

        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Nullable
    @Override
    public String getItem(int index) {
        // Returns null for a missing list or for an index at or past the end.
        if (mImageBeans == null || index >= mImageBeans.size()) return null;

        return mImageBeans.get(index);
    }

    @Override
    public View getView(int position, View view) {

        ImageView imageView;
        // New views fill the parent's width, wrap their height and get a transparent background
        // (colour 0); recycled views are cast and reused.
        if (view == null) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundColor(0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
        } else {
            imageView = (ImageView) view;
        }

        String url = mImageBeans.get(position);

        // The tag records the URL last bound. A recycled view already bound to this URL is
        // returned as is, with no new load. The tag is set before loading so that the next call
        // sees it.
        if (imageView.getTag() != null) {
            if (imageView.getTag().equals(url)) {
                return imageView;
            }
        }
        imageView.setTag(url);

        // Until the override is in place, options are rebuilt from a new RequestOptions with the
        // same cache and grey settings but no size override, which drops the caller's original
        // options.
        if (mRequestOptions == null || !isRequestOptionsInitialized) {

            mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.color.color_grey_cccccc)
                    .placeholder(R.color.color_grey_cccccc)
                    .skipMemoryCache(false);//不跳过内存缓存

        }

        // A null or empty URL shows the grey colour resource through the current options.
        if (url == null || url.equals("")) {

            Glide.with(mContext)
                    .load(R.color.color_grey_cccccc)
                    .apply(mRequestOptions)
                    .transition(mDrawableTransitionOptions)
                    .into(imageView);

        } else {
            Glide.with(mContext)
                    .load(url)
                    .apply(mRequestOptions)
                    .transition(mDrawableTransitionOptions);


            // For several images, the shared options are switched to centre-crop, which stays in
            // place for later calls, and the cell is loaded straight into the view.
            if (mImageBeans.size() > 1) {

                mRequestOptions = mRequestOptions.centerCrop();

                Glide.with(mContext)
                        .load(url)
                        .apply(mRequestOptions.centerCrop())
                        .into(imageView);
            } else {

                // For a single image, the target below overrides setResource without putting the
                // drawable into the view; it only measures the image and starts the display load.
                ImageView capturedImageView = imageView;

                Glide.with(mContext)
                        .load(url)
                        .into(new ImageViewTarget<Drawable>(imageView) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {

                                // A null resource leaves the view untouched.
                                if (resource != null) {

                                    int sourceWidth = resource.getIntrinsicWidth();
                                    int sourceHeight = resource.getIntrinsicHeight();

                                    // Portrait images are reloaded without the shared options (no
                                    // override, placeholder or crop); landscape and square images
                                    // use the shared options with centre-crop. Posting defers each
                                    // new load until this callback has returned.
                                    if (sourceHeight > sourceWidth) {
                                        handler.post(()->{
                                            Glide.with(mContext)
                                                    .load(url)
                                                    .transition(mDrawableTransitionOptions)
                                                    .into(capturedImageView);
                                        });
                                    } else {
                                        handler.post(()->{
                                            Glide.with(mContext)
                                                    .load(url)
                                                    .apply(mRequestOptions.centerCrop())
                                                    .transition(mDrawableTransitionOptions)
                                                    .into(capturedImageView);
                                        });
                                    }

                                    // The view's size comes from this first decode's intrinsic
                                    // dimensions, whichever reload was posted.
                                    measureLayoutParams(capturedImageView, resource);

                                    // Taller than three times its width: inside a LinearLayout the
                                    // view is reset to wrap_content, centred with no side
                                    // margins. This replaces the size set just above.
                                    if (sourceHeight > sourceWidth * 3) {

                                        if (capturedImageView.getParent() instanceof LinearLayout) {
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            layoutParams.gravity = Gravity.CENTER;
                                            layoutParams.leftMargin = 0;
                                            layoutParams.rightMargin = 0;

                                            capturedImageView.setLayoutParams(layoutParams);
                                        }
                                    }


                                }
                            }

                        });
            }
        }

        return imageView;
    }

    /**
     * Sets the view's layout width and height from the drawable's intrinsic size. Each edge is
     * kept between minSize and maxSize where the aspect ratio allows, then halved and converted
     * with ScreenUtils.dip2px. The view must already have LayoutParams; views created by getView
     * do.
     */
    private void measureLayoutParams(View targetView, Drawable drawable) {
        if (targetView != null) {
            int measuredWidth = 0;
            int measuredHeight = 0;

            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();

            // The defaults are 200 and 800, so the widest allowed aspect ratio is 800 / 200 = 4.
            if (minSize == null) minSize = THUMB_COMPRESSED_MIN_SIZE;
            if (maxSize == null) maxSize = THUMB_COMPRESSED_SIZE;

            // Example 1000×500: the width is not below 800, so A1 is skipped; the image is
            // landscape with ratio 2 ≤ 4, giving 800 × (800/1000·500) = 800 × 400.
            if (sourceWidth >= minSize && sourceHeight >= minSize) {//A:都大于指定压缩阈值
                if (sourceWidth < maxSize && sourceHeight < maxSize) {//A1:都小于指定最大边距
                    measuredWidth = sourceWidth;
                    measuredHeight = sourceHeight;
                } else {//A2:其中某边超过指定最大边距
                    if (sourceWidth > sourceHeight) {//A2.1:宽大于高
                        if ((sourceWidth * 1.0f / sourceHeight) <= (maxSize * 1.0f / minSize)) {//A2.1.1:未超出最大比例
                            measuredWidth = maxSize;
                            measuredHeight = (int) ((maxSize * 1.0f / sourceWidth) * sourceHeight);
                        } else {//A2.1.2:超出最大比例
                            measuredWidth = maxSize;
                            measuredHeight = minSize;
                        }
                    } else {//A2.2:高大于宽
                        // Example 300×2000: the ratio is about 6.7, which exceeds 4, so the result
                        // is pinned to 200 × 800.
                        if ((sourceHeight * 1.0f / sourceWidth) <= (maxSize * 1.0f / minSize)) {//A2.2.1:未超出最大比例
                            measuredWidth = (int) ((maxSize * 1.0f / sourceHeight) * sourceWidth);
                            measuredHeight = maxSize;
                        } else {//A2.2.2:超出最大比例
                            measuredWidth = minSize;
                            measuredHeight = maxSize;
                        }
                    }
                }
            } else if (sourceWidth < sourceHeight) {//B:宽小于高
                // Example 100×300: 200 × min(600, 800) = 200 × 600. A zero width makes the float
                // ratio infinite; the cast turns it into Integer.MAX_VALUE and it is then capped
                // at maxSize.
                measuredWidth = minSize;
                measuredHeight = Math.min((int) ((minSize * 1.0f / sourceWidth) * sourceHeight), maxSize);
            } else {//C:高小于宽
                // This mirrors the portrait case. Example 150×50: height 200, width min(600, 800)
                // = 600.
                measuredHeight = minSize;
                measuredWidth = Math.min((int) ((minSize * 1.0f / sourceHeight) * sourceWidth), maxSize);
            }

            // Width and height are swapped only when the result's orientation differs from the
            // source's.
            if ((measuredWidth > measuredHeight) != (sourceWidth > sourceHeight)) {
                int tempWidth = measuredWidth;
                measuredWidth = measuredHeight;
                measuredHeight = tempWidth;
            }

            // Edges are halved by integer division before conversion: 800 × 400 becomes
            // dip2px(400) wide and dip2px(200) high.
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.height = ScreenUtils.dip2px(targetView.getContext(), measuredHeight / 2);
            params.width = ScreenUtils.dip2px(targetView.getContext(), measuredWidth / 2);
            targetView.setLayoutParams(params);
        }
    }
}
