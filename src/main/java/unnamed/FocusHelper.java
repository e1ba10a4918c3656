/*
 * Finds the nearest ancestor that acts as a focus container and measures a view's bounds in that
 * container's coordinates, optionally grown to cover the 1.1x focus scale. getViewRect and
 * findFocusParent climb the same parent chain and stop at the same container.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class FocusHelper {
    
    /**
     * Returns the closest ancestor implementing FocusContainer. Returns null for a null view, or
     * when the climb reaches a parent that is not a View, such as the view root, without finding
     * one.
     */
    public static FocusContainer findFocusParent(View view) {
        FocusContainer focusContainer = null;
        
        if(view != null) {
            ViewParent pt = view.getParent();
            while(pt instanceof View) {
                if(pt instanceof FocusContainer) {
                    focusContainer = (FocusContainer)pt;
                    break;
                }
                pt = pt.getParent();
            }
        }
        
        return focusContainer;
    }

    public static Rect getViewRect(View view) {
        Rect rect = null;
        if(view != null) {
            // Each level adds its position in its parent minus its own scroll, so scrolled
            // ancestors shift the rect. With no container in the chain, the sum runs up to the
            // topmost View.
            int left = view.getLeft() - view.getScrollX();
            int top = view.getTop() - view.getScrollY();
            ViewParent pt = view.getParent();
            while(pt instanceof View) {
                // Stops at the container without adding its own offset: the rect is in its
                // coordinates.
                if(pt instanceof FocusContainer)
                    break;
                left += ((View)pt).getLeft() - ((View)pt).getScrollX();
                top += ((View)pt).getTop() - ((View)pt).getScrollY();
                pt = pt.getParent();
            }
            
            rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
        }
        return rect;
    }


    // grows the rect by the extra size of the 1.1x focus scale
    public static Rect expandRect(Rect rect) {
        // Changes the rect in place and returns it; null or empty rects pass through unchanged. A
        // 200 x 100 rect grows by 10 px left and right and by 5 px top and bottom, giving 220 x
        // 110, the 1.1x size.
        if(rect != null && !rect.isEmpty()) {
            int extendWidth = (int)(0.100000024F * (float)rect.width() / 2.0F);
            int extendHeight = (int)(0.100000024F * (float)rect.height() / 2.0F);
            rect.left -= extendWidth;
            rect.top -= extendHeight;
            rect.right += extendWidth;
            rect.bottom += extendHeight;
        }
        return rect;
    }

}
