package unnamed;

import android.view.View;

/**
 * Item click listener of SFHorizontalScrollView.
 */
public interface HorizontalItemClickListener {
	/** The item at that adapter position, shown by that view, was clicked. */
	void onItemClick(View view, int position);
}
