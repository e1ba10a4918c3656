package unnamed;

/**
 * Listener that a caller may hand to the update check; it has no callbacks yet.
 */
public interface UpdateController {
}
