package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in (image loader replacement): success listener of a request. Caches the bitmap and
 * fills every container waiting for it.
 */
public final class aq {

    private final ap loader;
    private final String key;

    public aq(ap loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    public void a(Bitmap bitmap) {
        loader.b.put(key, bitmap);
        at batch = loader.c.remove(key);
        if (batch == null) {
            return;
        }
        for (av container : batch.c) {
            container.b = bitmap;
            container.e.a(container, false);
        }
    }
}
