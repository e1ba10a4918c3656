package unnamed;

import android.content.Context;

import java.io.File;

/**
 * How apks get installed: -1 not known yet, 0 silently as root first, 1 through the system
 * installer first. AdbModeConfigTask works it out in the background.
 */
public final class InstallMode {
	int mode = -1;

	public InstallMode(Context context) {
		ExecutorHolder.getExecutor().execute(new AdbModeConfigTask(this));
	}

	public synchronized int getMode() {
		return mode;
	}

	public synchronized void setMode(int mode) {
		this.mode = mode;
	}

	/** A root install is possible. */
	public synchronized boolean isAdbAvailable() {
		return mode == 0;
	}

	public boolean usesRoot() {
		return isAdbAvailable();
	}

	public static boolean isPmAvailable() {
		return findSystemBinary("pm") != null;
	}

	public static boolean isShellAvailable() {
		return findSystemBinary("su") != null;
	}

	/** The Android binary of that name, or null; binaries elsewhere (a desktop /bin/su) do not count. */
	static String findSystemBinary(String name) {
		for (String dir : new String[] { "/system/bin/", "/system/xbin/" }) {
			File file = new File(dir + name);
			if (file.isFile()) {
				return file.getPath();
			}
		}
		return null;
	}
}
