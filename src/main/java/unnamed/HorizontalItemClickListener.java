package unnamed;

/**
 * Item click listener of SFHorizontalScrollView; no member is ever called on it.
 */
public interface HorizontalItemClickListener {
}
