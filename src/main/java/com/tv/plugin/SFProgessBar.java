package com.tv.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat horizontal progress bar: the background colour over the whole width, the progress colour
 * over the done share, and a 1 px border in the third colour.
 */
public class SFProgessBar extends View {

    /**
     * The border paint gets its stroke style in setColor, so before setColor is called all three
     * paints keep their default settings.
     */
    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int progress;

    public SFProgessBar(Context context) {
        super(context);
    }

    public SFProgessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int progressColor, int backgroundColor, int borderColor) {
        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundColor);
        borderPaint.setColor(borderColor);
        // Stroke style makes the third rect an outline; with the default fill it would cover the
        // progress drawn under it.
        borderPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    /**
     * percent runs from 0 to 100.
     */
    public void setProgress(int percent) {
        // Stored as given, with no clamping to 0..100.
        progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        // The division is by 100f so the width keeps its fraction: 250 px at 33 gives 82.5 px, not
        // 82.
        canvas.drawRect(0, 0, w * progress / 100f, h, progressPaint);
        // The half-pixel inset puts the thin stroke on pixel centres inside the view's edges.
        canvas.drawRect(0.5f, 0.5f, w - 0.5f, h - 0.5f, borderPaint);
    }
}
