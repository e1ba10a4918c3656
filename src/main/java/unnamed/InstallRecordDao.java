package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the install record table (created by GhostDbHelper).
 */
public final class InstallRecordDao {
	static final String TABLE_NAME = "install_record";

	private final SQLiteDatabase db;

	public InstallRecordDao(SQLiteDatabase db) {
		this.db = db;
	}

	public final InstallRecord queryByPackage(String packageName) {
		Cursor cursor = db.query(TABLE_NAME, null, "package = ?", new String[] { packageName }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			InstallRecord record = new InstallRecord();
			record.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package"));
			record.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("versioncode"));
			record.versionName = cursor.getString(cursor.getColumnIndexOrThrow("versionname"));
			record.updateTime = cursor.getString(cursor.getColumnIndexOrThrow("updatetime"));
			return record;
		} finally {
			cursor.close();
		}
	}

	public final void insert(InstallRecord record) {
		ContentValues values = new ContentValues();
		values.put("package", record.packageName);
		values.put("versioncode", record.versionCode);
		values.put("versionname", record.versionName);
		values.put("updatetime", record.updateTime);
		db.insert(TABLE_NAME, null, values);
	}

	public final void delete(InstallRecord record) {
		db.delete(TABLE_NAME, "package = ?", new String[] { record.packageName });
	}
}
