package unnamed;

import android.content.pm.PackageManager;

import com.myapp.tv.R;
import com.tv.ghost.application.APPGlobal;

/**
 * Tells the user that a package is being installed.
 */
public final class InstallToast {
	private static InstallToast instance;

	public static InstallToast getInstance() {
		if (instance == null) {
			instance = new InstallToast();
		}
		return instance;
	}

	/** Shows "installing" with the package's label when it is known, else its name; safe from any thread. */
	public static void showInstalledToast(String packageName) {
		APPGlobal context = APPGlobal.instance;
		CharSequence label = packageName;
		try {
			PackageManager pm = context.getPackageManager();
			label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (Exception e) {
		}
		ToastUtil.showToastOnMain(context, context.getString(R.string.apk_installing, label));
	}
}
