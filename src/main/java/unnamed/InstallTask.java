/*
 * Decides in the background what to do with one ServerAppInfo entry, then does it. It asks the
 * database for an action code and overrides it for autoInstall or silent entries. It then queues a
 * download, installs an APK already on disk, queues a forced install, or re-adds an existing
 * download task. Each path that records work sets the entry to install state 2 and reschedules
 * handler message 1 for 50 ms later. onPostExecute reuses the final code: for 5 and 15 it passes
 * an already downloaded APK to GhostAct.handleDownloadResult.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.myapp.tv.R;
import com.tv.ghost.GhostAct;
import com.tv.ghost.application.APPGlobal;

public final class InstallTask extends AsyncTask {
	final GhostAct activity;

	private ServerAppInfo item;

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs the second only after
	 * the first has returned.
	 */
	private int actionCode;

	public InstallTask(GhostAct activity, ServerAppInfo info) {
		this.activity = activity;
		item = info;
	}

	@Override
	protected final Object doInBackground(Object[] objs) {
		return runTask();
	}

	private Void runTask() {
		boolean flag = false;
		try {
			if (this.item != null) {
				// retriesLeft is set before the lookup, even when none of the switch branches act on
				// the entry.
				this.item.retriesLeft = 1;
				this.actionCode = this.activity.app.database.getActionCode(
						this.item.packageName, this.item.url,
						this.item.packageName, this.item.versionCode,
						this.item.versionName);
				// Action codes above 5 mark the entry as installed. The check uses the code from the
				// database, before the autoInstall or silent overrides below.
				if (this.actionCode > 5) {
					this.item.installed = true;
				} else {
					this.item.installed = false;
				}
				// silent is checked after autoInstall, so an entry with both flags ends with code
				// 15.
				if (this.item.autoInstall) {
					this.actionCode = 5;
				}
				if (this.item.silent) {
					this.actionCode = 15;
				}
				// Codes 1 and 14 download, and 4 and 10 install the APK on disk. 5 and 15 queue a
				// forced install only when no downloaded APK matches the url, package and version.
				// 6 and 7 install if such an APK exists and download otherwise. 2 looks for a
				// recorded task, and 3 and 9 re-add a found task. Any other code does nothing.
				switch (this.actionCode) {
				case 1:
				case 14:
					this.queueDownload();
					break;
				case 10:
				case 4:
					this.startInstall();
					break;
				case 15:
				case 5: {
					InstallItem updateInfo = this.activity.app.dataManager
							.findDownloadedApk(this.item.url, this.item.packageName,
									this.item.versionCode);
					// When the APK is already on disk nothing happens here; onPostExecute passes
					// it on instead.
					flag = updateInfo != null;
					if (!flag) {
						this.queueInstall();
					}
					break;
				}
				case 6:
				case 7:
					flag = APPGlobal.instance.dataManager.findDownloadedApk(
							this.item.url, this.item.packageName,
							this.item.versionCode) != null;
					if (flag) {
						this.startInstall();
					} else {
						this.queueDownload();
					}
					break;
				// Nothing new is queued here. A download already recorded for the url only marks
				// the entry as install state 2 and schedules a refresh.
				case 2:
					try {
						flag = this.activity.app.database
								.getTask(this.item.url) != null;
						if (flag) {
							this.item.installState = 2;
							// Removing any pending message 1 before sending a new one collapses
							// rapid calls into a single refresh 50 ms after the last call.
							GhostAct.getHandler(this.activity).removeMessages(1);
							GhostAct.getHandler(this.activity).sendEmptyMessageDelayed(
									1, 50L);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
				case 9: {
					try {
						ApkDownloadTask task = this.activity.app.database
								.findDownloadTask(this.item.url);
						if (task != null) {
							DownloadInfo info = task.info;
							if (info != null) {
								// The entry's versionName is copied onto the stored DownloadInfo
								// before it is re-added. flag becomes true for any found task,
								// even one with no info.
								info.versionName = this.item.versionName;
								GhostAct.getInstallManager(this.activity).addTask(info);
							}
							flag = true;
						}
						if (flag) {
							this.item.installState = 2;
							GhostAct.getHandler(this.activity).removeMessages(1);
							GhostAct.getHandler(this.activity).sendEmptyMessageDelayed(
									1, 50L);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread. It checks the entry's autoInstall flag again for code 5, or its
		// silent flag for 15, and repeats the downloaded-APK lookup. A found APK is passed on as a
		// new InstallItem built from the entry, not the looked-up one.
		try {
			switch (this.actionCode) {
			case 5:
				if (this.item.autoInstall) {
					InstallItem cachedInfo = this.activity.app.dataManager
							.findDownloadedApk(item.url, this.item.packageName,
									this.item.versionCode);
					boolean isCached = (cachedInfo != null);
					if (isCached) {
						InstallItem updateInfo = new InstallItem(this.item);
						GhostAct.handleDownloadResult(this.activity, item.url,
								updateInfo);
					}
				}
				break;
			case 15:
				if (this.item.silent) {
					InstallItem cachedInfo = this.activity.app.dataManager
							.findDownloadedApk(item.url, this.item.packageName,
									this.item.versionCode);
					boolean isCached = (cachedInfo != null);
					if (isCached) {
						InstallItem updateInfo = new InstallItem(this.item);
						GhostAct.handleDownloadResult(this.activity, item.url,
								updateInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the downloaded APK and fills in its install fields from the entry. If no APK is
	 * found, the field write throws, the outer catch logs it, and no toast appears.
	 */
	private void startInstall() {
		try {
			InstallItem updateInfo = APPGlobal.instance.dataManager.findDownloadedApk(
					this.item.url, this.item.packageName, this.item.versionCode);
			updateInfo.versionName = item.versionName;
			updateInfo.flags = 1;
			updateInfo.apkDownUrl = this.item.url;
			updateInfo.cloudInstallMode = 0;

			InstallManager installManager = GhostAct.getInstallManager(this.activity);
			try {
				// The item is put into installingTasks under its url before startInstall runs. An
				// empty url skips both steps, but the toast is still shown.
				if (!TextUtils.isEmpty(updateInfo.apkDownUrl)) {
					installManager.installingTasks.put(updateInfo.apkDownUrl,
							updateInfo);
					installManager.startInstall(updateInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			ToastUtil.showToastOnMain(this.activity, this.activity.getString(
					R.string.apk_installing, this.item.title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like queueDownload, but it marks the DownloadInfo as forceInstall and carries
	 * alternatePackage. It also hands the install manager a finished-task record instead of adding
	 * a download task.
	 */
	private void queueInstall() {
		boolean flag = false;
		DownloadInfo info = new DownloadInfo();
		info.url = this.item.url;
		info.packageName = this.item.packageName;
		info.fileName = "";
		info.iconUri = this.item.icon;
		info.name = this.item.title;
		info.versionCode = this.item.versionCode;
		info.versionName = this.item.versionName;
		info.forceInstall = true;
		info.alternatePackage = this.item.alternatePackage;
		try {
			ApkDownloadTask task = this.activity.app.database
					.addDownload(info);
			if (task != null) {
				final InstallManager installManager = GhostAct
						.getInstallManager(this.activity);

				final String url = this.item.url;
				final InstallItem fromDownloadInfo = InstallItem
						.fromDownloadInfo(info);
				installManager.putFinishedTask(url, fromDownloadInfo);

				flag = true;
			}
			// Install state 2 and the refresh follow only when the database returned a task for
			// the new download.
			if (flag) {
				this.item.installState = 2;
				GhostAct.getHandler(this.activity).removeMessages(1);
				GhostAct.getHandler(this.activity).sendEmptyMessageDelayed(1, 50L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores a new download in the database. If that yields a task, any installing record for the
	 * url is removed before the download is added to the install manager.
	 */
	private void queueDownload() {
		boolean flag = false;
		DownloadInfo info = new DownloadInfo();
		info.url = this.item.url;
		info.packageName = this.item.packageName;
		info.fileName = "";
		info.iconUri = this.item.icon;
		info.name = this.item.title;
		info.versionCode = this.item.versionCode;
		info.versionName = this.item.versionName;
		try {
			ApkDownloadTask task = this.activity.app.database.addDownload(info);
			if (task != null) {
				GhostAct.getInstallManager(this.activity).removeInstallingTask(
						this.item.url);
				GhostAct.getInstallManager(this.activity).addTask(info);
				flag = true;
			}
			if (flag) {
				this.item.installState = 2;
				GhostAct.getHandler(this.activity).removeMessages(1);
				GhostAct.getHandler(this.activity).sendEmptyMessageDelayed(1, 50L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
