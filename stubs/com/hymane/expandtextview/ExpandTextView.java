// Stand-in for hymane's ExpandTextView: text folded to a few lines with an indicator image under
// it; a tap unfolds the whole text, the next tap folds it again. The indicator shows only when the
// text is longer than the folded lines, and turns upside down while unfolded.
package com.hymane.expandtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandTextView extends LinearLayout implements View.OnClickListener {

    /** Lines shown while folded. */
    public static final int FOLD_LINES = 3;

    private TextView contentView;
    private ImageView indicator;
    private boolean expanded;
    private OnReadMoreClickListener listener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMaxLines(FOLD_LINES);
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicator = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(indicator, lp);
        setOnClickListener(this);
    }

    public void setContent(String content) {
        contentView.setText(content);
        setExpanded(false);
        // Whether the indicator is needed is known once the text has been laid out.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateIndicator();
            }
        });
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setIndicateImage(int resId) {
        indicator.setImageResource(resId);
    }

    public void setOnReadMoreListener(OnReadMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setExpanded(!expanded);
        if (listener != null) {
            if (expanded) {
                listener.onExpand();
            } else {
                listener.onFold();
            }
        }
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLD_LINES);
        indicator.setRotation(expanded ? 180f : 0f);
        updateIndicator();
    }

    private void updateIndicator() {
        // Before layout the line count is unknown (0), so the indicator stays visible then.
        int lines = contentView.getLayout() != null ? contentView.getLayout().getLineCount() : 0;
        boolean fits = lines > 0 && lines <= FOLD_LINES && !expanded;
        indicator.setVisibility(fits ? GONE : VISIBLE);
    }
}
