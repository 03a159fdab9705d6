/*
 * ScrollView that keeps ScrollView's own over-scroll handling, then forwards the same four values
 * to an optional OverScrolled listener. Only one listener is held at a time; setOnOverScrolled
 * replaces it, and null stops the forwarding.
 */
package com.calmerel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every over-scroll to its OverScrolled listener. clampedY with a
 * non-zero scrollY means the content was pulled past its bottom, which the comment list uses to
 * load its next page.
 */
public class ReboundScrollView extends ScrollView {

    private OverScrolled overScrolled;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOverScrolled(OverScrolled overScrolled) {
        this.overScrolled = overScrolled;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // ScrollView's own handling runs before the listener is told.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrolled != null) {
            overScrolled.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface OverScrolled {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
