package unnamed;

/**
 * Background drawing listener of SFHorizonListView; no member is ever called on it.
 */
public interface DrawBgListener {
}
