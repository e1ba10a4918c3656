package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.back.CalvatixWTService;

/**
 * The service's background thread: gives the service a handler on this thread's looper and runs
 * it until message 1 arrives.
 */
public final class WorkerThread implements Runnable {
	final CalvatixWTService service;

	public WorkerThread(CalvatixWTService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// prepare must come before myLooper, which gives null on a thread that has no looper.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		Handler handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Quitting ends Looper.loop() below, so run returns and the thread ends.
					looper.quit();
				}
			}
		};
		// Handed over before loop, which blocks until quit; nothing placed after loop would run
		// before then.
		CalvatixWTService.setHandler(service, handler);
		Looper.loop();
	}
}
