package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the device and this app, sent as request headers to the store.
 */
public final class DeviceInfo {
	public static String deviceModel = "";
	public static String versionName = "";
	public static String versionCode = "";
	public static String channel = "";

	public static void init(Context context) {
		deviceModel = Build.MODEL;
		channel = ChannelConfig.channel;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = String.valueOf(info.versionName);
			versionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
