/*
 * Holds one Dialog in a singleton and rebuilds it on every builder call: a dark, rounded,
 * see-through panel with a spinner and a line of text, on a transparent window. show and close act
 * only on the dialog built last. Both check its state first, so repeated calls do nothing.
 */
package com.calmerel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the app. Builder() always returns the same instance, so a screen can
 * show it with Builder().builder(this).show() and close it later with Builder().close().
 * builder(context) makes a fresh dialog for that screen, dismissing any earlier one.
 */
public class DialogLoading {

    private static final DialogLoading INSTANCE = new DialogLoading();

    private Dialog dialog;

    private DialogLoading() {
    }

    public static DialogLoading Builder() {
        return INSTANCE;
    }

    public DialogLoading builder(Context context) {
        // Dismisses the previous dialog first, so at most one loading dialog from this class is on
        // screen.
        close();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // The 0xCC alpha makes the black panel about 80% opaque (204 of 255).
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        content.setBackground(bg);

        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(0, (int) (10 * density), 0, 0);
        content.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Neither the back key nor a tap outside closes it; only close() does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The window's own background is made transparent, so only the rounded panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return this;
    }

    /** Does nothing before builder(). */
    public void show() {
        // The isShowing check makes a second show a no-op.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
