package unnamed;

/**
 * One install item: the apk file and the package it must hold.
 */
public final class InstallItem {
	public String packageName;
	public String path;
	public String versionName;
	public int versionCode;
	public String apkDownUrl;
	/** 1: already installed by the cloud, only the listener is told. */
	public int cloudInstallMode;
	/** 1 while the install manager is working on the item. */
	public int serviceUseState;
	/** 1: install as soon as the download has ended. */
	public int downloadEndNextInstall;
	public int flags;
	public int tag;
	/** An installed alternate package that has to go before this one is installed. */
	public String alternatePackage;

	public InstallItem() {
	}

	/** The item for the entry's downloaded apk. */
	public InstallItem(ServerAppInfo info) {
		packageName = info.packageName;
		versionName = info.versionName;
		versionCode = info.versionCode;
		apkDownUrl = info.url;
		path = ApkDownloadManager.resolvePath(info.url, info.packageName, info.versionCode);
		alternatePackage = info.alternatePackage;
		downloadEndNextInstall = 1;
	}

	public static InstallItem fromServerInfo(ServerAppInfo info) {
		return new InstallItem(info);
	}

	public static InstallItem fromDownloadInfo(DownloadInfo info) {
		InstallItem item = InstallManager.toInstallInfo(info);
		item.alternatePackage = info.alternatePackage;
		item.downloadEndNextInstall = 1;
		return item;
	}
}
