/*
 * Rebuilds the horizontal scroll view's children whenever its adapter reports a change;
 * invalidation is ignored.
 */
package unnamed;

import android.database.DataSetObserver;

import com.tv.ghost.ui.common.SFHorizontalScrollView;

public final class ScrollDataObserver extends DataSetObserver {
    final SFHorizontalScrollView scrollView;

    public ScrollDataObserver(SFHorizontalScrollView view) {
        this.scrollView = view;
    }

    public final void onChanged() {
        SFHorizontalScrollView.rebuildChildrenOf(scrollView);
    }

    public final void onInvalidated() {
    }
}
