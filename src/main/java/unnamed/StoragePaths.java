package unnamed;

import android.os.Environment;

/**
 * Download and temporary directories, on the SD card and, when it is not usable, under a base path of the app's own.
 * Each ends with '/'.
 */
public final class StoragePaths {
	/**
	 * These are computed once, when the class loads, from the external storage directory at that
	 * moment.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory() + "/tv_ghost/download/";
	public static final String tempDir = Environment.getExternalStorageDirectory() + "/tv_ghost/temp/";
	public static String basePath;
	public static String baseDownloadDir;
	public static String baseTempDir;

	/**
	 * The path needs no trailing '/': "/data/x" gives "/data/x/tv_ghost/download/". Until this is
	 * called, the base fields are null.
	 */
	public static void setBasePath(String path) {
		basePath = path;
		baseDownloadDir = path + "/tv_ghost/download/";
		baseTempDir = path + "/tv_ghost/temp/";
	}
}
