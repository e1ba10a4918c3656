/*
 * Builds the two view animations used for focus feedback: a 200 ms scale-up that stays applied
 * after it ends, and a 300 ms small shift keyed to a D-pad direction.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {

    public static Animation createFocusAnimation() {
        // Relative to the view itself, so the 1.1x scale grows from the centre.
        ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleanimation.setDuration(200L);
        // Keeps the 1.1x size once the 200 ms are over, so the view stays enlarged instead of
        // snapping back.
        scaleanimation.setFillAfter(true);
        return scaleanimation;
    }

    public static Animation createMoveAnimation(int direction) {
        float x = 0.0F;
        float y = 0.0F;
        // The shift runs opposite to the key: for UP on a 200 px tall view, toYDelta 0.01 moves it
        // 2 px down. Any other key code gives a zero-distance 300 ms animation. Without fill-after
        // the view returns to its place when it ends.
        switch(direction) {
            case KeyEvent.KEYCODE_DPAD_UP:
                y = 0.01F;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                y = -0.01F;
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                x = 0.01F;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                x = -0.01F;
                break;
        }

        TranslateAnimation translateanimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, y);
        translateanimation.setDuration(300L);
        return translateanimation;
    }
}
