/*
 * On an adapter change, calls the list's requestRelayout helper and then requestLayout;
 * invalidation is ignored.
 */
package unnamed;

import android.database.DataSetObserver;

import com.tv.ghost.ui.common.SFHorizonListView;

public final class HorizonDataObserver extends DataSetObserver {
    final SFHorizonListView horizonList;

    public HorizonDataObserver(SFHorizonListView listView) {
        this.horizonList = listView;
    }

    public final void onChanged() {
        SFHorizonListView.requestRelayout(horizonList);
        horizonList.requestLayout();
    }

    public final void onInvalidated() {
    }
}
