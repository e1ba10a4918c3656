package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database: the download table and the install record table.
 */
public final class GhostDbHelper extends SQLiteOpenHelper {
	private static GhostDbHelper instance;
	private final Context context;

	private GhostDbHelper(Context context) {
		super(context, "ghost.db", null, 1);
		this.context = context;
	}

	public static synchronized GhostDbHelper getInstance(Context context) {
		// One helper for the application; a new application (a new process) gets its own.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new GhostDbHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DownloadTable.CREATE_SQL);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + InstallRecordDao.TABLE_NAME + " ( "
				+ "package TEXT PRIMARY KEY , versioncode INTEGER , versionname TEXT , updatetime TEXT )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
