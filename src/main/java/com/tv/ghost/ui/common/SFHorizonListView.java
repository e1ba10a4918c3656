/*
 * Shows an adapter-backed, horizontally scrolled row of fixed-size items for key navigation. Only
 * the views in the RecycleBin range firstPosition..lastPosition stay attached, and detached ones
 * are parked in its scrap list. onLayout fills the row from firstPosition until the visible width
 * is covered. Left and right keys either move the selection to a fully visible neighbour, or
 * attach one view at the edge, start a one-item Scroller run and set pendingScrollIndex;
 * computeScroll applies that index once the run ends, then recycles views outside the range. The
 * selected view is marked selected and animated, and its enlarged rect goes to the nearest
 * FocusContainer ancestor.
 */
package com.tv.ghost.ui.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.myapp.tv.R;

import unnamed.AnimationFactory;
import unnamed.DrawBgListener;
import unnamed.FocusContainer;
import unnamed.FocusItem;
import unnamed.HorizonDataObserver;
import unnamed.HorizonGestureListener;
import unnamed.ItemClickListener;
import unnamed.RecycleBin;
import unnamed.ScreenScaler;

public class SFHorizonListView extends ViewGroup implements FocusItem {
    private final String logTag = "HeaderHorizonListView";

    /**
     * Item geometry in pixels: item i is laid out at left paddingStart + (itemWidth + spacing) * i
     * and top paddingTop, itemWidth by itemHeight, in scrolled content coordinates.
     */
    private int spacing;
    private int itemWidth;
    private int itemHeight;
    private int paddingTop;
    private int paddingStart;

    /**
     * Adapter position of the selected item; getFocusRect and the key handling both read it.
     */
    private int selectedIndex;
    /**
     * -1 means no scroll is pending; otherwise it is the position to select once the Scroller
     * finishes, set by scrollByDirection and consumed by computeScroll.
     */
    private int pendingScrollIndex = -1;
    private Scroller scroller;
    private RecycleBin recycler;

    private ItemClickListener itemClickListener;
    private DrawBgListener drawBgListener;

    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    private BaseAdapter adapter;
    private DataSetObserver dataObserver;

    /**
     * Set through requestRelayout to make the next onLayout rebuild its children even when the
     * bounds did not change.
     */
    private boolean relayoutNeeded = false;
    private boolean overScrollEnabled = true;

    /**
     * Adds scrollX to turn the view-relative x into content coordinates, where children are laid
     * out; y is used as is since only x scrolls. Returns the adapter position of the first
     * attached view containing the point, or -1. Example: scrollX 420 and a touch at x 50 test
     * content x 470, inside an item spanning 460..660.
     */
    public static int indexAtPoint(SFHorizonListView v, float x, float y) {
        int index = -1;
        x += v.getScrollX();
        for (int i = 0; i < v.recycler.activeViews.size(); i++) {
            View view = v.recycler.activeViews.valueAt(i);
            if (view == null) {
                continue;
            }
            Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (r.contains((int) x, (int) y)) {
                index = v.recycler.activeViews.keyAt(i);
                break;
            }
        }
        return index;
    }

    public static ItemClickListener getItemClickListener(SFHorizonListView v) {
        return v.itemClickListener;
    }

    public static void measureChildOf(SFHorizonListView v, View child) {
        v.measureChild(child);
    }

    public static RecycleBin getRecycler(SFHorizonListView v) {
        return v.recycler;
    }

    /**
     * Only sets the flag and always returns true; the rebuild waits for the next onLayout call,
     * which this does not request.
     */
    public static boolean requestRelayout(SFHorizonListView v) {
        v.relayoutNeeded = true;
        return true;
    }

    public static void triggerRecycle(SFHorizonListView v) {
        v.recycleOffscreenViews();
    }

    public static BaseAdapter getAdapter(SFHorizonListView v) {
        return v.adapter;
    }

    public static int getInnerTop(SFHorizonListView v) {
        return v.paddingTop;
    }

    public static int getStartPadding(SFHorizonListView v) {
        return v.paddingStart;
    }

    public static int getSpacing(SFHorizonListView v) {
        return v.spacing;
    }

