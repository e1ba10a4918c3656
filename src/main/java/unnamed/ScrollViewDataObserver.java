/*
 * Rebuilds the scroll view's children on each adapter change and ignores invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

import com.tv.ghost.ui.common.SFScrollView;

public final class ScrollViewDataObserver extends DataSetObserver {
    final SFScrollView scrollView;

    public ScrollViewDataObserver(SFScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    public void onChanged() {
        SFScrollView.rebuildChildrenOf(scrollView);
    }
    
    public void onInvalidated() {
    }
}
