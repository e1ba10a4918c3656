/*
 * Lays out every adapter item in one horizontal LinearLayout inside a HorizontalScrollView and
 * moves a selection over them with the D-pad. During measuring, the view's own padding is moved
 * into the children's margins, and spacing separates the items. Left and right keys step
 * selectedIndex, and dispatchSelection marks the child, scrolls it into the padded viewport,
 * animates it and reports its enlarged rect to the nearest FocusContainer ancestor. Gaining focus
 * picks the child nearest that container's clip left edge. A ScrollDataObserver built with this
 * view is registered on each adapter set.
 */
package com.tv.ghost.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.myapp.tv.R;

import unnamed.AnimationFactory;
import unnamed.FocusContainer;
import unnamed.FocusHelper;
import unnamed.FocusItem;
import unnamed.HorizontalItemClickListener;
import unnamed.ScrollDataObserver;
import unnamed.ScrollLayoutListener;

public class SFHorizontalScrollView extends HorizontalScrollView implements FocusItem {

    /**
     * Padding taken from the view in onMeasure and applied as child margins instead.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int spacing;
    /**
     * Index in container of the selected child.
     */
    private int selectedIndex;

    /**
     * A HorizontalScrollView may hold only one direct child, so all item views live in this
     * horizontal LinearLayout.
     */
    private LinearLayout container;
    private BaseAdapter adapter;
    private HorizontalItemClickListener itemClickListener;
    private final ScrollDataObserver dataObserver = new ScrollDataObserver(this);

    /**
     * Static bridges to private members for code outside the class; selectItemOf marks and reports
     * index without changing selectedIndex.
     */
    public static void rebuildChildrenOf(SFHorizontalScrollView v) {
        v.rebuildChildren();
    }

    public static int getSelectedIndex(SFHorizontalScrollView v) {
        return v.selectedIndex;
    }

    public static void selectItemOf(SFHorizontalScrollView v, int index) {
        v.dispatchSelection(true, index);
    }

    public SFHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SFHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setOnItemClickListener(HorizontalItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The observer is moved from the previous adapter to the new one, so only its changes rebuild.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs even for a null adapter, which leaves the row empty.
        rebuildChildren();
    }

