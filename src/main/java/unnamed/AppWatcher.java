package unnamed;

/**
 * What the background service watches with; it has no members yet.
 */
public final class AppWatcher {
}
