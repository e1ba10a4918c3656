package com.tv.ghost.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.ProgressBarLayoutListener;

/**
 * Download progress bar of a grid tile: draws its progress drawable (background layer plus the
 * clipped progress layer whose level ProgressBar sets) at barWidth x barHeight.
 */
public class UpdateDlProgressBar extends ProgressBar {

    private int barWidth;
    private int barHeight;

    public static void setBarWidth(UpdateDlProgressBar bar, int width) {
        bar.barWidth = width;
    }

    public static void setBarHeight(UpdateDlProgressBar bar, int height) {
        bar.barHeight = height;
    }

    public UpdateDlProgressBar(Context context) {
        this(context, null);
    }

    public UpdateDlProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In determinate mode the drawable level follows the progress value.
        setIndeterminate(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ProgressBarLayoutListener(this));
    }

    /**
     * The layout listener runs once, at the first layout, when a tile's bar is usually still gone
     * (size 0); later sizes arrive here when the bar is shown and laid out.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawing size follows each real size change of the view.
        barWidth = w;
        barHeight = h;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable d = getProgressDrawable();
        // The bounds are set on every draw because the size fields can also be set through the
        // static setters.
        d.setBounds(0, 0, barWidth, barHeight);
        d.draw(canvas);
    }
}
