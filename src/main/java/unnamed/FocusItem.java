package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * View must implement this for focus adjustment.
 *
 */
public interface FocusItem {

    /**
     * Area to highlight when this item gains focus.
     */
    Rect getFocusRect();

    Drawable getFocusDrawable();

    /**
     * 通知焦点变化
     */
    void notifyFocusChanged(boolean hasFocus, int direction);

}
