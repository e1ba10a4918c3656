/*
 * A RelativeLayout that reports its focus gain or loss to the nearest FocusContainer ancestor
 * found through FocusHelper, along with its own rect grown by 20 px on every side.
 */
package com.tv.ghost.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.myapp.tv.R;

import unnamed.FocusContainer;
import unnamed.FocusHelper;
import unnamed.FocusItem;

public class SFRelativeLayout extends RelativeLayout implements FocusItem {

    public SFRelativeLayout(Context context) {
        super(context);
    }

    public SFRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean f, int dir, Rect prev) {
        super.onFocusChanged(f, dir, prev);
        notifyFocusChanged(f, 0);
    }

    /**
     * h offsets the rect vertically before it is reported; onFocusChanged passes 0, and nothing
     * happens without a FocusContainer ancestor.
     */
    @Override
    public final void notifyFocusChanged(boolean f, int h) {
        Rect rect = getFocusRect();
        rect.offset(0, h);
        FocusContainer fc = FocusHelper.findFocusParent(this);
        if (null != fc) {
            fc.onChildFocus(f, SFRelativeLayout.this, rect);
        }
    }

    @Override
    public final Rect getFocusRect() {
        // Example: a 250x120 layout gives a 290x160 rect.
        Rect rect = FocusHelper.getViewRect(this);
        if (rect != null) {
            int offset = 20;
            rect.left -= offset;
            rect.top -= offset;
            rect.right += offset;
            rect.bottom += offset;
        }
        return rect;
    }

    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.calvatix_market_focus_new);
    }
}
