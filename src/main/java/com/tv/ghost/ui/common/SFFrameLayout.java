package com.tv.ghost.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ClearFocusTask;
import unnamed.FocusAnimator;
import unnamed.FocusContainer;
import unnamed.FocusItem;

/**
 * FrameLayout that draws the focused item's focus drawable behind its children and moves it,
 * animated, to each rect its FocusItems report.
 */
public class SFFrameLayout extends FrameLayout implements FocusContainer {

    private final FocusAnimator focusAnimator = new FocusAnimator();

    public static FocusAnimator getFocusAnimator(SFFrameLayout layout) {
        return layout.focusAnimator;
    }

    /**
     * The rect that is drawn; emptying it hides the frame.
     */
    public static Rect getFocusRect(SFFrameLayout layout) {
        return layout.focusAnimator.currentRect;
    }

    public SFFrameLayout(Context context) {
        super(context);
    }

    public SFFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Focus moves the frame from where it is to rect; with no frame shown it appears at rect.
     * Losing focus hides the frame later, unless another child has taken focus by then.
     */
    @Override
    public void onChildFocus(boolean hasFocus, FocusItem child, Rect rect) {
        if (!hasFocus) {
            post(new ClearFocusTask(this));
            return;
        }
        // SFHorizonListView reports null when its selected item is not attached
        if (rect == null) {
            return;
        }
        FocusAnimator a = focusAnimator;
        // With no frame shown, both ends are rect, so the frame appears in place instead of
        // sliding in from the empty rect's corner.
        a.start(a.currentRect.isEmpty() ? rect : a.currentRect, rect);
        // The outgoing drawable is handed to the animator together with the incoming one.
        a.oldDrawable = a.currentDrawable;
        a.newDrawable = child.getFocusDrawable();
        invalidate();
    }

    @Override
    public Rect getClipRect() {
        return focusAnimator.currentRect;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Invalidating again while the animator reports progress makes every frame of the move get
        // drawn.
        if (focusAnimator.update()) {
            invalidate();
        }
        if (focusAnimator.currentDrawable != null) {
            focusAnimator.currentDrawable.setBounds(focusAnimator.currentRect);
            focusAnimator.currentDrawable.draw(canvas);
        }
        // The frame is drawn before the children, so it sits behind them.
        super.dispatchDraw(canvas);
    }
}
