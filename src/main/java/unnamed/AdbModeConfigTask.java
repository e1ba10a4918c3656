/*
 * Runnable that, while holding the InstallMode's lock, replaces its mode with the rooted value of
 * a new RootChecker and logs the mode before and after.
 */
package unnamed;

import android.util.Log;

final class AdbModeConfigTask implements Runnable {
	 
	final InstallMode installMode;

	AdbModeConfigTask(
			InstallMode installMode) {
		this.installMode=installMode;
	}

	@Override
	public final void run() {
		synchronized (installMode) {
			Log.d("InstallMode", "configADBMode begin  " + installMode.mode);
			RootChecker rootChecker = new RootChecker();
			installMode.mode= rootChecker.rooted;
			Log.d("InstallMode", "configADBMode end " + installMode.mode);
		}
	}
}
