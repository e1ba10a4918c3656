package unnamed;

/**
 * Per-check update settings; none are set yet.
 */
public final class UpdateOptions {
}
