package com.tv.ghost.ui.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.myapp.tv.R;

import java.util.ArrayList;

import unnamed.AnimationFactory;
import unnamed.FocusContainer;
import unnamed.FocusHelper;
import unnamed.FocusItem;
import unnamed.GridDataObserver;
import unnamed.GridGestureListener;

/**
 * Grid of fixed-size tiles in numColumns columns that scrolls vertically. Only the rows on screen,
 * plus one row above and below, have child views: child i shows position firstPosition + i, and
 * views leaving that range are kept in scrap for adapter.getView to reuse.
 */
public class SFGridView extends AdapterView<ListAdapter> implements FocusItem {

    public ListAdapter adapter;
    public OverScroller scroller;

    private int itemCount;
    private int firstPosition;
    private int selectedPosition;
    private int gravity;
    private int offsetX;
    private int offsetY;
    private int gridLeft;
    private int gridTop;
    private int itemWidth;
    private int itemHeight;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int numColumns = 1;

    private final ArrayList<View> scrapViews = new ArrayList<View>();
    private DataSetObserver dataObserver;
    private GestureDetector gestureDetector;

    public static void resetChildren(SFGridView v) {
        // Children go to scrap with animation and selection cleared, so a reused view starts
        // plain.
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            child.clearAnimation();
            child.setSelected(false);
            v.scrapViews.add(child);
        }
        v.removeAllViewsInLayout();
        // firstPosition is 0 with no children, so the next fill rebuilds the range from scratch.
        v.firstPosition = 0;
    }

    public static void setItemCount(SFGridView v, int count) {
        v.itemCount = count;
    }

    public static int getItemCount(SFGridView v) {
        return v.itemCount;
    }

    public static int getFirstPosition(SFGridView v) {
        return v.firstPosition;
    }

    public static int getGridLeft(SFGridView v) {
        return v.gridLeft;
    }

    public static int getGridTop(SFGridView v) {
        return v.gridTop;
    }

    public static int getItemWidth(SFGridView v) {
        return v.itemWidth;
    }

    public static int getItemHeight(SFGridView v) {
        return v.itemHeight;
    }

    public static int getHorizontalSpacing(SFGridView v) {
        return v.horizontalSpacing;
    }

    public static int getVerticalSpacing(SFGridView v) {
        return v.verticalSpacing;
    }

    public static int getNumColumns(SFGridView v) {
        return v.numColumns;
    }

    public SFGridView(Context context) {
        this(context, null);
    }

    public SFGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        dataObserver = new GridDataObserver(this);
        gestureDetector = new GestureDetector(context, new GridGestureListener(this));
    }

    /**
     * Only Gravity.CENTER_HORIZONTAL (1) has an effect: the columns are centred and the x offset
     * is not used.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    /**
     * Left and top of the first tile; the top offset is also kept free below the last row.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setColumnWidth(int width) {
        itemWidth = width;
    }

    public void setRowHeight(int height) {
        itemHeight = height;
    }

    public void setNumColumns(int columns) {
        numColumns = columns;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adap) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = adap;
        adapter.registerDataSetObserver(dataObserver);
        resetChildren(this);
        // Scrap is emptied after the reset, so views made by the old adapter never reach the new
        // adapter's getView.
        scrapViews.clear();
        itemCount = adapter.getCount();
        selectedPosition = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // getChildAt returns null when the selection lies outside the created range, as after a
        // fling.
        return getChildAt(selectedPosition - firstPosition);
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public long getSelectedItemId() {
        if (adapter == null || selectedPosition >= itemCount) {
            return INVALID_ROW_ID;
        }
        return adapter.getItemId(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged.
        if (position < 0 || position >= itemCount) {
            return;
        }
        View old = getSelectedView();
        if (old != null) {
            old.setSelected(false);
            old.clearAnimation();
        }
        selectedPosition = position;
        // An unfocused grid only records the position; onFocusChanged marks the tile when focus
        // arrives.
        if (isFocused()) {
            dispatchSelection(true);
        }
    }

    /**
     * The item click listener is what opens the operation panel for the tile.
     */
    public void showOperaPanel(View view, int position, long id) {
        if (position >= 0 && position < itemCount) {
            performItemClick(view, position, id);
        }
    }

    public boolean performItemLongClick(View view, int position, long id) {
        setSelection(position);
        OnItemLongClickListener listener = getOnItemLongClickListener();
        return listener != null && listener.onItemLongClick(this, view, position, id);
    }

    /**
     * Places the grid from the current width and keeps the selection inside the item count.
     */
    public void recomputeLayout() {
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // Example: 4 columns of 200 with spacing 20 give 4*200 + 3*20 = 860, so a width of
            // 1280 puts gridLeft at 210.
            int rowWidth = numColumns * itemWidth + (numColumns - 1) * horizontalSpacing;
            gridLeft = (getWidth() - rowWidth) / 2;
        } else {
            gridLeft = offsetX;
        }
        gridTop = offsetY;
        if (selectedPosition >= itemCount) {
            // An empty grid keeps the selection at 0.
            selectedPosition = Math.max(itemCount - 1, 0);
        }
    }

    /**
     * Rows plus the top offset above the first row and below the last.
     */
    public int getContentHeight() {
        // This rounds up: 10 items in 4 columns make 3 rows. With gridTop 30, height 200 and
        // spacing 20, that gives 60 + 600 + 40 = 700.
        int rows = (itemCount + numColumns - 1) / numColumns;
        if (rows == 0) {
            return 0;
        }
        return 2 * gridTop + rows * itemHeight + (rows - 1) * verticalSpacing;
    }

    public void scrollByDistance(int dy) {
        scroller.forceFinished(true);
        scrollTo(0, clampScroll(getScrollY() + dy));
    }

    private int clampScroll(int y) {
        // When the content is shorter than the view, the upper bound is negative and the result is
        // 0.
        return Math.max(0, Math.min(y, getContentHeight() - getHeight()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, clampScroll(scroller.getCurrY()));
            invalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fillChildren();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recomputeLayout();
        // The content may have shrunk since the last layout, so the scroll is brought back into
        // range before the visible rows are worked out.
        if (getScrollY() != clampScroll(getScrollY())) {
            scrollTo(0, clampScroll(getScrollY()));
        }
        fillChildren();
        // Every tile is placed again because gridLeft can change with the width.
        for (int i = 0; i < getChildCount(); i++) {
            layoutTile(getChildAt(i), firstPosition + i);
        }
    }

    /**
     * Drops the children whose rows left the range at either end, then creates the ones that
     * entered it, so children that stay keep their state.
     */
    private void fillChildren() {
        if (adapter == null || itemCount == 0) {
            return;
        }
        int rowStep = itemHeight + verticalSpacing;
        // One extra row on each side. Example: rowStep 220, gridTop 30, scroll 500 give (470/220)
        // - 1 = 1.
        int firstRow = Math.max(0, (getScrollY() - gridTop) / rowStep - 1);
        // With height 720 the same example gives (1190/220) + 1 = 6, so positions 4 to 27 in 4
        // columns, cut at itemCount - 1.
        int lastRow = (getScrollY() + getHeight() - gridTop) / rowStep + 1;
        int first = firstRow * numColumns;
        int last = Math.min(itemCount - 1, (lastRow + 1) * numColumns - 1);

        int oldLast = firstPosition + getChildCount() - 1;
        // Walking down from the last position keeps pos - firstPosition a valid index, because
        // removals only shift children that were already checked.
        for (int pos = oldLast; pos >= firstPosition; pos--) {
            if (pos < first || pos > last) {
                View child = getChildAt(pos - firstPosition);
                child.clearAnimation();
                child.setSelected(false);
                removeViewInLayout(child);
                scrapViews.add(child);
            }
        }
        // The children left over are still a contiguous run. It starts at first, or at the old
        // start if that was already inside the range.
        if (getChildCount() == 0) {
            firstPosition = first;
            oldLast = first - 1;
        } else {
            firstPosition = Math.max(firstPosition, first);
            oldLast = firstPosition + getChildCount() - 1;
        }

        boolean selectedCreated = false;
        // New tiles before the run are inserted at index 0 in descending order, so child i stays
        // position firstPosition + i.
        for (int pos = firstPosition - 1; pos >= first; pos--) {
            addTile(pos, 0);
            selectedCreated |= pos == selectedPosition;
        }
        firstPosition = first;
        for (int pos = oldLast + 1; pos <= last; pos++) {
            addTile(pos, -1);
            selectedCreated |= pos == selectedPosition;
        }
        // This is the callback dispatchSelection relies on when it scrolls to a selection that had
        // no tile.
        if (selectedCreated && isFocused()) {
            dispatchSelection(true);
        }
    }

    private void addTile(int position, int index) {
        // The last scrap view is offered for reuse; getView may return it or a different view.
        View scrap = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View child = adapter.getView(position, scrap, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(itemWidth, itemHeight);
        }
        // addViewInLayout does not request a new layout, so it can run from onLayout and from
        // scrolling.
        addViewInLayout(child, index, params, true);
        layoutTile(child, position);
    }

    /**
     * Measuring again only does work for a tile that asked for a new layout.
     */
    private void layoutTile(View child, int position) {
        child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        // Example: position 6 in 4 columns is column 2, row 1.
        int left = gridLeft + (position % numColumns) * (itemWidth + horizontalSpacing);
        int top = gridTop + (position / numColumns) * (itemHeight + verticalSpacing);
        child.layout(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // LEFT stops at column 0 and RIGHT at the last column or last item, so the selection never
        // wraps to another row.
        int column = selectedPosition % numColumns;
        int target = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (column > 0) {
                    target = selectedPosition - 1;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (column < numColumns - 1 && selectedPosition + 1 < itemCount) {
                    target = selectedPosition + 1;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (selectedPosition - numColumns >= 0) {
                    target = selectedPosition - numColumns;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (selectedPosition + numColumns < itemCount) {
                    target = selectedPosition + numColumns;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (selectedPosition < itemCount) {
                    performItemClick(getSelectedView(), selectedPosition, adapter.getItemId(selectedPosition));
                    return true;
                }
                break;
        }
        if (target != -1) {
            // a running fling or step ends where it was heading before the next step starts
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scrollTo(0, clampScroll(scroller.getFinalY()));
            }
            setSelection(target);
            return true;
        }
        // Moves past an edge and other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect prev) {
        super.onFocusChanged(focused, direction, prev);
        dispatchSelection(focused);
    }

    /**
     * Marks the selected tile, scrolls its row into view and reports its rect to the nearest
     * FocusContainer. The rect is shifted by the pending scroll so the frame goes straight to
     * where the tile ends up.
     */
    private void dispatchSelection(boolean focused) {
        // An empty grid has nothing to scroll to, so it falls through and reports nothing.
        if (focused && getSelectedView() == null && itemCount > 0) {
            // The selection is off screen (after a fling): jump to it; fillChildren creates its
            // tile and calls back here.
            scroller.forceFinished(true);
            scrollTo(0, scrollTargetFor(selectedPosition));
            return;
        }
        View child = getSelectedView();
        if (child == null) {
            return;
        }
        child.setSelected(focused);
        Rect rect = getFocusRect();
        if (focused) {
            // dy is taken before the scroll starts. Example: a tile rect at top 600 with dy 200
            // sends the frame to top 400.
            int dy = scrollTargetFor(selectedPosition) - getScrollY();
            if (dy != 0) {
                rect.offset(0, -dy);
                // The 250 ms scroll and the frame move start together.
                scroller.startScroll(0, getScrollY(), 0, dy, 250);
                invalidate();
            }
        }
        FocusContainer fc = FocusHelper.findFocusParent(this);
        if (fc != null) {
            fc.onChildFocus(focused, this, rect);
        }
        if (focused) {
            child.startAnimation(AnimationFactory.createFocusAnimation());
        } else {
            child.clearAnimation();
        }
    }

    /**
     * The nearest scroll at which the position's row, with the top offset above and below it,
     * is fully shown.
     */
    private int scrollTargetFor(int position) {
        int rowTop = (position / numColumns) * (itemHeight + verticalSpacing);
        // Example: position 9 in 4 columns is row 2, so rowTop = 440 and rowBottom = 440 + 200 +
        // 60 = 700. With height 600 and scroll 0, the scroll becomes 100.
        int rowBottom = rowTop + itemHeight + 2 * gridTop;
        int y = getScrollY();
        if (rowTop < y) {
            y = rowTop;
        } else if (rowBottom > y + getHeight()) {
            y = rowBottom - getHeight();
        }
        return clampScroll(y);
    }

    @Override
    public final void notifyFocusChanged(boolean hasFocus, int direction) {
    }

    @Override
    public final Rect getFocusRect() {
        Rect rect = FocusHelper.getViewRect(getSelectedView());
        if (rect != null) {
            // The selected tile's rect is expanded first, then widened by 20 px on every side like
            // the other focus items.
            FocusHelper.expandRect(rect);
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
        return getResources().getDrawable(R.drawable.ghost_install_item_focus);
    }
}
