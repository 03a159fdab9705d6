// Stand-in for com.aitangba.swipeback (the SwipeBack library), which no registry serves: a small
// replacement with only what the app uses. An activity that a swipe from the left edge finishes.
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base activity: a finger that goes down within 24dp of the left edge and moves right drags the
 * content along; let go past a third of the width and the activity finishes, otherwise the
 * content slides back. Other touches go to the views as usual.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final int EDGE_DP = 24;

    private boolean mTracking;   // down was at the edge
    private boolean mDragging;   // the move was taken as a swipe back
    private float mDownX, mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        float density = getResources().getDisplayMetrics().density;
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mTracking = mDownX <= EDGE_DP * density;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    break;
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (!mDragging) {
                    if (dx > slop && dx > Math.abs(dy)) {
                        mDragging = true;
                        // The views below lose the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > slop) {
                        mTracking = false;
                    }
                }
                if (mDragging) {
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mTracking = false;
                    float moved = ev.getRawX() - mDownX;
                    int width = content.getWidth() > 0 ? content.getWidth()
                            : getResources().getDisplayMetrics().widthPixels;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved > width / 3f) {
                        content.setTranslationX(width);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                mTracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
