package unnamed;

/**
 * Stand-in (image loader replacement): listener of an image request.
 */
public interface ImageListener {

    /** The container's state changed; isImmediate when called during the lookup itself. */
    void onResponse(ImageContainer container, boolean isImmediate);

    void onErrorResponse(Exception error);
}
