package unnamed;

/**
 * Stand-in (image loader replacement): listener of an image request.
 */
public interface aw {

    /** The container's state changed; isImmediate when called during the lookup itself. */
    void a(av container, boolean isImmediate);

    void a(Exception error);
}
