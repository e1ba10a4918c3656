package unnamed;

import android.content.Context;

/**
 * Installs the items one after another on the thread that runs it.
 */
public final class InstallRunnable2 implements Runnable {
	final InstallMode installMode;
	final Context context;
	final InstallListener2 listener;
	final UpdateInfo2[] items;

	public InstallRunnable2(InstallMode installMode, Context context, InstallListener2 listener, UpdateInfo2... items) {
		this.installMode = installMode;
		this.context = context;
		this.listener = listener;
		this.items = items;
	}

	@Override
	public final void run() {
		for (UpdateInfo2 item : items) {
			if (listener != null) {
				listener.onStart(item);
			}
			int code = PackageInstaller.install(installMode, context, item, null);
			// 1: installed, 2: handed to the system installer. Anything else did not go through,
			// which this code base reports through onSuccess (the install-failed callback).
			if (code != 1 && code != 2 && listener != null) {
				listener.onSuccess(item);
			}
		}
	}
}
