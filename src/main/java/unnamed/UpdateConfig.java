package unnamed;

public final class UpdateConfig {
	/**
	 * update server url
	 */
	public static String url = null;
	/**
	 * directory for downloads to external storage; null uses DOWNLOAD on external storage.
	 */
	public static String downloadDir = null;
	/**
	 * When false, UpdateHandler shows no update dialog at all.
	 */
	public static boolean showDialog = true;
	/**
	 * Turns on the md5 mismatch logs in ApkInstallListener.
	 */
	public static boolean debug = true;
}
