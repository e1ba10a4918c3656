package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in (image loader replacement): the container of one image request made for a view.
 */
public final class av {

    private final ap loader;
    /** The bitmap, null until loaded. */
    public Bitmap b;
    /** The request URL. */
    public final String c;
    final String d;
    final aw e;

    public av(ap loader, Bitmap bitmap, String url, String cacheKey, aw listener) {
        this.loader = loader;
        b = bitmap;
        c = url;
        d = cacheKey;
        e = listener;
    }

    /** Cancels: leaves the batch in flight, whose request is cancelled when none remain. */
    public void a() {
        if (e == null) {
            return;
        }
        at batch = loader.c.get(d);
        if (batch != null) {
            batch.a(this);
        }
    }
}
