package unnamed;

import android.graphics.Rect;

/**
 * Container notified about focus changes of its items.
 *
 */
public interface FocusContainer {
    
    /**
     * Called by an item when it gains or loses focus, with the area to highlight.
     */
    void onChildFocus(boolean hasFocus, FocusItem child, Rect rect);

    Rect getClipRect();
}
