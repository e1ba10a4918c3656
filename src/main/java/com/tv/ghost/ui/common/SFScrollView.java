package com.tv.ghost.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.myapp.tv.R;

import unnamed.AnimationFactory;
import unnamed.FocusContainer;
import unnamed.FocusHelper;
import unnamed.FocusItem;
import unnamed.ItemClickListener;
import unnamed.ScrollViewDataObserver;
import unnamed.ScrollViewLayoutListener;

/**
 * ScrollView that puts every adapter item into one vertical LinearLayout and moves the selection
 * with D-pad up and down, scrolling so the selected item stays inside the stored padding.
 */
public class SFScrollView extends ScrollView implements FocusItem {

    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int selectedIndex;

    private LinearLayout container;
    private BaseAdapter adapter;
    private ItemClickListener itemClickListener;

    public static void rebuildChildrenOf(SFScrollView v) {
        v.rebuildChildren();
    }

    public static LinearLayout getContentLayout(SFScrollView v) {
        return v.container;
    }

    public static int getSelectedIndex(SFScrollView v) {
        return v.selectedIndex;
    }

    public static void selectItemOf(SFScrollView v, int index) {
        v.dispatchSelection(true, index);
    }

    public static ItemClickListener getOnItemClickListener(SFScrollView v) {
        return v.itemClickListener;
    }

    public SFScrollView(Context context) {
        this(context, null);
    }

    public SFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Each call registers a new observer and never unregisters the previous one.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new ScrollViewDataObserver(this));
        }
        rebuildChildren();
    }

    private void rebuildChildren() {
        container.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is offered for reuse, so every rebuild creates all item views anew.
                View view = adapter.getView(i, null, container);
                container.addView(view, buildLayoutParams(i));
            }
            // When focused, waits for the next layout to restore the selection, because the new
            // children have no positions yet.
            if (isFocused()) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ScrollViewLayoutListener(this));
            }
        }
    }

    /**
     * Reuses a child's existing margin params when it has them, so onMeasure can update margins in
     * place. The first item gets paddingTop and the last item paddingBottom.
     */
    private MarginLayoutParams buildLayoutParams(int index) {
        MarginLayoutParams params;
        // During a rebuild the container is empty and child index does not exist yet, so new
        // params are made. From onMeasure the child's own params are changed in place.
        View childAt = container.getChildAt(index);
        if (childAt != null && childAt.getLayoutParams() instanceof MarginLayoutParams) {
            params = (MarginLayoutParams) childAt.getLayoutParams();
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        params.leftMargin = paddingLeft;
        params.rightMargin = paddingRight;
        params.topMargin = index == 0 ? paddingTop : 0;
        // A single item gets both paddingTop and paddingBottom.
        params.bottomMargin = index == adapter.getCount() - 1 ? paddingBottom : 0;
        return params;
    }

    @Override
    protected void onMeasure(int w, int h) {
        // View padding is moved into child margins and then cleared, so the content can scroll
        // through the padding.
        if ((getPaddingLeft() | getPaddingTop() | getPaddingRight() | getPaddingBottom()) != 0) {
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();
            setPadding(0, 0, 0, 0);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                // The returned params are not needed; margins of existing children are updated in
                // place before the measure below.
                buildLayoutParams(i);
            }
        }
        super.onMeasure(w, h);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = false;
        // At either end, up or down plays a bounce animation instead of moving.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (selectedIndex > 0) {
                        // The old item is cleared before the index changes, because clearItemState
                        // looks the item up by index.
                        clearItemState(selectedIndex);
                        selectedIndex--;
                        dispatchSelection(true, selectedIndex);
                    } else {
                        startAnimation(AnimationFactory.createMoveAnimation(event.getKeyCode()));
                    }
                    dispatch = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The lower bound is the number of children, not the adapter count.
                    if (selectedIndex < container.getChildCount() - 1) {
                        clearItemState(selectedIndex);
                        selectedIndex++;
                        dispatchSelection(true, selectedIndex);
                    } else {
                        startAnimation(AnimationFactory.createMoveAnimation(event.getKeyCode()));
                    }
                    dispatch = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    View child = container.getChildAt(selectedIndex);
                    if (child != null) {
                        child.performClick();
                    }
                    // dispatch stays false here, so the key event also reaches the default
                    // handling.
                    break;
            }
        }
        return dispatch || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect prev) {
        super.onFocusChanged(focused, direction, prev);
        if (focused) {
            // Picks the item whose top is nearest to the top of the frame's current rect.
            FocusContainer fc = FocusHelper.findFocusParent(this);
            // The frame's current rect shows where focus came from, so the item nearest to it is
            // chosen. With no children, the index stays 0.
            int dstY = fc.getClipRect().top;
            int index = 0;
            int distance = Integer.MAX_VALUE;
            for (int i = 0, len = container.getChildCount(); i < len; i++) {
                Rect rect = getChildRect(i);
                if (null != rect && Math.abs(rect.top - dstY) < distance) {
                    index = i;
                    distance = Math.abs(rect.top - dstY);
                }
            }
            selectedIndex = index;
        }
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
     * Before scrolling, the focus rect is shifted by the opposite of the scroll, so it describes
     * where the item will end up.
     */
    private void dispatchSelection(boolean focused, int index) {
        View child = container.getChildAt(index);
        if (child != null) {
            child.setSelected(focused);
            Rect rect = getFocusRect();
            if (focused) {
                int top = child.getTop();
                int bottom = child.getBottom();
                int scrollY = getScrollY();
                // Example: paddingTop 40, scroll 300 and item top 320 give an offset of -20. The
                // view scrolls up 20 and the frame moves down 20.
                if (top < paddingTop + scrollY) {
                    int offset = top - scrollY - paddingTop;
                    rect.offset(0, -offset);
                    smoothScrollBy(0, offset);
                } else if (bottom > getHeight() + scrollY - paddingBottom) {
                    // Example: height 600, paddingBottom 40, scroll 0 and item bottom 610 give an
                    // offset of 50.
                    int offset = bottom + paddingBottom - scrollY - getHeight();
                    rect.offset(0, -offset);
                    smoothScrollBy(0, offset);
                }
            }
            ViewParent parent = getParent();
            // Only the nearest FocusContainer ancestor is told.
            while (parent != null) {
                if (parent instanceof FocusContainer) {
                    ((FocusContainer) parent).onChildFocus(focused, SFScrollView.this, rect);
                    break;
                }
                parent = parent.getParent();
            }
            if (focused) {
                child.startAnimation(AnimationFactory.createFocusAnimation());
            } else {
                child.clearAnimation();
            }
        }
    }

    @Override
    public final Rect getFocusRect() {
        // The rect is already expanded by getChildRect, then widened by 20 px on each side.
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
