package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.update.view.UpdateView;

/**
 * Sets the update dialog's progress on the main thread.
 */
public final class ProgressHandler extends Handler {
	private final UpdateView view;

	public ProgressHandler(UpdateView view) {
		// The main looper lets any thread send progress while the view is touched only on the main
		// thread.
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only code 1 is handled; arg1 is the progress value.
		if (msg.what == 1) {
			view.setProgress(msg.arg1);
		}
	}
}
