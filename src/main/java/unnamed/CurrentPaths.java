package unnamed;

/**
 * The download and temporary directories in use, chosen at start from StoragePaths.
 */
public final class CurrentPaths {
	public static String downloadDir = StoragePaths.downloadDir;
	public static String tempDir = StoragePaths.tempDir;
}
