package unnamed;

/**
 * Item click listener of SFHorizonListView and SFScrollView; no member is ever called on it.
 */
public interface ItemClickListener {
}
