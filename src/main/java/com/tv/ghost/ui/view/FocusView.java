package com.tv.ghost.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FocusAnimator;

/**
 * View that draws a focus drawable at a rect and can move it there with an animation.
 */
public class FocusView extends View {

    private final FocusAnimator animator = new FocusAnimator();
    private Drawable focusDrawable;

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusDrawable(int resId) {
        focusDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * Puts the drawable at rect at once.
     */
    public void setCurrentRect(Rect rect) {
        // endRect must be set before reset, which is what puts the drawable there.
        animator.endRect.set(rect);
        animator.reset();
        invalidate();
    }

    public void moveFocusTo(Rect rect) {
        // The move starts from wherever the drawable is now, so a move during an animation
        // continues from the in-between rect.
        animator.start(animator.currentRect, rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Invalidating while the animator reports progress keeps frames coming until the move
        // ends.
        if (animator.update()) {
            invalidate();
        }
        focusDrawable.setBounds(animator.currentRect);
        focusDrawable.draw(canvas);
    }
}
