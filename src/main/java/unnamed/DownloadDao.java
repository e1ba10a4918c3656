package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads and writes the rows of the download table.
 */
public final class DownloadDao {
	public SQLiteOpenHelper openHelper;

	public DownloadDao(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	/** SQL string literal of the value ('it''s'), NULL for null. */
	public static String quote(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	public final void updateProgress(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("totalbytes", info.totalBytes);
		values.put("nowbytes", info.downloadedBytes);
		values.put("status", info.status);
		openHelper.getWritableDatabase().update(DownloadTable.getTableName(), values, "uri = ?",
				new String[] { info.url });
	}

	public final DownloadInfo getDownloadInfoByUri(String url) {
		Cursor cursor = openHelper.getReadableDatabase().query(DownloadTable.getTableName(), null, "uri = ?",
				new String[] { url }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
			info.appId = cursor.getString(cursor.getColumnIndexOrThrow("appid"));
			info.iconUri = cursor.getString(cursor.getColumnIndexOrThrow("iconuri"));
			info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
			info.savePath = cursor.getString(cursor.getColumnIndexOrThrow("savePath"));
			info.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("totalbytes"));
			info.downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("nowbytes"));
			info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
			info.versionName = cursor.getString(cursor.getColumnIndexOrThrow("versionname"));
			info.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("versioncode"));
			return info;
		} finally {
			cursor.close();
		}
	}

	public final void delete(String url) {
		openHelper.getWritableDatabase().delete(DownloadTable.getTableName(), "uri = ?", new String[] { url });
	}
}
