/*
 * Runs on the main thread and puts the bitmap fetched by BitmapLoader into the dialog's icon view.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapSetter implements Runnable {
	final Bitmap bitmap;
	final BitmapLoader loader;

	BitmapSetter(final BitmapLoader bitmapLoader, final Bitmap bitmap) {
		this.loader = bitmapLoader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.loader.dialog.icon.setImageBitmap(this.bitmap);
	}
}
