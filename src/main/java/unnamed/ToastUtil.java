package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		// Call this on a thread with a looper; from other threads use showToastOnMain.
		Toast.makeText(context, text, duration).show();
	}

	/** Shows a short toast from any thread. */
	public static void showToastOnMain(Context context, String text) {
		// Every call posts through a new main-looper Handler.
		new Handler(Looper.getMainLooper()).post(new ShortToastTask(context, text));
	}
}