    /**
     * Every item view is created anew with no convertView; when focused, a ScrollLayoutListener is
     * added to the tree observer so it runs after the next layout, once the new children have
     * positions.
     */
    private void rebuildChildren() {
        container.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, container);
                container.addView(view, buildLayoutParams(i));
            }
            if (isFocused()) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
            }
        }
    }

    /**
     * When a child is attached at index, its own params object is edited in place, which is how
     * onMeasure updates margins while ignoring the return value; otherwise new wrap-content params
     * are made. The first item gets paddingLeft, later ones spacing, and the last also
     * paddingRight; with a single item the first branch wins, so it gets no right margin.
     */
    private MarginLayoutParams buildLayoutParams(int index) {
        MarginLayoutParams params;
        View childAt = container.getChildAt(index);  
        if (childAt != null && childAt.getLayoutParams() instanceof MarginLayoutParams) {
            params = (MarginLayoutParams) childAt.getLayoutParams();
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        params.topMargin = paddingTop;
        params.bottomMargin = paddingBottom;

        if (index == 0) {
            params.leftMargin = paddingLeft;
        } else if (index < adapter.getCount() - 1) {
            params.leftMargin = spacing;
        } else if (index == adapter.getCount() - 1) {
            params.leftMargin = spacing;
            params.rightMargin = paddingRight;
        }

        return params;
    }

    @Override
    protected void onMeasure(int w, int h) {
        // Any non-zero padding makes the OR non-zero; the values are stored, the view's padding is
        // zeroed so this runs only after padding is set again, and existing children's margins are
        // rewritten. Example: padding 30,0,30,0 becomes a 30 left margin on item 0 and a 30 right
        // margin on the last.
        if ((getPaddingLeft() | getPaddingTop() | getPaddingRight() | getPaddingBottom()) != 0) {
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();
            setPadding(0, 0, 0, 0);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                buildLayoutParams(i);
            }
        }
        super.onMeasure(w, h);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = false;
        // Only key-down events are handled here; key-up events and unlisted keys reach the default
        // HorizontalScrollView handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // noop
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // noop
                    break;
                // Left and right are always consumed: inside the row they move the selection by
                // one, and at either end they play the move animation for that key instead.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (selectedIndex > 0) {
                        clearItemState(selectedIndex);
                        selectedIndex--;
                        dispatchSelection(true, selectedIndex);
                    } else {
                        startAnimation(AnimationFactory.createMoveAnimation(event.getKeyCode()));
                    }
                    dispatch = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (selectedIndex < container.getChildCount() - 1) {
                        clearItemState(selectedIndex);
                        selectedIndex++;
                        dispatchSelection(true, selectedIndex);
                    } else {
                        startAnimation(AnimationFactory.createMoveAnimation(event.getKeyCode()));
                    }
                    dispatch = true;
                    break;
                // Enter and centre click the selected child or hand it to the listener, but are
                // not marked consumed, so the default handling still sees them.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    View child = container.getChildAt(selectedIndex);
                    if (child != null) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(child, selectedIndex);
                        } else {
                            child.performClick();
                        }
                    }
                    break;
            }
        }

        if (dispatch || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect prev) {
        super.onFocusChanged(focused, direction, prev);
        if (focused) {
            int dstX = 0;
            ViewParent parent = getParent();
            // Assumes a FocusContainer ancestor and picks the child whose rect has its left edge
            // nearest that container's clip left; an exact match stops the scan and ties keep the
            // lower index. Example: target 100 and lefts 40, 90, 260 give 60, 10, 160, so index 1.
            while (!(parent instanceof FocusContainer)) {
                parent = parent.getParent();
            }
            FocusContainer container = (FocusContainer) parent;
            Rect focusRect = container.getClipRect();
            dstX = focusRect.left;
            // distance metric
            int index = 0;
            int distance = Integer.MAX_VALUE;
            for (int i = 0, len = this.container.getChildCount(); i < len; i++) {
                Rect rect = getChildRect(i);
                if (null != rect) {
                    int metric = rect.left - dstX;
                    int absMetric = Math.abs(metric);
                    if (absMetric == 0) {
                        index = i;
                        break;
                    }
                    if (absMetric < distance) {
                        index = i;
                        distance = absMetric;
                    }
                }
            }
            selectedIndex = index;
        }
        // Runs on both gain and loss; on loss the previous selection is unmarked and reported
        // unfocused.
        dispatchSelection(focused, selectedIndex);
    }

    private void clearItemState(int index) {
        View child = container.getChildAt(index);
        if (child != null) {
            child.setSelected(false);
            child.clearAnimation();
        }
    }

    @Override
    public final void notifyFocusChanged(boolean focused, int arg) {
    }

    /**
     * Marks and reports index without changing selectedIndex; the rect comes from getFocusRect, so
     * it describes index only when the two match, as on the key and focus paths.
     */
    private void dispatchSelection(boolean focused, int index) {
        View child = container.getChildAt(index);
        if (child != null) {
            child.setSelected(focused);

            Rect rect = getFocusRect();
            if (focused) {
                int left = child.getLeft();
                int right = child.getRight();
                int scrollX = getScrollX();
                // A child left of the padded viewport is scrolled to sit paddingLeft from the
                // edge, and the rect is shifted the opposite way to where the child will be.
                // Example: scrollX 200, paddingLeft 30, child left 210 give offset -20, a scroll
                // to 180 and the rect moved 20 right.
                if (left < paddingLeft + scrollX) {
                    int offset = left - scrollX - paddingLeft;
                    rect.offset(-offset, 0);
                    smoothScrollBy(offset, 0);
                } else if (right > getWidth() + scrollX - paddingRight) {
                    int offset = right + paddingRight - scrollX - getWidth();
                    rect.offset(-offset, 0);
                    smoothScrollBy(offset, 0);
                }
            }
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof FocusContainer) {
                    ((FocusContainer) parent).onChildFocus(focused, SFHorizontalScrollView.this, rect);
                    break;
                }
                parent = parent.getParent();
            }
            if(focused){
                child.startAnimation(AnimationFactory.createFocusAnimation());
            } else {
                child.clearAnimation();
            }
        }
    }

    @Override
    public final Rect getFocusRect() {
        // Adds 20 px on each side of the child rect, so each dimension grows by 40; null when no
        // child sits at selectedIndex.
        Rect result = getChildRect(selectedIndex);
        if (null != result) {
            int offset = 20;
            result.left -= offset;
            result.top -= offset;
            result.right += offset;
            result.bottom += offset;
        }
        return result;
    }

    @Override
    public final Drawable getFocusDrawable() {
        return getResources().getDrawable(R.drawable.calvatix_market_focus_new);
    }

    /**
     * Any growth from FocusHelper.expandRect has to act on result itself, since its return value
     * is not kept; null when no child sits at index.
     */
    private Rect getChildRect(int index) {
        Rect result = null;
        View child = container.getChildAt(index);
        if (null != child) {
            result = FocusHelper.getViewRect(child);
            FocusHelper.expandRect(result);
        }
        return result;
    }
}
