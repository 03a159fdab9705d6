/*
 * Subclasses fill in the abstract steps, which the base runs once per creation, and every
 * View.OnClickListener callback is routed to a single method.
 */
package com.calmerel.grwd;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the main screen. onCreate runs the steps in a fixed order: initParms (intent extras),
 * the content view (bindView if it gives one, else bindLayout), initView, setListener and
 * doBusiness. Clicks on views given this activity as listener go to widgetClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Subclasses never see null here, so initParms can read keys directly; missing keys return
        // the Bundle defaults.
        initParms(extras == null ? new Bundle() : extras);
        View contentView = bindView();
        if (contentView == null) {
            // Inflated with a null parent, so layout_ attributes on the layout's root element are
            // not applied.
            contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(contentView);
        initView(contentView);
        setListener();
        doBusiness(this);
    }

    /**
     * Layout id of the screen, used when bindView returns null.
     */
    public abstract int bindLayout();

    /**
     * A ready-made content view, or null to inflate bindLayout.
     */
    public abstract View bindView();

    /**
     * Receives the intent extras (an empty Bundle when there are none).
     */
    public abstract void initParms(Bundle parms);

    /**
     * Receives the view that was just set as content, so findViewById works from this step on.
     */
    public abstract void initView(View contentView);

    public abstract void setListener();

    /**
     * Last step of onCreate, after the views exist.
     */
    public abstract void doBusiness(Context mContext);

    /**
     * Called for every click on a view whose listener is this activity; compare v.getId() to tell
     * the views apart.
     */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
