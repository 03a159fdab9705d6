/*
 * Hosts a WebView that shows a bundled HTML page and lets the page's script ask the app to share
 * content, load another address or open TestActivity. The script's requests reach this activity
 * through a JsUtils object, which is given the handler below and is exposed to page scripts under
 * the name "android". The handler turns each message code into one of those actions, so the UI
 * work always runs on the thread that created the handler. Links tapped inside the page are kept
 * in the WebView only when they point at the app's own assets.
 */
package com.calmerel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.calmerel.grwd.R;
import com.calmerel.ui.widget.SharePopuWindow;
import com.calmerel.utils.Constant;
import com.calmerel.utils.JsUtils;
import com.calmerel.utils.UiUtils;

import java.util.Map;

public class H5Activity extends SwipeBackActivity {

    private WebView mWebview;
    /**
     * Built when the activity is constructed, so it is bound to the main thread's looper and its
     * actions can touch views and start activities. msg.what picks the action, and any code
     * without a case, such as 3, is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.d("ShopHomeActivity", "11111111");
                    // The share popup is anchored to the WebView, and msg.obj must be non-null
                    // because its text becomes the share summary.
                    SharePopuWindow.Builder()
                            .builderPopuWindow(H5Activity.this)
                            .setShareType(1)
                            .setSummary(msg.obj.toString())
                            .showPopuWindow(mWebview);

                    break;
                case 2:
                    Log.d("ShopHomeActivity", "22222222");
                    SharePopuWindow.Builder()
                            .builderPopuWindow(H5Activity.this)
                            .setShareType(Constant.SHARE_IMAGE_URL)
                            .setThumbUrlOrPath(msg.obj.toString())
                            .showPopuWindow(mWebview);
                    break;
                case 4:
                    Log.d("ShopHomeActivity", "444444444");
                    // This cast is unchecked, so the sender must put a Map<String, String> in
                    // msg.obj for code 4. A missing key just passes null to that field of the
                    // builder.
                    Map<String, String> map = (Map) msg.obj;
                    SharePopuWindow.Builder()
                            .builderPopuWindow(H5Activity.this)
                            .setShareType(4)
                            .setTitle(map.get("title"))
                            .setSummary(map.get("content"))
                            .setTargetUrl(map.get("url"))
                            .setThumbUrlOrPath(map.get("imgUrl"))
                            .showPopuWindow(mWebview);
                    break;
                case 5:
                    Log.d("ShopHomeActivity", "55555555");

                    // msg.obj's text is loaded as the new address of the same WebView.
                    mWebview.loadUrl(msg.obj.toString());
                    break;
                case 6:
                    Log.d("ShopHomeActivity", "66666666");
                    startActivity(new Intent(H5Activity.this, TestActivity.class));
                    break;
                case 7:
                    Log.d("ShopHomeActivity", "7777777");
                    // Request code 0 brings TestActivity's result back to onActivityResult below.
                    startActivityForResult(new Intent(H5Activity.this, TestActivity.class), 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        steepStatusBar();
        initView();
    }

    private void steepStatusBar() {
        //沉浸式状态栏（4.4 及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar becomes see-through on API 19 and up, so the layout's status_bar view
            // is resized to the status bar height. That keeps the content from sliding under it.
            // This must run after setContentView, because it looks the view up.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View vStatueBar = findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusHeight(this));
            vStatueBar.setLayoutParams(params);
        }
    }

    public void initView() {
        mWebview = (WebView) findViewById(R.id.webview);
        // Script must be enabled, and the bridge added, before the first loadUrl, so that the page
        // sees the "android" object as soon as it loads.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new JsUtils(this, handler), "android");
        mWebview.loadUrl("file:///android_asset/shop_home.html");
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own pages open here, where the page has the "android" bridge;
                // a link to any other site opens in the browser.
                if (url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true means the WebView never loads the tapped URL by itself: each
                // branch above has already handled it.
                return true;
            }
        });
    }

    /**
     * 重写返回键监听，网页可后退时先后退，否则执行系统默认处理
     */
    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the same short toast whatever the request code, result code or data, and never
        // calls super.
        Toast.makeText(this, "傻逼东西", Toast.LENGTH_SHORT).show();
    }
}
