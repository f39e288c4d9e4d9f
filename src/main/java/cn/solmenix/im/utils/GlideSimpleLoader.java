/*
 * Bridges ImageWatcher's Loader to Glide. Each request goes through Glide into a CustomTarget
 * whose start, ready and failure callbacks are forwarded to ImageWatcher's LoadCallback. The
 * watcher drives its own loading UI and display from those forwarded events.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import byc.imagewatcher.ImageWatcher;

/**
 * ImageWatcher 的图片加载（Glide）
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback lc) {
        // Glide.with(context) ties the request to that context's lifecycle, and a CustomTarget
        // built without a size loads the image at its original size.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                lc.onResourceReady(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                lc.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                lc.onLoadFailed(errorDrawable);
            }

            // Cleared requests are not reported to the watcher.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
