// Stand-in for com.youth.banner (the youth Banner library), which no registry serves: a small
// replacement with only what the app uses. An image carousel.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the images given to {@link #setImages} (each loaded through the {@link ImageLoader}),
 * moves on by itself every few seconds while no finger is down, and reports a tapped image's
 * position to the {@link OnBannerListener}. Call {@link #start()} after the setters.
 * Banner styles: 0 no indicator, 1 a row of dots, 2 a "2/5" counter.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    /**
     * The delay is fixed here, whereas the library lets the app change it with setDelayTime.
     */
    private static final int DELAY_MS = 3000;
    private static final int DOT_ON = Color.WHITE;
    private static final int DOT_OFF = 0x88FFFFFF;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final TextView mNumber;
    private final List<Object> mImages = new ArrayList<>();
    private final List<ImageView> mViews = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private OnTouchListener mTouchListener;
    private int mStyle = CIRCLE_INDICATOR;
    private boolean mPlaying;

    /**
     * After the last page this jumps back to the first, which scrolls back across every page,
     * whereas the library pads its pages so that the loop runs on without a jump.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
                postDelayed(this, DELAY_MS);
            }
        }
    };

    /**
     * The XML attributes that the library reads for a banner, such as its delay and indicator
     * size, are passed on only to FrameLayout and have no effect here.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mDots.setPadding(pad, pad, pad, pad);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mNumber = new TextView(context);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setTextSize(12);
        mNumber.setPadding(pad, pad / 4, pad, pad / 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(dp(10));
        mNumber.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(pad, pad, pad, pad);
        addView(mNumber, lp);
        updateIndicator();
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * Only styles 1 and 2 show an indicator in this stub; the library's title styles show none
     * here, and titles cannot be set.
     */
    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        updateIndicator();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    /** Builds the pages from the images set so far and starts turning them. */
    public Banner start() {
        stopPlay();
        mViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView view = mImageLoader != null ? mImageLoader.createImageView(getContext())
                    : new ImageView(getContext());
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(i), view);
            }
            mViews.add(view);
        }
        mViewPager.setAdapter(new ImagesAdapter());
        mViewPager.setCurrentItem(0, false);
        updateIndicator();
        startPlay();
        return this;
    }

    private void startPlay() {
        if (!mPlaying && mViews.size() > 1 && isAttachedToWindow()) {
            mPlaying = true;
            postDelayed(mNext, DELAY_MS);
        }
    }

    private void stopPlay() {
        mPlaying = false;
        removeCallbacks(mNext);
    }

    private void updateIndicator() {
        int count = mViews.size();
        int current = count == 0 ? 0 : mViewPager.getCurrentItem();
        mDots.setVisibility(mStyle == CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        mNumber.setVisibility(mStyle == NUM_INDICATOR && count > 0 ? VISIBLE : GONE);
        mNumber.setText((current + 1) + "/" + count);
        if (mDots.getChildCount() != count) {
            mDots.removeAllViews();
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.setMargins(dp(3), 0, dp(3), 0);
                mDots.addView(dot, lp);
            }
        }
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? DOT_ON : DOT_OFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    // The touch listener the app sets sees every event on the banner, even those the pages take.
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mTouchListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchListener != null && mTouchListener.onTouch(this, ev)) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
