package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in (image loader replacement): success listener of a request. Caches the bitmap and
 * fills every container waiting for it.
 */
public final class ImageResponseListener {

    private final NetworkImageLoader loader;
    private final String key;

    public ImageResponseListener(NetworkImageLoader loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    public void onResponse(Bitmap bitmap) {
        loader.cache.put(key, bitmap);
        BatchedImageRequest batch = loader.inFlightRequests.remove(key);
        if (batch == null) {
            return;
        }
        for (ImageContainer container : batch.containers) {
            container.bitmap = bitmap;
            container.listener.onResponse(container, false);
        }
    }
}
