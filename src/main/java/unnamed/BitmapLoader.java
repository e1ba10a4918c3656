/*
 * Fetches the dialog icon over HTTP on a background thread, decodes it, and posts a BitmapSetter
 * to the main looper, because the ImageView may only be touched on the UI thread. Any throwable in
 * the fetch or decode is only logged, and then nothing is posted. The stream is closed in finally
 * on every path that opened it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapLoader implements Runnable {
	final DownloadDialog dialog;
	final String url;

	BitmapLoader(final DownloadDialog downloadDialog, final String iconUrl) {
		this.dialog = downloadDialog;
		this.url = iconUrl;
	}

	@Override
	public final void run() {
		InputStream is = null;
		try {
			final URL iconUrl = new URL(this.url);
			final HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
			is = conn.getInputStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			new Handler(Looper.getMainLooper()).post(new BitmapSetter(this, bitmap));
		} catch (final Throwable e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
