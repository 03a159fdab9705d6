// Stand-in for com.youth.banner (the youth Banner library), which no registry serves: a small
// replacement with only what the app uses. What a Banner loads each of its images through.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows {@code path} (whatever was given to Banner.setImages: a URL, a resource id...) in the view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view one page shows; a full-size, centre-cropped ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
