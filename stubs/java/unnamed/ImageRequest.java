package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in (image loader replacement): an image request. Fetches the URL, decodes the bitmap and
 * delivers it, or the error, on the main looper unless cancelled.
 */
public final class ImageRequest implements Runnable {

    private final String url;
    private final ImageResponseListener success;
    private final Bitmap.Config config;
    private final ImageErrorListener failure;
    private volatile boolean cancelled;

    public ImageRequest(String url, ImageResponseListener success, Bitmap.Config config, ImageErrorListener failure) {
        this.url = url;
        this.success = success;
        this.config = config;
        this.failure = failure;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Bitmap bitmap = null;
        Exception error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            error = e;
        }
        final Bitmap result = bitmap;
        final Exception problem = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (result != null) {
                    success.onResponse(result);
                } else {
                    failure.onErrorResponse(problem);
                }
            }
        });
    }
}
