/*
 * Lets the banner library load its pictures through Glide, one picture per call.
 */
package com.calmerel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the Banner's pictures with Glide; path is whatever the banner was given (a url string).
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is passed to Glide as an Object, so a url string, file or resource id works the
        // same way.
        Glide.with(context).load(path).into(imageView);
    }
}
