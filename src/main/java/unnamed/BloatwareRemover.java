/*
 * Checks a fixed pair of package names. For each one that is installed and is either a non-system
 * app or an updated system app, it opens the system uninstall screen. Plain system apps and
 * packages that are not installed are skipped. Each removal is a separate activity start, so one
 * confirmation screen is opened per matching package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class BloatwareRemover {
	private final String[] packageNames = new String[] {
			"com.yunos.tv.launchercust",
			"com.yunos.tv.appstore", };
	private Context context;

	public BloatwareRemover(Context context) {
		this.context = context;
	}

	public final void removeBloatware() {
		for (int i = 0; i < this.packageNames.length; i++) {
			PackageInfo pkgInfo = null;
			try {
				pkgInfo = this.context.getPackageManager().getPackageInfo(
						this.packageNames[i], 0);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// 如果安装了，且不是系统应用程序或是升级过的系统应用程序，则删除；如果没有安装，不需要删除。
			boolean shouldRemove = false;
			// A missing package throws NameNotFoundException, which is logged and leaves pkgInfo
			// null, so shouldRemove stays false.
			if (pkgInfo != null) {
				// 判断是否是系统应用程序
				boolean isSystem = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
				if (isSystem) {
					// 判断是否是系统升级应用程序
					boolean isSystemUpdate = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
					if (isSystemUpdate) {
						shouldRemove = true;
					} else {
						shouldRemove = false;
					}
				} else {
					shouldRemove = true;
				}
			}

			if (shouldRemove) {
				uninstallPackage(this.context,
						this.packageNames[i]);
			}
		}
	}

	private static boolean uninstallPackage(Context context, String packageName) {
		boolean successFlag = false;
		try {
			Uri uri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			// NEW_TASK lets a non-activity context start the screen. The result is true once
			// startActivity returns, not once the package is gone, and removeBloatware does not
			// read it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			successFlag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return successFlag;
	}
}
