/*
 * Keeps SFGridView in step with its adapter. A change rebuilds the grid from the adapter's new
 * count and lays it out again; invalidation leaves the grid empty with a count of zero.
 */
package unnamed;

import android.database.DataSetObserver;

import com.tv.ghost.ui.common.SFGridView;

public final class GridDataObserver extends DataSetObserver {
    final SFGridView gridView;

    public GridDataObserver(SFGridView view) {
        this.gridView = view;
    }

    public final void onChanged() {
        SFGridView.resetChildren(gridView);
        SFGridView.setItemCount(gridView, gridView.adapter.getCount());
        gridView.recomputeLayout();
        gridView.requestLayout();
    }

    public final void onInvalidated() {
        SFGridView.resetChildren(gridView);
        SFGridView.setItemCount(gridView, 0);
        gridView.requestLayout();
    }
}
