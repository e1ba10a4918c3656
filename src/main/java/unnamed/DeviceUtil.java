package unnamed;

import android.os.Environment;

import java.io.File;

public final class DeviceUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Deletes the directory and everything in it. */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
		dir.delete();
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
