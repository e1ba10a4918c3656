package unnamed;

import android.content.Context;

/**
 * Install statistics. There is no statistics server: the event is logged.
 */
public final class StatsDispatcher {

	/** installEvent: true for install events (PackageChangeReceiver, InstallManager), false for a download start. */
	public static void dispatch(boolean installEvent, Context context, int type, String packageName) {
		// Nothing is sent or stored; the event only reaches the log.
		Logger.info("StatsDispatcher", (installEvent ? "install" : "download") + " event " + type + " package " + packageName);
	}
}
