/*
 * Bridges page JavaScript to native code. Each exposed method only packs its arguments into a
 * Message and posts it, so all real work runs on the Handler's thread and never on the WebView
 * thread that made the call.
 */
package com.calmerel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The "android" object of H5Activity's page. JavaScript calls arrive on a WebView thread, so each
 * one is posted to the screen's Handler as a Message:
 * what 1 shareText (obj = text), 2 shareImage (obj = url), 4 shareWeb (obj = Map with keys
 * title, content, url, imgUrl), 5 loadUrl (obj = url), 6 openTest, 7 openTestForResult.
 * A null string argument is passed on as "".
 */
public class JsUtils {

    private Handler handler;

    /**
     * @param context the screen showing the page (the messages do all the work, so it is not kept)
     * @param handler receives the messages on its own thread
     */
    public JsUtils(Context context, Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void shareText(String text) {
        send(1, text == null ? "" : text);
    }

    @JavascriptInterface
    public void shareImage(String url) {
        send(2, url == null ? "" : url);
    }

    @JavascriptInterface
    public void shareWeb(String title, String content, String url, String imgUrl) {
        // A new map is made for each call, so a message still waiting in the queue is not changed
        // by a later call.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("url", url);
        map.put("imgUrl", imgUrl);
        send(4, map);
    }

    @JavascriptInterface
    public void loadUrl(String url) {
        send(5, url == null ? "" : url);
    }

    @JavascriptInterface
    public void openTest() {
        send(6, null);
    }

    @JavascriptInterface
    public void openTestForResult() {
        send(7, null);
    }

    private void send(int what, Object obj) {
        // obtainMessage reuses a pooled Message whose target is already this handler.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
