package unnamed;

import android.content.Context;

/**
 * Installs the items one after another on the thread that runs it.
 */
public final class InstallRunnable implements Runnable {
	final InstallMode installMode;
	final Context context;
	final InstallListener listener;
	final InstallItem[] items;

	public InstallRunnable(InstallMode installMode, Context context, InstallListener listener, InstallItem... items) {
		this.installMode = installMode;
		this.context = context;
		this.listener = listener;
		this.items = items;
	}

	@Override
	public final void run() {
		for (InstallItem item : items) {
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
