package unnamed;

/**
 * The download table: one row a download, keyed by its url. The columns are the ones
 * ApkDownloadTask's insert names.
 */
public final class DownloadTable {
	private static final String TABLE_NAME = "download_info";

	static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
			+ "uri TEXT PRIMARY KEY , appid TEXT , iconuri TEXT , name TEXT , package TEXT , savePath TEXT , "
			+ "totalbytes INTEGER , nowbytes INTEGER , begindate TEXT , status INTEGER , "
			+ "versionname TEXT , versioncode INTEGER )";

	public static String getTableName() {
		return TABLE_NAME;
	}
}
