package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader NetworkImageView was written against (a small working
 * replacement): a request queue, a bitmap cache keyed by the cache key, and the requests in flight.
 */
public final class NetworkImageLoader {

    /** Request queue: runs each request's fetch on a background thread. */
    public final Queue requestQueue = new Queue();
    /** Bitmaps already loaded, by cache key. */
    public final Cache cache = new Cache();
    /** Requests in flight, by cache key. */
    public final HashMap<String, BatchedImageRequest> inFlightRequests = new HashMap<String, BatchedImageRequest>();

    public NetworkImageLoader() {
    }

    public static final class Queue {
        private final ExecutorService pool = Executors.newCachedThreadPool();

        public void add(ImageRequest request) {
            pool.execute(request);
        }
    }

    public static final class Cache extends LruCache<String, Bitmap> {
        Cache() {
            super(64);
        }

        public Bitmap getBitmap(String key) {
            return get(key);
        }
    }
}
