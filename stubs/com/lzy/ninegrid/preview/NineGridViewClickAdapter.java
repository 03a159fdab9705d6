// Stand-in for com.lzy.ninegrid (the NineGridView library), which no registry serves: a small
// replacement with only what the app uses. Feeds a NineGridView and shows its pictures full screen.
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pictures of one grid. A tap on a picture opens a full-screen dialog that pages
 * through all of them (big image URLs), starting at the tapped one, with a "2/5" counter; a tap
 * on the picture closes it.
 */
public class NineGridViewClickAdapter {

    private final Context mContext;
    private final List<ImageInfo> mImageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        mContext = context;
        mImageInfo = imageInfo != null ? imageInfo : new ArrayList<ImageInfo>();
    }

    public List<ImageInfo> getImageInfo() {
        return mImageInfo;
    }

    /** Called by the grid on a tap; opens the preview over the grid's screen. */
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // The grid's own context is its screen; the adapter's may be an application context.
        Context screen = nineGridView != null ? nineGridView.getContext() : mContext;
        final Dialog dialog = new Dialog(screen, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(screen);
        root.setBackgroundColor(Color.BLACK);

        final List<ImageView> pages = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            ImageView image = new ImageView(screen);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            String url = info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl();
            if (url != null && url.length() > 0) {
                Glide.with(screen).load(url).into(image);
            }
            pages.add(image);
        }

        ViewPager pager = new ViewPager(screen);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView counter = new TextView(screen);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        int pad = (int) (16 * screen.getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final int total = pages.size();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + total);
            }
        });
        int start = Math.max(0, Math.min(index, total - 1));
        pager.setCurrentItem(start, false);
        counter.setText((start + 1) + "/" + total);

        dialog.setContentView(root);
        dialog.show();
    }
}
