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
public final class ap {

    /** Request queue: runs each request's fetch on a background thread. */
    public final Queue a = new Queue();
    /** Bitmaps already loaded, by cache key. */
    public final Cache b = new Cache();
    /** Requests in flight, by cache key. */
    public final HashMap<String, at> c = new HashMap<String, at>();

    public ap() {
    }

    public static final class Queue {
        private final ExecutorService pool = Executors.newCachedThreadPool();

        public void a(ax request) {
            pool.execute(request);
        }
    }

    public static final class Cache extends LruCache<String, Bitmap> {
        Cache() {
            super(64);
        }

        public Bitmap a(String key) {
            return get(key);
        }
    }
}
