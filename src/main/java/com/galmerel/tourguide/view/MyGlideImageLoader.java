/*
 * Loads an image path into a view with Glide, showing the common placeholder image until the load
 * finishes.
 */
package com.galmerel.tourguide.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmerel.tourguide.R;

/**
 * 轮播图图片加载(Glide)，支持网络地址和file:///android_asset/
 */
public class MyGlideImageLoader {

    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.drawable.common_no_image).into(imageView);
    }
}
