/*
 * Holds the mutable state of a rectangle-to-rectangle animation: start, target and current
 * rectangles, timing, frame size and index range. The constructor allocates all three rectangles
 * and a linear interpolator, and enables looping.
 */
package unnamed;

import android.graphics.Rect;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * State of an animated transition between rectangles.
 */
public final class AnimationState {

    public boolean loop;
    public Rect startRect;
    public Rect targetRect;
    public Rect currentRect;
    public Interpolator interpolator;
    public int startIndex;
    public int endIndex;
    public int frameWidth;
    public int frameHeight;
    public long duration;
    public long startTime;

    public AnimationState() {
        loop = true;
        startRect = new Rect();
        targetRect = new Rect();
        currentRect = new Rect();
        interpolator = new LinearInterpolator();
    }
}
