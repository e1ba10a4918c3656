package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; posted to the main thread.
 */
final class ShortToastTask implements Runnable {
	private final Context context;
	private final String text;

	ShortToastTask(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public final void run() {
		// Toasts must be shown on the main thread; showToastOnMain posts this task there.
		ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
	}
}
