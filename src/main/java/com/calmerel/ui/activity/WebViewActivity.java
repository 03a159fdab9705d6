/*
 * onCreate inflates the layout and makes the status bar translucent, with a spacer view sized to
 * match it. It then wires the back button, the title and the WebView from the intent extras.
 * mWebView is the only state kept, so onDestroy can release it when the screen closes.
 */
package com.calmerel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;
import com.calmerel.utils.UiUtils;

/**
 * Shows a web page: the Constant.TITLE extra in the title bar and the Constant.URL extra in the
 * WebView.
 */
public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Must run after setContentView, because it looks up R.id.status_bar in the inflated
        // layout.
        steepStatusBar();
        initView();
    }

    private void steepStatusBar() {
        // 设置状态栏全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With a translucent status bar the content starts underneath it; giving this view the
            // status bar's height pushes the title bar below it.
            View vStatueBar = findViewById(R.id.status_bar);
            vStatueBar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this)));
        }
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        // If the Constant.TITLE extra is missing, getStringExtra gives null and the title shows
        // empty.
        tvTitle.setText(getIntent().getStringExtra(Constant.TITLE));

        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(Constant.URL);
        // Without a Constant.URL extra the WebView stays blank instead of being asked to load
        // null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
