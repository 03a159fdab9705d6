// Stand-in for net.lucode.hackware.magicindicator (the MagicIndicator library), which no registry
// serves: a small replacement with only what the app uses. A line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom that slides from title to title with the pager. Its left end moves by
 * the start interpolator and its right end by the end one. MODE_MATCH_EDGE (the default) spans
 * the whole title; MODE_EXACTLY is lineWidth wide, centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The library also defines MODE_WRAP_CONTENT as 1, but this stub does not, and a mode of 1
     * here draws like MODE_MATCH_EDGE because left and right only test for MODE_EXACTLY.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final List<Rect> mPositions = new ArrayList<>();
    private List<Integer> mColors = new ArrayList<>();
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private int mPosition;
    private float mOffset;
    private int mScrollState;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
    }

    /** One colour per page, repeated when there are more pages than colours. */
    public void setColors(Integer... colors) {
        mColors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        Rect current = mPositions.get(Math.min(Math.max(mPosition, 0), last));
        Rect next = mPositions.get(Math.min(Math.max(mPosition + 1, 0), last));
        float curLeft = left(current), curRight = right(current);
        float nextLeft = left(next), nextRight = right(next);
        mLine.left = curLeft + (nextLeft - curLeft) * mStartInterpolator.getInterpolation(mOffset);
        mLine.right = curRight + (nextRight - curRight) * mEndInterpolator.getInterpolation(mOffset);
        mLine.bottom = getHeight();
        mLine.top = getHeight() - mLineHeight;
        // The line takes the colour of the current page only and changes in one step when
        // mPosition changes, unlike the library, which blends the current and next page colours by
        // the scroll offset.
        mPaint.setColor(mColors.isEmpty() ? 0xFF000000 : mColors.get(Math.max(mPosition, 0) % mColors.size()));
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(Rect r) {
        return mMode == MODE_EXACTLY ? r.exactCenterX() - mLineWidth / 2 : r.left;
    }

    private float right(Rect r) {
        return mMode == MODE_EXACTLY ? r.exactCenterX() + mLineWidth / 2 : r.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A jump with no scroll (the pager idle) moves the line at once; a scroll moves it as it goes.
        if (mScrollState == 0) {
            // The library's LinePagerIndicator does nothing in onPageSelected, whereas this stub
            // moves the line straight to the selected page whenever the pager reports an idle
            // scroll state.
            mPosition = position;
            mOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mPositions.clear();
        mPositions.addAll(titleBounds);
        invalidate();
    }
}
