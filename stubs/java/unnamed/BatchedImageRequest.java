package unnamed;

import java.util.LinkedList;

/**
 * Stand-in (image loader replacement): one request in flight and the containers waiting for it.
 */
public final class BatchedImageRequest {

    private final NetworkImageLoader loader;
    private final ImageRequest request;
    public final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

    public BatchedImageRequest(NetworkImageLoader loader, ImageRequest request, ImageContainer container) {
        this.loader = loader;
        this.request = request;
        containers.add(container);
    }

    /** Removes a container; the request is cancelled and forgotten when none remain. */
    void removeContainer(ImageContainer container) {
        containers.remove(container);
        if (containers.isEmpty()) {
            request.cancel();
            loader.inFlightRequests.remove(container.cacheKey);
        }
    }
}
