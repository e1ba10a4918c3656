/*
 * Turns touch gestures on SFGridView into item clicks, long presses and vertical scrolling. Taps
 * and long presses map the touch point to an adapter position through pointToPosition, then pass
 * the matching child to the grid. Drags scroll by the finger's distance, and flings hand the
 * velocity to the grid's scroller.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tv.ghost.ui.common.SFGridView;

public final class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SFGridView gridView;

    public GridGestureListener(SFGridView view) {
        this.gridView = view;
    }

    public final boolean onDown(MotionEvent event) {
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // The child index is the position minus the grid's first position: position 14 with first
        // position 8 is child 6.
        int i = pointToPosition((int)event.getX(), (int)event.getY());
        if(i >= 0 && i < SFGridView.getItemCount(gridView))
            gridView.performItemClick(gridView.getChildAt(i - SFGridView.getFirstPosition(gridView)), i, 0L);
        return true;
    }

    public final void onLongPress(MotionEvent event) {
        int i = pointToPosition((int)event.getX(), (int)event.getY());
        if(i >= 0 && i < SFGridView.getItemCount(gridView))
            gridView.performItemLongClick(gridView.getChildAt(i - SFGridView.getFirstPosition(gridView)), i, 0L);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the vertical distance is used; horizontal finger movement is ignored.
        gridView.scrollByDistance((int)distanceY);
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        SFGridView sfgridview = gridView;
        // The velocity is negated because an upward swipe gives a negative velocityY but must
        // raise scrollY.
        int i = (int)(-velocityY);
        if(sfgridview.getChildCount() > 0) {
            // Flings vertically between scrollY 0 and the content height minus the view height,
            // with an overscroll of a quarter of the inner height. For example, a 1000 px tall
            // view with 40 px padding on each side allows 230 px.
            sfgridview.scroller.fling(sfgridview.getScrollX(), sfgridview.getScrollY(), 0, i, 0, 0, 0, (sfgridview.getContentHeight() + 0) - sfgridview.getHeight(), 0, (sfgridview.getHeight() - sfgridview.getPaddingTop() - sfgridview.getPaddingBottom()) / 4);
            sfgridview.invalidate();
        }
        return true;
    }

    /**
     * The point is made relative to the grid's first cell and shifted by scrollY into content
     * coordinates. With item width 100 and spacing 20, a gap_x of 250 leaves 250 % 120 = 10,
     * inside a cell, in column 2. With item height 80, spacing 10 and a gap_y of 200, the row is
     * 2. Four columns then give position 2 * 4 + 2 = 10. A miss returns -1.
     */
    private int pointToPosition(int x, int y) {
        int result;
        int gap_x = x + gridView.getPaddingLeft() - SFGridView.getGridLeft(gridView);
        int gap_y = (y + gridView.getPaddingTop() - SFGridView.getGridTop(gridView)) + gridView.getScrollY();
        if(gap_x <= 0 || gap_y <= 0 || gap_x % (SFGridView.getItemWidth(gridView) + SFGridView.getHorizontalSpacing(gridView)) > SFGridView.getItemWidth(gridView) || gap_y % (SFGridView.getItemHeight(gridView) + SFGridView.getVerticalSpacing(gridView)) > SFGridView.getItemHeight(gridView)) // point is in a gap or outside the grid
            result = -1;
        else
            result = gap_y / (SFGridView.getItemHeight(gridView) + SFGridView.getVerticalSpacing(gridView)) * SFGridView.getNumColumns(gridView) + (gap_x / (SFGridView.getItemWidth(gridView) + SFGridView.getHorizontalSpacing(gridView)));
        return result;
    }
}
