package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in (image loader replacement): the container of one image request made for a view.
 */
public final class ImageContainer {

    private final NetworkImageLoader loader;
    /** The bitmap, null until loaded. */
    public Bitmap bitmap;
    /** The request URL. */
    public final String requestUrl;
    final String cacheKey;
    final ImageListener listener;

    public ImageContainer(NetworkImageLoader loader, Bitmap bitmap, String url, String cacheKey, ImageListener listener) {
        this.loader = loader;
        this.bitmap = bitmap;
        requestUrl = url;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /** Cancels: leaves the batch in flight, whose request is cancelled when none remain. */
    public void cancelRequest() {
        if (listener == null) {
            return;
        }
        BatchedImageRequest batch = loader.inFlightRequests.get(cacheKey);
        if (batch != null) {
            batch.removeContainer(this);
        }
    }
}
