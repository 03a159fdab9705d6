/*
 * Collects share settings through chained setters, builds the sheet in showPopuWindow, and on the
 * share button builds an ACTION_SEND intent from the same settings. shareText produces the text
 * for both the preview and the intent, so what the sheet shows is what gets sent.
 * builderPopuWindow must be called before showPopuWindow, because the activity is needed to
 * inflate the sheet and start the chooser. popupWindow exists only after showPopuWindow.
 */
package com.calmerel.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmerel.grwd.R;

/**
 * A share sheet at the bottom of the screen. "分享" hands the content to Android's own share
 * chooser (Intent.ACTION_SEND, text/plain); "取消" closes the sheet.
 * Share types: 1 text (the summary), 2 image (its url or path), 4 web page (title and url, with
 * the summary as subject when given).
 */
public class SharePopuWindow implements View.OnClickListener {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_WEB = 4;

    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Any type other than 2 or 4 is treated as text by shareText's default branch.
     */
    private int shareType = TYPE_TEXT;
    private String summary;
    private String title;
    private String targetUrl;
    private String thumbUrlOrPath;

    /**
     * Returns a new instance each time, unlike DialogLoading.Builder, so settings never carry over
     * between shares.
     */
    public static SharePopuWindow Builder() {
        return new SharePopuWindow();
    }

    public SharePopuWindow builderPopuWindow(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SharePopuWindow setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public SharePopuWindow setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public SharePopuWindow setTitle(String title) {
        this.title = title;
        return this;
    }

    public SharePopuWindow setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public SharePopuWindow setThumbUrlOrPath(String thumbUrlOrPath) {
        this.thumbUrlOrPath = thumbUrlOrPath;
        return this;
    }

    /**
     * Shows the sheet at the bottom of the anchor's window, with a preview of what will be shared.
     */
    public void showPopuWindow(View anchor) {
        // Inflated without a parent; the PopupWindow below sets the size instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
        ((TextView) contentView.findViewById(R.id.tv_share_preview)).setText(shareText());
        contentView.findViewById(R.id.btn_share).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        // focusable is true, so the sheet takes key and touch input and the back key dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the background set next, this lets a tap outside the sheet close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            share();
        }
        // Both buttons end here, so the sheet closes after sharing as well as after cancel.
        popupWindow.dismiss();
    }

    /**
     * The text handed to the chooser for the current share type.
     */
    private String shareText() {
        switch (shareType) {
            case TYPE_IMAGE:
                return nonNull(thumbUrlOrPath);
            case TYPE_WEB:
                // For example, a web share with no title sends just the url; with title "A" and
                // url "u" it sends "A u"; a title with no url is sent with no trailing space.
                if (TextUtils.isEmpty(title)) {
                    return nonNull(targetUrl);
                }
                return TextUtils.isEmpty(targetUrl) ? title : title + " " + targetUrl;
            default:
                return nonNull(summary);
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        // Only the web type adds a title and a subject; text and image shares carry EXTRA_TEXT
        // alone.
        if (shareType == TYPE_WEB) {
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_TITLE, title);
            }
            if (!TextUtils.isEmpty(summary)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, summary);
            }
        }
        // The chooser wraps the intent, so the user picks the target app each time.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
