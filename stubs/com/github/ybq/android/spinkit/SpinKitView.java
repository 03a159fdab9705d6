// Stand-in for com.github.ybq.android.spinkit (the SpinKit library), which no registry serves: a
// small replacement with only what the app uses. A loading indicator view.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that grow and shrink in turn while the view is shown. The colour comes from
 * android:color in the layout (green if absent) or {@link #setColor(int)}.
 */
public class SpinKitView extends View {

    private static final int FRAME_MS = 80;
    private static final int FRAMES = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mFrame = (mFrame + 1) % FRAMES;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = 0xFF2BB673;
        if (attrs != null) {
            // Only android:color is read. The SpinKit library takes its colour from
            // app:SpinKit_Color and its animation from app:SpinKit_Style. This stub ignores both
            // and always draws the three dots.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
            color = a.getColor(0, color);
            a.recycle();
        }
        mPaint.setColor(color);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float maxR = Math.min(w / 6f, h / 2f);
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < 3; i++) {
            // Each dot peaks four frames after the one before it.
            int phase = (mFrame - i * 4 + FRAMES) % FRAMES;
            float half = FRAMES / 2f;
            float scale = 0.3f + 0.7f * (1f - Math.abs(phase - half) / half);
            float cx = getPaddingLeft() + maxR + i * 2 * maxR;
            canvas.drawCircle(cx, cy, maxR * 0.9f * scale, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        update();
    }

    private void update() {
        if (isAttachedToWindow() && isShown()) {
            if (!mRunning) {
                mRunning = true;
                postDelayed(mTick, FRAME_MS);
            }
        } else {
            stop();
        }
    }

    private void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }
}