    /**
     * addViewInLayout with preventRequestLayout true attaches the view without asking for another
     * layout pass; the Alt variant below does exactly the same.
     */
    public static boolean addChildInLayout(SFHorizonListView v, View item) {
        return v.addViewInLayout(item, -1, v.generateDefaultLayoutParams(), true);
    }

    public static int getItemHeight(SFHorizonListView v) {
        return v.itemHeight;
    }

    public static int getItemWidth(SFHorizonListView v) {
        return v.itemWidth;
    }

    public static boolean addChildInLayoutAlt(SFHorizonListView v, View item) {
        return v.addViewInLayout(item, -1, v.generateDefaultLayoutParams(), true);
    }

    /**
     * The gesture listener is created before initView, which hands it to the GestureDetector;
     * reversing the order would give the detector null, so each constructor keeps it.
     */
    public SFHorizonListView(Context context) {
        super(context);
        gestureListener = new HorizonGestureListener(this);
        dataObserver = new HorizonDataObserver(this);
        initView();
    }

    public SFHorizonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureListener = new HorizonGestureListener(this);
        dataObserver = new HorizonDataObserver(this);
        initView();
    }

    public SFHorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new HorizonGestureListener(this);
        dataObserver = new HorizonDataObserver(this);
        initView();
    }

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Sizes are in pixels and take effect only at the next layout or edge fill, where they become
     * exact measure specs and placement steps.
     */
    public void setItem(int w, int h) {
        itemHeight = h;
        itemWidth = w;
    }

    public void setSpacing(int s) {
        spacing = s;
    }

    public void setSupportOverScroll(boolean support) {
        overScrollEnabled = support;
    }

    /**
     * Two-argument overload of View.setPadding that only stores item offsets; the view's real
     * padding is left untouched.
     */
    public void setPadding(int left, int top) {
        paddingStart = left;
        paddingTop = top;
    }

    public void setDrawBgListener(DrawBgListener dl) {
        drawBgListener = dl;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The linear interpolator gives the one-item scroll a constant speed; setWillNotDraw(false)
     * turns off the ViewGroup default that skips its own drawing.
     */
    private void initView() {
        recycler = new RecycleBin(this);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The framework calls this while drawing; each invalidate asks for another frame until
        // computeScrollOffset reports the run is over, then the pending selection is applied once
        // and resetting to -1 stops it repeating.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else if (pendingScrollIndex != -1) {
            moveSelection(selectedIndex, pendingScrollIndex);
            // Views that left the range set in scrollByDirection are detached only now, so they
            // stay drawn for the whole scroll animation.
            recycleOffscreenViews();
            pendingScrollIndex = -1;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the GestureDetector, and its result decides whether the event is
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Each attached view whose position is outside firstPosition..lastPosition is unmapped,
     * detached without a layout request and added to scrapViews, from which getScrapView can hand
     * it back to adapter.getView.
     */
    private void recycleOffscreenViews() {
        SparseArray<View> array = recycler.activeViews;
        int len = array.size();
        for (int i = len - 1; i >= 0; i--) {
            int key = array.keyAt(i);
            if (key < recycler.firstPosition || key > recycler.lastPosition) {
                View recycle = array.get(key);
                if (null != recycle) {
                    recycler.putView(key, null);
                    removeViewInLayout(recycle);
                    recycler.scrapViews.add(recycle);
                    continue;
                }
            }
        }
    }

    /**
     * The observer moves from the old adapter to the new one; nothing is laid out here, since
     * onLayout rebuilds only when its bounds change or after requestRelayout.
     */
    public void setAdapter(BaseAdapter adap) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
            adapter = null;
        }
        adapter = adap;
        adapter.registerDataSetObserver(dataObserver);
    }

    /**
     * Returns the attached item's rect, grown to 110% around its centre, in the coordinates of the
     * nearest FocusContainer, or null without an adapter or when the position is not attached.
     * Example: a 200x100 item at left 500 with scrollX 300 and no ancestor offsets gets left 200
     * and centre x 300, so the 220 wide rect runs from 190 to 410.
     */
    private Rect getChildRect(int index) {
        if (null != adapter) {
            View item = recycler.getView(index);
            if (null != item) {
                int left = item.getLeft();
                int top = item.getTop();
                left -= getScrollX();
                top -= getScrollY();
                ViewParent parent = item.getParent();
                // Adds each ancestor's offset up to the FocusContainer, not its own, so the rect
                // is in its coordinates. The scroll offset was already removed above, so the
                // result follows what is on screen.
                while (parent != null) {
                    if (parent instanceof FocusContainer) {
                        break;
                    }
                    left += ((View) parent).getLeft();
                    top += ((View) parent).getTop();
                    parent = parent.getParent();
                }
                int cx = left + item.getWidth() / 2;
                int cy = top + item.getHeight() / 2;
                int w = (int) (item.getWidth() * 1.1f);
                int h = (int) (item.getHeight() * 1.1f);
                return new Rect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            }
        }
        return null;
    }

    @Override
    public final void notifyFocusChanged(boolean gainFocus, int offset) {
    }

    @Override
    public final Rect getFocusRect() {
        // Adds 20 px on every side of the 110% rect, so a 200x100 item yields a 260x150 rect; null
        // when the selected item is not attached.
        Rect result = getChildRect(selectedIndex);
        if (null != result) {
            int offset = 20 ;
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

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect prev) {
        super.onFocusChanged(focused, direction, prev);
        if (focused) {
            // snap the scroll position to the nearest item boundary
        	scrollTo(Math.round((float) getScrollX()/(itemWidth + spacing))*(itemWidth + spacing), 0);
        }
        // Only a non-empty adapter gets a new selection on focus; losing focus clears the old
        // selected view with or without items.
        if (!(null == adapter || adapter.getCount() <= 0)) {
            if (focused) {
                int dstX = 0;
                ViewParent parent = getParent();
                // Assumes a FocusContainer ancestor; the left edge of its clip rect is the target
                // the new selection should line up with.
                while (!(parent instanceof FocusContainer)) {
                    parent = parent.getParent();
                }
                FocusContainer container = (FocusContainer) parent;
                Rect focusRect = container.getClipRect();
                dstX = focusRect.left ;
                // distance metric
                int index = recycler.firstPosition;
                int distance = Integer.MAX_VALUE;
                // Scans only attached positions for the item whose rect has its left edge nearest
                // the target; an exact match stops the scan, ties keep the lower position, and
                // firstPosition stays chosen if none is attached. Example: target 60 and rect
                // lefts 39 and 249 give distances 21 and 189, so the first is selected.
                for (int i = recycler.firstPosition; i <= recycler.lastPosition; i++) {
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
                dispatchFocusToChild(focused, selectedIndex);
            } else {
                dispatchFocusToChild(focused, selectedIndex);
                clearChildState(selectedIndex);
            }
        } else if (!focused) {
            dispatchFocusToChild(focused, selectedIndex);
            clearChildState(selectedIndex);
        }

    }


    /**
     * Refuses targets below 0 or beyond lastPosition, the last attached position rather than the
     * adapter's last item, and returns false without changing anything. selectedIndex is set
     * before dispatching because the reported rect is read from it.
     */
    private boolean moveSelection(int from, int to) {
        if (to > recycler.lastPosition || to < 0) {
            return false;
        }
        selectedIndex = to;
        clearChildState(from);
        dispatchFocusToChild(true, selectedIndex);
        return true;
    }

    /**
     * True only when the attached view lies wholly inside the scrolled viewport; an unattached
     * position counts as not visible, which sends the key handler to its scroll branch. Example:
     * with scrollX 420 and width 1000, an item at 460..660 passes, one at 1300..1500 does not.
     */
    private boolean isChildFullyVisible(int index) {
        boolean visible = false;
        View child = recycler.getView(index);
        if (child != null) {
            int left = child.getLeft();
            int right = child.getRight();
            int scrollX = getScrollX();
            if (left >= scrollX && right < scrollX + getWidth()) {
                visible = true;
            }
        } else {
            Log.d(logTag, "null == child");
        }
        Log.d(logTag, " show fully " + visible);
        return visible;
    }

    /**
     * Unselects the view and stops its animation; a position with no attached view is ignored.
     */
    private void clearChildState(int pos) {
        View drop = recycler.getView(pos);
        if (null != drop) {
            drop.setSelected(false);
            drop.clearAnimation();
        }
    }

    @Override
    public void getDrawingRect(Rect outRect) {
        super.getDrawingRect(outRect);
        // Extends only the bottom of the drawing rect, by 40 units passed through
        // ScreenScaler.scaleWidth; the other edges stay as the framework computes them.
        int extraHeight = ScreenScaler.scaleWidth(40);
        outRect.bottom += extraHeight;
    }

    /**
     * The FocusContainer gets the rect from getFocusRect, which reads selectedIndex, so callers
     * set selectedIndex to index first; with no FocusContainer ancestor only the view's own state
     * and animation change.
     */
    private void dispatchFocusToChild(boolean focused, int index) {
        View child = recycler.getView(index);
        if (null != child) {
            child.setSelected(focused);
            ViewParent parent = getParent();
            while (true) {
                if (null == parent) {
                    Log.d(logTag, "disPatchFocusChange null parent");
                    break;
                }
                if (parent instanceof FocusContainer) {
                    ((FocusContainer) parent).onChildFocus(focused, this, getFocusRect());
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
    public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
        boolean keyEventHandled = false;
        // Keys are swallowed while a one-item scroll runs, so a second scroll cannot start and
        // overwrite pendingScrollIndex before computeScroll applies it.
        if (!scroller.isFinished()) {
            keyEventHandled = true;
        } else if (!(adapter == null || adapter.getCount() <= 0)) {
            // Despite its name this is the adapter count, so the right key scrolls only while an
            // item exists past the selection.
            int lastPosition = adapter.getCount();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A fully visible left neighbour is selected directly; otherwise, when not on
                    // item 0, the current view is unmarked and the row scrolls back one item, the
                    // selection following in computeScroll; on item 0 the row bounces instead.
                    if (isChildFullyVisible(selectedIndex - 1)) {
                        moveSelection(selectedIndex, selectedIndex - 1);
                    } else if (selectedIndex > 0) {
                        View to = recycler.getView(selectedIndex);
                        if (to != null) {
                            to.clearAnimation();
                            to.setSelected(false);
                        }
                        scrollByDirection(1);
                    } else if (overScrollEnabled) {
                        // Moves the whole view right by up to 1% of its own width, 10 px for a
                        // 1000 px view, for 300 ms; the selection does not change.
                        Animation overScrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.01f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.00f);
                        overScrollAnimation.setDuration(300);
                        startAnimation(overScrollAnimation);
                    }
                    keyEventHandled = true;
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Same order as the left key, using direction 0 and bounded by the adapter's
                    // last position.
                    if (isChildFullyVisible(selectedIndex + 1)) {
                        moveSelection(selectedIndex, selectedIndex + 1);
                    } else if (selectedIndex < lastPosition - 1) {
                        View to = recycler.getView(selectedIndex);
                        if (to != null) {
                            to.clearAnimation();
                            to.setSelected(false);
                        }
                        scrollByDirection(0);
                    } else if (overScrollEnabled) {
                        // Mirror of the left bounce, moving left by 1% of the width.
                        Animation overScrollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -0.01f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0.00f);
                        overScrollAnimation.setDuration(300);
                        startAnimation(overScrollAnimation);
                    }
                    keyEventHandled = true;
                    break;

                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (null != itemClickListener) {
                        // with a listener set, it gets the selected item instead of a click on its view
                        itemClickListener.onItemClick(recycler.getView(selectedIndex), selectedIndex);
                    } else {
                        View child = recycler.getView(selectedIndex);
                        child.performClick();
                    }
                    keyEventHandled = true;
                    break;
            }
        } 

        // Other keys, and every key when the adapter is empty, go to the default handling and its
        // result is returned.
        if (!keyEventHandled) {
            if (!super.onKeyDown(keyCode, keyEvent)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Direction 0 moves the content one item to the left, so scrollX grows, and 1 moves it back;
     * the method attaches the single view about to enter, shifts the recycler range and starts the
     * run. Returns false only without an adapter.
     */
    private boolean scrollByDirection(int direction) {
        if (null != adapter) {
            int count = adapter.getCount();
            int fillIndex = 0;
            int first = 0;
            int last = 0;

            switch (direction) {
                // Attaches lastPosition + 1 and moves the range start past firstPosition, except
                // that a row still at scrollX 0 keeps position 0. Example: range 1..5 at scrollX
                // 210 becomes 2..6 with item 6 attached.
                case 0:
                    fillIndex = recycler.lastPosition + 1;
                    View leading = recycler.getView(0);
                    int scrollX = getScrollX();
                    first = scrollX == 0 ? 0 : recycler.firstPosition + 1;
                    last = fillIndex;
                    break;

                // The range end is kept only if the adapter's final item is attached and ends
                // within the width; firstPosition - 1, clamped at 0, becomes the start and the one
                // attached. Example: range 2..6 of 20 items gives 1..5 and attaches item 1.
                case 1:
                    View tailing = recycler.getView(count - 1);

                    // whether last view fullyVisible by now
                    boolean visible = false;
                    if (null != tailing) {
                        int right = tailing.getRight();
                        scrollX = getScrollX();
                        visible = right - scrollX <= getWidth();
                    }
                    last = visible ? recycler.lastPosition : recycler.lastPosition - 1;
                    first = recycler.firstPosition == 0 ? 0 : recycler.firstPosition - 1;
                    fillIndex = first;
                    break;
            }

            View next = recycler.getView(fillIndex);
            // Only a position not yet attached and inside the adapter gets a view, placed by the
            // same formula as onLayout: with paddingStart 40, item width 200 and spacing 10,
            // position 5 spans 1090..1290.
            if (next == null && fillIndex < count && fillIndex >= 0) {
                next = adapter.getView(fillIndex, recycler.getScrapView(), this);
                measureChild(next);
                addViewInLayout(next, -1, generateDefaultLayoutParams(), true);
                int nextLeft = paddingStart + (itemWidth + spacing) * fillIndex;
                int nextRight = nextLeft + itemWidth;
                next.layout(nextLeft, paddingTop, nextRight, paddingTop + itemHeight);
                recycler.putView(fillIndex, next);
            }
            recycler.setRange(first, last);

            // start the scroll by one item
            if (direction == 0) {
                // Scrolls by one pitch in 250 ms and records the neighbour to select when the run
                // finishes.
                scroller.startScroll(getScrollX(), 0, itemWidth + spacing, 0, 250);
                pendingScrollIndex = selectedIndex + 1;
            } else {
                scroller.startScroll(getScrollX(), 0, -itemWidth - spacing, 0, 250);
                pendingScrollIndex = selectedIndex - 1;
            }
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Forces the child to exactly itemWidth by itemHeight; this private overload takes no parent
     * specs, unlike ViewGroup.measureChild.
     */
    private void measureChild(View child) {
        if (null != child) {
            int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no adapter or no items the existing children are left as they are.
        if (null == adapter || adapter.getCount() == 0) {
            return;
        }
        // The flag is cleared before rebuilding; every child is removed and unmapped, then views
        // are taken from the adapter again starting at firstPosition.
        if (changed || relayoutNeeded) {
            relayoutNeeded = false;
            int scrollX = getScrollX();
            int endX = 0;
            removeAllViewsInLayout();
            recycler.activeViews.clear();
            int count = adapter.getCount();
            int position = 0;
            // Stops once the last right edge plus spacing reaches scrollX + width or the items run
            // out, moving the range end to the last placed position; positions are absolute, so
            // each item lands at its scrolled place. Example: width 1000, scrollX 0, paddingStart
            // 40, items 200 wide with spacing 10 place 0..4, item 4 ending at 1080.
            for (int i = recycler.firstPosition; endX < getWidth() + scrollX && i < count; i++) {
                int startX = paddingStart + (spacing + itemWidth) * i;
                View child = adapter.getView(i, recycler.getScrapView(), this);
                endX = startX + itemWidth;
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
                recycler.putView(i, child);
                child.layout(startX, paddingTop, endX, paddingTop + itemHeight);
                endX += spacing;
                position = i;
                recycler.setRange(recycler.firstPosition, position);
            }
        }
    }
}
