/*
 * Wraps Glide. loadImage shows a URL in an ImageView with a fallback resource, and load fetches a
 * URL as a Bitmap and reports it through a callback, passing null on each failure path.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载(Glide)
 */
public class ImageLoader {

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * 加载网络图片, 地址为空时显示默认图; context 为空时用控件的 context
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        if (imageView == null) {
            return;
        }
        // An empty address never reaches Glide; the default image is set directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        try {
            // defaultRes shows while loading and stays if the load fails.
            Glide.with(context != null ? context : imageView.getContext()).load(url)
                    .placeholder(defaultRes).error(defaultRes).into(imageView);
        } catch (IllegalArgumentException e) {
            // 页面已销毁
            e.printStackTrace();
        }
    }

    /**
     * 加载为 Bitmap, 失败时回调 null
     */
    public static void load(Context context, String url, final BitmapCallback callback) {
        // The callback is invoked synchronously here and is never null-checked, so it must not be
        // null.
        if (context == null || TextUtils.isEmpty(url)) {
            callback.onLoaded(null);
            return;
        }
        try {
            // On this path the result arrives later, in onResourceReady or onLoadFailed, so
            // callers cannot rely on it before load returns.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    callback.onLoaded(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    callback.onLoaded(null);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onLoaded(null);
        }
    }
}
