// Stand-in for refreshlibrary's ScrollableLayout: a vertical layout whose children, top to bottom,
// are a header (all children but the last) and a body (the last child, as tall as the layout,
// holding the inner list). Scrolling up first moves the header away, then the inner list scrolls;
// scrolling down first brings the inner list to its top, then the header back. Drags that start on
// the header move it directly; drags on the inner list arrive through nested scrolling (RecyclerView).
// Every change of the header offset is reported to the ScrollChanged listener.
package com.zh.refreshlibrary.refresh;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class ScrollableLayout extends LinearLayout implements NestedScrollingParent2 {

    /** Told the header offset (0 = header fully shown) whenever it changes. */
    public interface ScrollChanged {
        void onScrollChanged(int y);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private ScrollChanged scrollChanged;
    private int touchSlop;
    private int minFling;
    private int maxFling;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean downInHeader;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setScrollChangedListener(ScrollChanged listener) {
        this.scrollChanged = listener;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        int maxWidth = 0;
        int total = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec;
            if (i == count - 1 && heightMode != MeasureSpec.UNSPECIFIED) {
                // The body fills the layout's own height.
                heightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - padV - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                // Header parts take their natural height.
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(maxWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        setMeasuredDimension(width, heightMode == MeasureSpec.UNSPECIFIED ? total + padV : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int count = getChildCount();
        int bodyTop = y;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int x = getPaddingLeft() + lp.leftMargin;
            int hGravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (hGravity == Gravity.CENTER_HORIZONTAL) {
                x = getPaddingLeft() + (inner - w) / 2 + lp.leftMargin - lp.rightMargin;
            } else if (hGravity == Gravity.RIGHT || hGravity == Gravity.END) {
                x = getPaddingLeft() + inner - w - lp.rightMargin;
            }
            bodyTop = y;
            y += lp.topMargin;
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        maxY = Math.max(0, bodyTop - getPaddingTop());
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    // ------------------------------------------------------------------ scrolling

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChanged != null) {
            scrollChanged.onScrollChanged(t);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !helper.isTop();
        }
        View inner = helper.getScrollableView();
        return getScrollY() < maxY || (inner != null && inner.canScrollVertically(1));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** True when the point (in this view's coordinates) lies on the header. */
    private boolean onHeader(float y) {
        return y + getScrollY() < getPaddingTop() + maxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                downInHeader = onHeader(ev.getY());
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downInHeader && startDrag(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (!dragging && dy > touchSlop && dy > dx) {
            dragging = true;
            lastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                downInHeader = onHeader(ev.getY());
                scroller.forceFinished(true);
                if (!downInHeader) {
                    endTouch();
                }
                return downInHeader;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int vy = (int) velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxY);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ------------------------------------------------------------------ nested scrolling (inner list)

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        scroller.forceFinished(true);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int y = getScrollY();
        int d = 0;
        if (dy > 0 && y < maxY) {
            // Moving up: the header goes first.
            d = Math.min(dy, maxY - y);
        } else if (dy < 0 && y > 0 && !target.canScrollVertically(-1)) {
            // Moving down with the list at its top: the header comes back.
            d = Math.max(dy, -y);
        }
        if (d != 0) {
            scrollBy(0, d);
            consumed[1] = d;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0 && getScrollY() > 0) {
            scrollBy(0, Math.max(dyUnconsumed, -getScrollY()));
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
