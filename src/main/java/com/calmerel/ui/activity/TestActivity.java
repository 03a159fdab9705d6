/*
 * Screen that inflates R.layout.activity_test and does nothing else; everything beyond that comes
 * from SwipeBackActivity.
 */
package com.calmerel.ui.activity;

import android.os.Bundle;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.grwd.R;

/**
 * The plainest screen: an empty page. The H5 page opens it to try out starting a screen
 * (with and without a result).
 */
public class TestActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
