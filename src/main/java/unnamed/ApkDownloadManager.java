package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The download manager: starts the apk downloads, keeps the running ones by url, broadcasts
 * their progress and end, and tells what a store entry's tile should offer.
 */
public final class ApkDownloadManager {
	public DownloadDao dbAccess;
	private final Context context;
	/** The running downloads by url; their listeners run on the executor and the main thread. */
	private final Map<String, ApkDownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, ApkDownloadTask>());

	public ApkDownloadManager(Context context) {
		this.context = context;
		this.dbAccess = new DownloadDao(GhostDbHelper.getInstance(context));
	}

	/** Where the apk of that url, package and version is saved. */
	public static String resolvePath(String url, String packageName, int versionCode) {
		// The url hash keeps two urls for one package and version apart: package a.b at version 12
		// is saved as downloadDir + "a.b_12_" + hex hash + ".apk".
		return CurrentPaths.downloadDir + packageName + "_" + versionCode + "_" + Integer.toHexString(url.hashCode()) + ".apk";
	}

	/** Starts a new download of the apk; null when it is refused (the apk is already there). */
	public final ApkDownloadTask addDownload(DownloadInfo info) {
		info.savePath = resolvePath(info.url, info.packageName, info.versionCode);
		// Reset for a fresh transfer; download() sets the status it writes to the row.
		info.status = 1002;
		info.totalBytes = 0;
		info.downloadedBytes = 0;
		ApkDownloadTask task = new ApkDownloadTask(info, dbAccess);
		// Kept before it runs, so an early error finds it to remove.
		tasks.put(info.url, task);
		// download() refuses when the apk already exists at savePath, and the entry is then
		// removed so no idle task stays in the map.
		if (task.download(new TaskListener(info.url, info.name)) == null) {
			tasks.remove(info.url);
			return null;
		}
		return task;
	}

	/** The running download's live info, else the saved row. */
	public final DownloadInfo getDownloadInfo(String url) {
		ApkDownloadTask task = tasks.get(url);
		if (task != null) {
			return task.info;
		}
		return dbAccess.getDownloadInfoByUri(url);
	}

	public final ApkDownloadTask getTask(String url) {
		return tasks.get(url);
	}

	/** The running download, else a stopped one resumed from its saved bytes, else null. */
	public final ApkDownloadTask findDownloadTask(String url) {
		ApkDownloadTask task = tasks.get(url);
		if (task != null) {
			return task;
		}
		DownloadInfo row = dbAccess.getDownloadInfoByUri(url);
		// Only a row left at 1002 is resumed here; rows at 1001 or 1003 are not restarted.
		if (row == null || row.status != 1002) {
			return null;
		}
		task = new ApkDownloadTask(row, dbAccess);
		tasks.put(url, task);
		// start() rereads the row from the database and returns null unless it is still at 1002.
		if (task.start(new TaskListener(url, row.name)) == null) {
			tasks.remove(url);
			return null;
		}
		return task;
	}

	/**
	 * 2 downloading, 3 stopped (resume), 4 downloaded, 6 installed in this version, 7 installed
	 * in another version, 1 nothing yet.
	 */
	public final int getActionCode(String packageName, String url, String apkPackage, int versionCode, String versionName) {
		DownloadInfo row = dbAccess.getDownloadInfoByUri(url);
		if (row != null) {
			// A 1001 row with no running task is offered as a resume (3), the same as 1002.
			if (row.status == 1001 && tasks.containsKey(url)) {
				return 2;
			}
			if (row.status == 1001 || row.status == 1002) {
				return 3;
			}
			if (row.status == 1003) {
				// A finished row whose apk is gone is deleted, and the check falls through to the
				// installed state.
				if (new File(resolvePath(url, apkPackage, versionCode)).exists()) {
					return 4;
				}
				dbAccess.delete(url);
			}
		}
		PackageInfo installed;
		try {
			// The installed lookup uses packageName, while the saved path uses apkPackage.
			installed = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
		// Both versionCode and versionName must match; either one differing gives 7.
		if (installed.versionCode == versionCode && TextUtils.equals(installed.versionName, versionName)) {
			return 6;
		}
		return 7;
	}

	/** Stops and forgets the download, and deletes its row and its apk. */
	public final void deleteRecord(String url, String packageName, int versionCode) {
		dropFailed(url);
		// The task is stopped and the row deleted first, then the apk at the path built from these
		// arguments is deleted.
		new File(resolvePath(url, packageName, versionCode)).delete();
	}

	/** A download that ended without its apk: forgotten, so the tile can start it again. */
	private void dropFailed(String url) {
		ApkDownloadTask task = tasks.remove(url);
		if (task != null) {
			task.delete();
		}
		dbAccess.delete(url);
	}

	/** Turns one download's events into the broadcasts DownloadReceiver handles. */
	private final class TaskListener implements ApkDownloadListener {
		final String url;
		final String name;

		TaskListener(String url, String name) {
			this.url = url;
			this.name = name;
		}

		@Override
		public void onProgress(DownloadInfo info, int nowBytes, int totalBytes) {
			Intent intent = new Intent("com.calvatix.ghost.download.change");
			intent.putExtra("com.calvatix.ghost.extra.nowbytes", nowBytes);
			intent.putExtra("com.calvatix.ghost.extra.totalbytes", totalBytes);
			intent.putExtra("com.calvatix.ghost.extra.uri", info.url);
			context.sendBroadcast(intent);
		}

		@Override
		public void onFinished(DownloadInfo info) {
			// Removed first, so getTask no longer returns this download when receivers react to
			// the broadcast.
			tasks.remove(info.url);
			Intent intent = new Intent("com.calvatix.ghost.download.over");
			intent.putExtra("com.calvatix.ghost.extra.download_info", info);
			context.sendBroadcast(intent);
		}

		@Override
		public void onError(String errorUrl, String errorName) {
			// onError carries its own url and name; onFailed uses the ones captured at
			// construction.
			sendFailed(errorUrl, errorName);
		}

		@Override
		public void onFailed() {
			sendFailed(url, name);
		}

		private void sendFailed(String failedUrl, String failedName) {
			// Dropped before broadcasting, so a receiver that refreshes the tile gets 1, 6 or 7
			// rather than a running state.
			dropFailed(failedUrl);
			Intent intent = new Intent("com.calvatix.ghost.download.failed");
			intent.putExtra("com.calvatix.ghost.extra.uri", failedUrl);
			intent.putExtra("com.calvatix.ghost.extra.name", failedName);
			context.sendBroadcast(intent);
		}
	}
}
