package unnamed;

/**
 * Stand-in (image loader replacement): error listener of a request. Tells every container
 * waiting for it of the error.
 */
public final class ImageErrorListener {

    private final NetworkImageLoader loader;
    private final String key;

    public ImageErrorListener(NetworkImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    public void onErrorResponse(Exception error) {
        BatchedImageRequest batch = loader.inFlightRequests.remove(key);
        if (batch == null) {
            return;
        }
        for (ImageContainer container : batch.containers) {
            container.listener.onErrorResponse(error);
        }
    }
}
