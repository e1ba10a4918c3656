package unnamed;

import android.view.View;

/**
 * Item click listener of SFHorizonListView and SFScrollView.
 */
public interface ItemClickListener {
	/** The item at that adapter position, shown by that view, was clicked. */
	void onItemClick(View view, int position);
}
