/*
 * Interpolates a focus rectangle linearly from a start rect to an end rect over a fixed duration.
 * start() records both rects, their difference and the start time. Each update() call recomputes
 * currentRect from the elapsed animation time and reports whether there was still work. reset()
 * jumps straight to the end rect. The drawable fields pick which focus drawable to show while the
 * rect moves.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

/**
 * Animates the focus rectangle from its start to its end position.
 *
 */
public final class FocusAnimator {

    public Rect startRect = new Rect();
    public Rect currentRect = new Rect();
    public Rect deltaRect = new Rect();
    public Rect endRect = new Rect();
    public int duration;
    public long startTime;
    public boolean finished = true;
    public Drawable oldDrawable;
    public Drawable newDrawable;
    public Drawable currentDrawable;

    /**
     * Returns false once finished, so callers can stop asking for frames. The call that reaches
     * the duration still returns true after snapping to endRect, giving one last frame at the
     * exact end.
     */
    public final boolean update() {
        if(finished)
            return false;

        float f;
        int deltaTime = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        if(deltaTime < duration) {
            // Linear progress with rounding: a start left of 100 and an end left of 200 give a
            // delta of 100; at 50 ms of 200, f is 0.25 and left becomes 100 + (int)(25 + 0.5) =
            // 125.
            f = (float)deltaTime / (float)duration;
            currentRect.left = startRect.left + (int)(f * (float)deltaRect.left + 0.5F);
            currentRect.top = startRect.top + (int)(f * (float)deltaRect.top + 0.5F);
            currentRect.right = startRect.right + (int)(f * (float)deltaRect.right + 0.5F);
            currentRect.bottom = startRect.bottom + (int)(f * (float)deltaRect.bottom + 0.5F);
        } else {
            currentRect.left = endRect.left;
            currentRect.top = endRect.top;
            currentRect.right = endRect.right;
            currentRect.bottom = endRect.bottom;
            finished = true;
        }

        // With both drawables present, the new one shows for the whole move. Otherwise no drawable
        // shows until the move finishes, and then newDrawable does.
        if(oldDrawable != null && newDrawable != null) {
            currentDrawable = newDrawable;
        } else {
            currentDrawable = finished ? newDrawable : null;
        }

        return true;
    }

    /**
     * Starts a 200 ms move from one rect to another; from may be currentRect.
     */
    public final void start(Rect from, Rect to) {
        startRect.set(from);
        endRect.set(to);
        // The delta is taken from the stored copy, so it stays correct even when from is
        // currentRect, which later frames overwrite.
        deltaRect.set(to.left - startRect.left, to.top - startRect.top, to.right - startRect.right, to.bottom - startRect.bottom);
        duration = 200;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
    }

    /**
     * Ends a move at once: currentRect jumps to endRect and the drawable choice stays as it was.
     */
    public final void reset() {
        currentRect.left = endRect.left;
        currentRect.top = endRect.top;
        currentRect.right = endRect.right;
        currentRect.bottom = endRect.bottom;
        finished = true;
    }
}
