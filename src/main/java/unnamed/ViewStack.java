package unnamed;

import android.view.View;

import java.util.Stack;

/**
 * Holds a stack of views.
 *
 */
public final class ViewStack {
    
    /**
     * Views kept in last-in, first-out order.
     */
    public Stack<View> views = new Stack<View>();
}
