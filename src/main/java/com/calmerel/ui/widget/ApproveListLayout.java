/*
 * Horizontal, vertically centred LinearLayout that builds one CircleImageView per url and loads
 * each picture through Glide. Sizes are held in dp and converted to pixels on each update.
 */
package com.calmerel.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A row of the likers' avatars: one small round picture per url, in list order. Each update
 * replaces the whole row.
 */
public class ApproveListLayout extends LinearLayout {

    private static final int AVATAR_DP = 24;
    private static final int GAP_DP = 4;

    public ApproveListLayout(Context context) {
        this(context, null);
    }

    public ApproveListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void updateApproveList(List<String> avatarUrls) {
        // Clearing first means a null or empty list leaves an empty row rather than the previous
        // avatars.
        removeAllViews();
        if (avatarUrls == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // dp becomes px through the screen density, truncated: at density 2.75, 24dp becomes 66px
        // and the 4dp gap becomes 11px.
        int size = (int) (AVATAR_DP * density);
        int gap = (int) (GAP_DP * density);
        for (String url : avatarUrls) {
            CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Every avatar gets the right margin, the last one included, so the row ends with one
            // trailing gap.
            params.rightMargin = gap;
            addView(avatar, params);
            // A grey disc stands in until (or unless) the picture loads.
            Glide.with(getContext()).load(url).placeholder(new ColorDrawable(0xFFDDDDDD)).into(avatar);
        }
    }
}
