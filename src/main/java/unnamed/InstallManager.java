/*
 * Keeps maps of install items keyed by download url, converts DownloadInfo into InstallItem and
 * starts installs. startInstall marks an item with serviceUseState 1 so it cannot start twice
 * until releaseTask or onFailed resets it. A cloud-mode item reports success at once. Otherwise
 * the install runs in InstallCheckTask on a new thread when a handler is set, and directly
 * otherwise. Successful installs are recorded in the database once per package. On failure the
 * package is uninstalled if its apk is still found and it is installed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tv.ghost.application.APPGlobal;

import java.io.File;
import java.util.HashMap;

public final class InstallManager implements InstallFailureListener {
	
	/**
	 * Keyed by download url; the first item registered for a url stays until removed.
	 */
	public HashMap<String, InstallItem> installingTasks = new HashMap<String, InstallItem>();
	public HashMap<String, InstallItem> waitingTasks = new HashMap<String, InstallItem>();
	/**
	 * Unlike installingTasks, a repeated url overwrites the stored item.
	 */
	public HashMap<String, InstallItem> finishedTasks = new HashMap<String, InstallItem>();
	private SelfUpdateCallback installer;
	private InstallMode installMode;
	public Context context;
	public Handler handler;
	private InstallRecordDao dao;
	
	public InstallManager(Context context)
	{
		this.handler = new MainThreadHandler(this, Looper.getMainLooper());
		this.context = context;
		this.installer= new SelfUpdateCallback(context, this);
		this.installMode = new InstallMode(context);
		this.dao = new InstallRecordDao(GhostDbHelper.getInstance(context).getWritableDatabase());
	}
	
	public final void addTask(DownloadInfo downloadInfo)
	{
		try
		{
			InstallItem info = null;
			if(downloadInfo!=null)
			{
				info = toInstallInfo(downloadInfo);
				// Stored under the download url, the same key that cancelInstall and
				// startInstall(String) look up.
				putInstallingTask(downloadInfo.url, info);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	public final void putInstallingTask(String dlId, InstallItem apkInfo)
	{
		try
		{
			// Null or empty ids are ignored, and a url already present keeps its existing item.
			if ((!TextUtils.isEmpty(dlId)) && (!this.installingTasks.containsKey(dlId)))
			{
				installingTasks.put(dlId, apkInfo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void putFinishedTask(String dlId, InstallItem apkInfo)
	{
		try
		{
			if (!TextUtils.isEmpty(dlId))
			{
				finishedTasks.put(dlId, apkInfo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void removeInstallingTask(String dlId)
	{
		try
		{
			if (!TextUtils.isEmpty(dlId))
			{
				this.installingTasks.remove(dlId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void cancelInstall(String dlId)
	{
		try{
			
			// Ids that were never registered are ignored.
			if(!installingTasks.containsKey(dlId))return;
			InstallItem task = installingTasks.get(dlId);
			if(task!=null)
			{
				// An item flagged downloadEndNextInstall == 1 is started and stays registered; any
				// other item, or a null entry, is removed from installingTasks.
				if (task.downloadEndNextInstall == 1) {
					startInstall(task);
				}
				else
				{
					installingTasks.remove(dlId);
				}
			}
			else
			{
				installingTasks.remove(dlId);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void saveInstallRecord(InstallItem info)
	{
		try {
			if (this.dao == null) {
				this.dao = new InstallRecordDao(
						GhostDbHelper.getInstance(this.context)
								.getWritableDatabase());
			}
			// Only a package with no stored record is reported as stats event 7 and recorded; a
			// package already stored is left unchanged.
			if (this.dao.queryByPackage(info.packageName) == null) {

				StatsDispatcher.dispatch(true, this.context, 7,
						info.packageName);
				
				InstallRecord record = new InstallRecord();
				record.packageName = info.packageName;
				record.versionCode = info.versionCode;
				record.versionName = info.versionName;
				// Epoch milliseconds stored as decimal text.
				record.updateTime = System.currentTimeMillis() + "";

				try {
					this.dao.delete(record);
					this.dao.insert(record);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
	
	public static void deleteApkFile(InstallItem info)
	{
		try {
			
			// A null or empty path returns at once, and so does any path whose lower-case form
			// contains /mnt/usb, so such files are kept.
			if (TextUtils.isEmpty(info.path) || info.path.toLowerCase().contains("/mnt/usb")) {
				return;
			}
			File delFile = new File(info.path);
			if ((delFile.isFile()) && (delFile.exists())) {
				boolean deleted = delFile.delete();
				if (deleted)
				{
					Logger.log("update",	"service 删除单个文件 " + info.packageName + " 成功！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Null input gives null; cloudInstallMode 0 sends the item down the InstallCheckTask or direct
	 * route in startInstall.
	 */
	public static InstallItem toInstallInfo(DownloadInfo info)
	{
		InstallItem uInfo = null;
		if(info != null)
		{
			uInfo  = new InstallItem();
			try {
				uInfo.packageName=info.packageName;
				uInfo.path = info.savePath;
				uInfo.versionName = info.versionName;
				uInfo.versionCode = info.versionCode;
				uInfo.apkDownUrl = info.url;
				uInfo.cloudInstallMode = 0;
				return uInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return uInfo;
	}
	
	public final void startInstall(InstallItem info) {
		// A second call for an item already at serviceUseState 1 returns here until releaseTask or
		// onFailed sets it back to 0.
		if (info==null || info.serviceUseState == 1)
		{
			return;
		}
		info.serviceUseState = 1;
		// The global package manager gets this manager's InstallMode before any install route
		// runs.
		APPGlobal.instance.dataManager.installMode=this.installMode;

		AppPackageManager appManager = APPGlobal.instance.dataManager;
		try {
			
			Logger.log("size", "run  installApk " + info.packageName);

			if (info == null) {
				return;
			}
			// Cloud mode 1 does not install anything and reports success to the callback at once.
			if (info.cloudInstallMode == 1) {
				if(installer!=null)
				installer.onSuccess(info);
			} else if (handler!=null){
				Thread thread = new Thread(new InstallCheckTask(appManager,handler, installer, info));
				thread.start();
			}
			else
			{
				appManager.install(installer,info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/** Installs the installing task registered under that download url. */
	public final void startInstall(String dlId) {
		// An unknown url gives null, which the overload ignores.
		startInstall(installingTasks.get(dlId));
	}

	/** The install is over: the task is free again and its apk is deleted. */
	static void releaseTask(InstallItem task) {
		task.serviceUseState = 0;
		deleteApkFile(task);
	}

	void notifyInstalled(InstallItem task) {
		// Delegates to saveInstallRecord, which skips packages already recorded.
		saveInstallRecord(task);
	}

	/** Registers the task as installing under its download url and starts it. */
	void submitInstall(InstallItem task) {
		putInstallingTask(task.apkDownUrl, task);
		startInstall(task);
	}
	
	

	@Override
	public final void onFailed(InstallItem info) {
		Logger.log("ServiceInstallManager", "安装失败,尝试卸载后重装");
		// Clears the in-progress mark so startInstall accepts this item again.
		info.serviceUseState = 0;

		// Uninstalls only when the downloaded apk for this url, package and version code is still
		// found and the package is currently installed; nothing is reinstalled here.
		boolean delFileExist = APPGlobal.instance.dataManager.findDownloadedApk(info.apkDownUrl, info.packageName,info.versionCode) != null;
		if ((delFileExist)
				&& (APPGlobal.instance.dataManager.isInstalled(info.packageName))) {
			AppPackageManager.uninstall(new InstallMode(context),context,info.packageName);
		}
	}

}
