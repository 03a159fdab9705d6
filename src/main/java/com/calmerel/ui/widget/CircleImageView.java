/*
 * onDraw clips the canvas to a circle, lets ImageView draw the picture inside it, then draws the
 * border ring unclipped on top. clipPath and borderPaint are reused across draws. borderWidth is
 * both the stroke width and the switch that turns the ring on.
 */
package com.calmerel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: the picture is centre-cropped and clipped to the largest circle that fits, with
 * an optional ring of borderWidth px in borderColor drawn over its edge.
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centre-crop makes the picture fill the view's bounds, so no blank area shows inside the
        // circle.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The ring is white until setBorderColor changes it, and it is not drawn while borderWidth
        // is 0.
        borderPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Both setters call invalidate, so a change shows at the next draw.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller side sets the radius, so a 120x80 view gets a circle of radius 40 centred at
        // (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the view: with radius 40 and width 4, the ring spans 38 ± 2,
            // from 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
