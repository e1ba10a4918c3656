/*
 * Drives SFHorizonListView's horizontal scrolling from drag gestures and loads items lazily at
 * both edges. While the edge item still reaches beyond the visible area, the list simply scrolls.
 * Otherwise one adjacent adapter item is created, laid out in its fixed slot and stored in the
 * recycle bin, and the bin's range is updated before recycling is triggered. Single taps report
 * the item under the finger to the list's click listener; flings and long presses do nothing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tv.ghost.ui.common.SFHorizonListView;

public final class HorizonGestureListener implements GestureDetector.OnGestureListener {

    final SFHorizonListView horizonList;
    public HorizonGestureListener(SFHorizonListView listView) {
        this.horizonList = listView;
    }

    public final boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * Returning false without scrolling means a fling leaves the list where the drag left it.
     */
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        return false;
    }

    public final void onLongPress(MotionEvent event) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                  float distanceY) {
        // A positive distanceX comes from the finger moving left, which brings items on the right
        // into view.
        if(distanceX > 0.0F) {
            View lastView = SFHorizonListView.getRecycler(horizonList).getView(SFHorizonListView.getRecycler(horizonList).lastPosition);
            if(lastView != null) {
                // Caps each step at 20 px whatever the drag speed, so a 55 px move scrolls 20 px.
                if(distanceX > 20F)
                    distanceX = 20F;
                // Scrolls only while the last loaded view still ends past the right visible edge.
                // Once it is fully in view, the next item is loaded instead, and this event does
                // not scroll.
                if(lastView.getRight() > horizonList.getWidth() + horizonList.getScrollX())
                    horizonList.scrollBy((int)distanceX, 0);
                else
                if(SFHorizonListView.getAdapter(horizonList) != null && SFHorizonListView.getRecycler(horizonList).lastPosition < SFHorizonListView.getAdapter(horizonList).getCount() - 1) {
                    int nextPosition = SFHorizonListView.getRecycler(horizonList).lastPosition + 1;
                    if(SFHorizonListView.getAdapter(horizonList) != null) {

                        View newView = SFHorizonListView.getAdapter(horizonList).getView(nextPosition, SFHorizonListView.getRecycler(horizonList).getScrapView(), horizonList);
                        SFHorizonListView.measureChildOf(horizonList, newView);
                        SFHorizonListView.addChildInLayout(horizonList, newView);
                        SFHorizonListView.getRecycler(horizonList).putView(nextPosition, newView);
                        // Items sit in fixed slots by position: with start padding 40, item width
                        // 200 and spacing 20, position 5 starts at 40 + 5 * 220 = 1140.
                        int start_x = SFHorizonListView.getStartPadding(horizonList) + nextPosition * (SFHorizonListView.getItemWidth(horizonList) + SFHorizonListView.getSpacing(horizonList));
                        newView.layout(start_x, SFHorizonListView.getInnerTop(horizonList), SFHorizonListView.getItemWidth(horizonList) + start_x, SFHorizonListView.getInnerTop(horizonList) + SFHorizonListView.getItemHeight(horizonList));

                        // first item still visible on the left
                        int first = -1;
                        // Finds the first loaded position whose right edge is still right of the
                        // visible left edge, so items scrolled fully off to the left fall out of
                        // the range. If none is found, the old first position is kept.
                        if(SFHorizonListView.getRecycler(horizonList).lastPosition >= SFHorizonListView.getRecycler(horizonList).firstPosition)
                            for(int position = SFHorizonListView.getRecycler(horizonList).firstPosition; position <= SFHorizonListView.getRecycler(horizonList).lastPosition; position++) {
                                View recyclerView = SFHorizonListView.getRecycler(horizonList).getView(position);
                                if(recyclerView != null && recyclerView.getRight() - horizonList.getScrollX() > 0)
                                {
                                    first = position;
                                    break;
                                }
                            }
                        if(first == -1)
                            first = SFHorizonListView.getRecycler(horizonList).firstPosition;

                        // The range becomes first through the new item and is stored before
                        // triggerRecycle runs, so that call sees it.
                        SFHorizonListView.getRecycler(horizonList).setRange(first, nextPosition);
                        SFHorizonListView.triggerRecycle(horizonList);
                    }
                }
            }
        } else if(distanceX < 0.0F) {
            // A negative distanceX means the finger moves right and earlier items come into view.
            View firstView = SFHorizonListView.getRecycler(horizonList).getView(SFHorizonListView.getRecycler(horizonList).firstPosition);
            if(firstView != null)
            {
                if(distanceX < -20F)
                    distanceX = -20F;
                // While the first loaded view starts at or left of the start padding in view
                // coordinates, there is no gap to fill and the list scrolls. Otherwise the
                // previous item is loaded first.
                if((firstView.getLeft() - horizonList.getScrollX()) <= SFHorizonListView.getStartPadding(horizonList)) {
                    // Keeps scrollX from going below 0: a step past the start stops at it.
                    if(horizonList.getScrollX() + distanceX < 0F)
                        horizonList.scrollTo(0, 0);
                    else
                        horizonList.scrollBy((int)distanceX, 0);
                } else if(SFHorizonListView.getAdapter(horizonList) != null && SFHorizonListView.getRecycler(horizonList).firstPosition > 0) {
                    int prevPosition = SFHorizonListView.getRecycler(horizonList).firstPosition - 1;
                    if(SFHorizonListView.getAdapter(horizonList) != null) {

                        View newView = SFHorizonListView.getAdapter(horizonList).getView(prevPosition, SFHorizonListView.getRecycler(horizonList).getScrapView(), horizonList);
                        SFHorizonListView.measureChildOf(horizonList, newView);
                        SFHorizonListView.addChildInLayoutAlt(horizonList, newView);
                        SFHorizonListView.getRecycler(horizonList).putView(prevPosition, newView);

                        // Uses the same fixed-slot formula as for the next item, so with the
                        // numbers above, position 4 starts at 40 + 4 * 220 = 920.
                        int start_x = SFHorizonListView.getStartPadding(horizonList) + prevPosition * (SFHorizonListView.getItemWidth(horizonList) + SFHorizonListView.getSpacing(horizonList));
                        newView.layout(start_x, SFHorizonListView.getInnerTop(horizonList), SFHorizonListView.getItemWidth(horizonList) + start_x, SFHorizonListView.getInnerTop(horizonList) + SFHorizonListView.getItemHeight(horizonList));

                        // first item already beyond the right edge
                        int last = -1;

                        // Finds the first loaded position whose left edge is at or past the right
                        // visible edge and ends the range there. If none is found, the old last
                        // position stays.
                        if(SFHorizonListView.getRecycler(horizonList).lastPosition >= SFHorizonListView.getRecycler(horizonList).firstPosition)
                            for(int position = SFHorizonListView.getRecycler(horizonList).firstPosition; position <= SFHorizonListView.getRecycler(horizonList).lastPosition; position++) {
                                View child = SFHorizonListView.getRecycler(horizonList).getView(position);
                                if(child != null && (child.getLeft() - horizonList.getScrollX()) >= horizonList.getWidth()) {
                                    last = position;
                                    break;
                                }
                            }
                        if(last == -1)
                            last = SFHorizonListView.getRecycler(horizonList).lastPosition;
                        SFHorizonListView.getRecycler(horizonList).setRange(prevPosition, last);
                        SFHorizonListView.triggerRecycle(horizonList);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Acts at finger-up of a single tap, without waiting to rule out a double tap.
     */
    public final boolean onSingleTapUp(MotionEvent event)
    {
        int i = SFHorizonListView.indexAtPoint(horizonList, event.getX(), event.getY());
        // With a listener set, it gets the tapped item.
        if(i != -1 && SFHorizonListView.getItemClickListener(horizonList) != null) {
            SFHorizonListView.getItemClickListener(horizonList).onItemClick(
                    SFHorizonListView.getRecycler(horizonList).getView(i), i);
        }
        return false;
    }

    public final void onShowPress(MotionEvent event) {
    }
}
