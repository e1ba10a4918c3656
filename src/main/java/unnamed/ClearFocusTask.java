/*
 * Deferred check that, if no view inside the layout has focus any more, jumps the layout's focus
 * animator to its end, empties its focus rectangle and redraws.
 */
package unnamed;

import com.tv.ghost.ui.common.SFFrameLayout;

public final class ClearFocusTask implements Runnable {
    final SFFrameLayout layout;

    public ClearFocusTask(SFFrameLayout frameLayout) {
        this.layout = frameLayout;
    }

    public final void run() {
        if(layout.findFocus() == null) {
            SFFrameLayout.getFocusAnimator(layout).reset();
            SFFrameLayout.getFocusRect(layout).setEmpty();
            layout.invalidate();
        }
    }
}
