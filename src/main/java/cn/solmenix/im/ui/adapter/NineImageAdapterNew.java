/*
 * Supplies image views for a NineGridView from a list of URL strings and loads each one through
 * Glide. The constructor prepares shared RequestOptions. With several images it fixes them to a
 * square cell size. With exactly one image it starts an early load that reads the picture's
 * intrinsic size, sets an override and then raises isRequestOptionsInitialized. getView reuses the
 * convert view, skips reloading when the view's tag already equals the URL, and falls back to
 * plain options while the flag is unset. For a single image the loaded drawable sizes the view
 * through measureLayoutParams, and very tall images are reloaded center-cropped or re-laid out.
 */
package cn.solmenix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class NineImageAdapterNew implements NineGridView.NineGridAdapter<String> {
    private Context mContext;
    /**
     * Becomes true once mRequestOptions carries its size override. Until then getView replaces the
     * options with defaults, so a single image bound before the early load finishes is loaded
     * without the override.
     */
    private boolean isRequestOptionsInitialized = false;
    private List<String> mImageBeans;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    /**
     * Main-looper handler that lets the center-crop reload be posted from inside a Glide target
     * callback instead of being started there directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 单图显示时短边的最小尺寸
     */
    private static final int THUMB_COMPRESSED_MIN_SIZE = 200;
    /**
     * 单图显示时长边的最大尺寸，宽高都在最小与最大尺寸之间时直接按原图尺寸显示
     */
    private static final int THUMB_COMPRESSED_SIZE = 800;

    /**
     * Both stay null until the first measureLayoutParams call, which sets them to 200 and 800.
     */
    private Integer minSize;
    private Integer maxSize;

    public NineImageAdapterNew(Context context, RequestOptions requestOptions, DrawableTransitionOptions drawableTransitionOptions, List<String> imageBeans) {
        this.mContext = context;
        this.mDrawableTransitionOptions = drawableTransitionOptions;
        this.mImageBeans = imageBeans;


        // One grid cell: the screen width less twice dp2px(4) and one dp2px(54), split over three
        // columns. If those come to 1080, 12 and 162 pixels, the cell is (1080 − 24 − 162) / 3 =
        // 298.
        final int itemSize = (ScreenUtils.getScreenWidth(context) - UtilsNine.dp2px(4) * 2 - UtilsNine.dp2px(54)) / 3;

        // The caller's options gain automatic disk caching and a grey placeholder and error image.
        // These same options are what getView applies later.
        this.mRequestOptions = requestOptions
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.color.color_grey_cccccc)
                .placeholder(R.color.color_grey_cccccc)
                .skipMemoryCache(false);

        // For several images the override is set right away. An empty list takes neither branch,
        // so the flag stays false and getView uses the defaults.
        if (mImageBeans.size() > 1) {
            this.mRequestOptions = this.mRequestOptions.override(itemSize, itemSize);
            isRequestOptionsInitialized = true;
        } else if (mImageBeans.size() == 1) {
            // Loads the single image once only to learn its size. The override is applied later,
            // when this callback runs.
            Glide.with(mContext).load(mImageBeans.get(0)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    //原图的宽
                    int width = resource.getIntrinsicWidth();
                    //原图的高
                    int height = resource.getIntrinsicHeight();
                    // Landscape images get 1.5 cells wide by one cell high, and portrait or square
                    // images get the reverse. With a 298 cell and a 1080 screen, 447 is not above
                    // 720, so a landscape image gets 447×298 and a portrait one 298×447.
                    if (width > height) {
                        if ((itemSize * 3) / 2 > ScreenUtils.getScreenWidth(mContext) * 2 / 3) {
                            mRequestOptions = mRequestOptions.override(ScreenUtils.getScreenWidth(mContext) * 3 / 2, itemSize);
                        } else {
                            mRequestOptions = mRequestOptions.override(itemSize * 3 / 2, itemSize);
                        }
                    } else {
                        mRequestOptions = mRequestOptions.override(itemSize, itemSize * 3 / 2);
                    }

                    isRequestOptionsInitialized = true;
                }
            });
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int index) {
        // Returns null, rather than throwing, for a null list or an index at or past the end.
        return mImageBeans == null || index >= mImageBeans.size() ? null : mImageBeans.get(index);
    }

    @Override
    public View getView(int position, View convertView) {

        final ImageView imageView;

        // New views get a transparent background and layout params of MATCH_PARENT by
        // WRAP_CONTENT. measureLayoutParams later resizes these params, so they must exist.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }

        final String url = mImageBeans.get(position);

        // The tag holds the URL last bound to this view. A match means the image is already
        // loading or shown, so nothing is restarted.
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return imageView;
        }

        imageView.setTag(url);

        // These fallback options have no size override.
        if (mRequestOptions == null || !isRequestOptionsInitialized) {
            mRequestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.color.color_grey_cccccc)
                    .placeholder(R.color.color_grey_cccccc)
                    .skipMemoryCache(false);
        }


        // A null or empty URL shows the grey color resource in place of an image.
        if (url == null || url.equals("")) {
            Glide.with(mContext)
                    .load(R.color.color_grey_cccccc)
                    .apply(mRequestOptions)
                    .transition(mDrawableTransitionOptions)
                    .into(imageView);

        } else {

            /**
             *  这里逻辑现在有些混乱
             *  在上面{@link #NineImageAdapterNew(Context, RequestOptions, DrawableTransitionOptions, List)}
             *  已经提前拿到了单图的尺寸，这里不需要再走Override逻辑
             *
             *
             *  所以加了一个布尔值变量来记录初始信息是否加载完成
             *
             *  {@link #isRequestOptionsInitialized}
             */

            Glide.with(mContext)
                    .load(url)
                    .apply(mRequestOptions)
                    .transition(mDrawableTransitionOptions);

            // Center crop is stored back into the shared options, together with the square cell
            // override set in the constructor.
            if (mImageBeans.size() > 1) {
                mRequestOptions = mRequestOptions.centerCrop();
                Glide.with(mContext)
                        .load(url)
                        .apply(mRequestOptions.centerCrop())
                        .into(imageView);
            } else {
                // The single image is loaded without mRequestOptions into a target that places and
                // sizes the drawable itself.
                Glide
                        .with(mContext)
                        .load(url)
                        .into(new ImageViewTarget<Drawable>(imageView) {
                            @Override
                            protected void setResource(@Nullable Drawable resource) {
                                // A null drawable leaves the view as it is.
                                if (resource == null) {
                                    return;
                                }

                                //原图的宽
                                int width = resource.getIntrinsicWidth();
                                //原图的高
                                int height = resource.getIntrinsicHeight();
                                // An image more than four times taller than it is wide, such as
                                // 300×1500 (1500 > 1200), is reloaded center-cropped with the
                                // shared options. The reload is posted to the handler, and the
                                // drawable just received is not shown.
                                if (height > width * 4) {
                                    handler.post(() -> Glide.with(mContext)
                                            .load(url)
                                            .apply(mRequestOptions.centerCrop())
                                            .transition(mDrawableTransitionOptions)
                                            .into(imageView)
                                    );
                                } else {
                                    imageView.setImageDrawable(resource);
                                }

                                // Runs for both branches, so the view is sized from this drawable
                                // even when the cropped reload is pending.
                                measureLayoutParams(imageView,resource);

                                // Above 3:1 the height check passes. For example, 300×1000 passes
                                // this check but not the crop check. Inside a LinearLayout the
                                // params just measured are replaced by centered WRAP_CONTENT with
                                // no side margins. Any other parent keeps the measured size.
                                if (height > width * 3) {
                                    LinearLayout.LayoutParams layoutParams;
                                    if ((ViewGroup) imageView.getParent() instanceof LinearLayout) {
                                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    } else {
                                        return;
                                    }

                                    layoutParams.gravity = Gravity.CENTER;
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    imageView.setLayoutParams(layoutParams);
                                }
                            }
                        });

            }
        }
        return imageView;
    }

    /**
     * Fits the intrinsic size into a 200–800 box, keeping its orientation, then halves it and
     * applies it as dp. For example, 1600×900 becomes 800×450 and is set as 400dp × 225dp. The
     * view must already have layout params.
     */
    private void measureLayoutParams(View view,Drawable drawable) {
        // The drawable must be non-null, because only the view is checked.
        if (view == null) {
            return;
        }
        //原图的宽
        int width = drawable.getIntrinsicWidth();
        //原图的高
        int height = drawable.getIntrinsicHeight();
        if(minSize == null){
            minSize = THUMB_COMPRESSED_MIN_SIZE;
        }
        if(maxSize == null) {
            maxSize = THUMB_COMPRESSED_SIZE;
        }
        int showWidth;
        int showHeight;
        // A source whose sides are both below 200 or both within 200–800 takes a different branch
        // from one with only one short side. For example, 1000×100 goes to the short-side branch
        // and gives 800×200, then 400dp × 100dp.
        if (width >= minSize && height >= minSize) {
            //都大于200像素
            if (width >= maxSize || height >= maxSize) {
                //其中之一大于800像素
                if (width > height) {
                    //宽度匹配800，高度等比缩放；宽高比过大时高度取200
                    if ((width * 1.0F / height) <= (maxSize * 1.0F / minSize)) {
                        showWidth = maxSize;
                        showHeight = (int) (maxSize * 1.0F / width * height);
                    } else {
                        showWidth = maxSize;
                        showHeight = minSize;
                    }
                } else {
                    //高度匹配800，宽度等比缩放；高宽比过大时宽度取200
                    if ((height * 1.0F / width) <= (maxSize * 1.0F / minSize)) {
                        showHeight = maxSize;
                        showWidth = (int) (maxSize * 1.0F / height * width);
                    } else {
                        showHeight = maxSize;
                        showWidth = minSize;
                    }
                }
            } else {
                //两者都未超出800像素，原图展示
                showWidth = width;
                showHeight = height;
            }
        } else {
            //其中之一小于200像素，短边按200显示，长边等比缩放但不超过800
            if (width < height) {
                //宽度匹配200，高度等比缩放，最大800
                showWidth = minSize;
                // 100×300 gives a width of 200 and a height of min(600, 800) = 600. 100×500 would
                // give 1000, which is clamped to 800.
                showHeight = Math.min((int) ((float) minSize * 1.0F / width * height), maxSize);
            } else {
                //高度匹配200，宽度等比缩放，最大800
                showHeight = minSize;
                showWidth = Math.min((int) ((float) minSize * 1.0F / height * width), maxSize);
            }
        }
        // Width and height are swapped only when the result's orientation differs from the
        // source's.
        if((showWidth > showHeight) != (width > height)){
            //显示宽高与原图方向不一致时交换显示宽高
            int swap = showWidth;
            showWidth = showHeight;
            showHeight = swap;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Halving uses integer division before the dp conversion, so an odd size such as 451
        // becomes 225dp.
        layoutParams.height =  ScreenUtils.dip2px(view.getContext(), showHeight / 2) ;
        layoutParams.width =  ScreenUtils.dip2px(view.getContext(), showWidth /  2);
        view.setLayoutParams(layoutParams);
    }
}
