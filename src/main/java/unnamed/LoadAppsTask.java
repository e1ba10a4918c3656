package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.myapp.tv.R;
import com.tv.ghost.GhostAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the grid items in the background: first from the server app list, then from the local
 * apps that the server list did not already cover.
 */
public final class LoadAppsTask extends AsyncTask {
	final GhostAct activity;
	private final List<ServerAppInfo> items = new ArrayList<ServerAppInfo>();

	public LoadAppsTask(GhostAct activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] objs) {
		return loadAppList();
	}

	private Void loadAppList() {
		try {
			// The items are built apart from the grid list, which the UI holds; onPostExecute puts
			// them in it on the main thread.
			Log.d("applist", "size " + GhostAct.getApps(activity).size());
			if (GhostAct.getAppList(activity) != null
					&& GhostAct.getAppList(activity).size() > 0) {
				for (ServerAppInfo info : (List<ServerAppInfo>) GhostAct.getAppList(activity)) {
					String pkgString = info.packageName;
					boolean flag = this.activity.app.dataManager.isInstalled(pkgString);
					info.installed = flag;

					boolean hasUpdate = activity.app.dataManager.checkInstallState(info);
					info.hasUpdate = hasUpdate;

					// autoInstall is reset on every load, so the override in InstallTask applies
					// only to entries that were flagged after this point.
					info.autoInstall = false;

					// Installed apps with no update get install state 6. All others take their state from
					// the action code stored in the database.
					if (info.installed && !info.hasUpdate) {
						info.installState = 6;
					} else {
						info.installState = activity.app.database.getActionCode(info.packageName,
								info.url, info.packageName, info.versionCode,
								info.versionName);
					}
					items.add(info);
				}
			}
			Log.d("applist", "size " + GhostAct.getApps(activity).size());
			// The local apps are added whether or not the server list had entries.
			if (GhostAct.getApps(activity).size() > 0) {
				for (ServerAppInfo info : (List<ServerAppInfo>) GhostAct.getApps(activity)) {
					Log.d("applist", "judge " + info.packageName);
					boolean flag = false;
					// Packages are compared by name, which makes this n×m for each load. A
					// local app already in the grid is skipped.
					for (int i = 0; i < items.size(); i++) {
						ServerAppInfo shareZoneInfo = (ServerAppInfo) items.get(i);
						if (shareZoneInfo.packageName.equals(info.packageName)) {
							flag = true;
							break;
						}
					}
					if (!flag) {
						items.add(info);
					}
				}
			} else {
				items.addAll(GhostAct.getApps(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		try {
			GhostAct.getGridItems(activity).clear();
			GhostAct.getGridItems(activity).addAll(items);
			if (GhostAct.getProgressBar(activity) != null) {
				GhostAct.getProgressBar(activity).setVisibility(View.GONE);
			}
			// A non-empty grid clears the error text and sends message 1 with no delay. Otherwise
			// the "no data" text is shown.
			if (GhostAct.getGridItems(activity) != null
					&& GhostAct.getGridItems(activity).size() > 0) {
				GhostAct.getErrorText(activity).setText("");
				GhostAct.getHandler(activity).sendEmptyMessage(1);
			} else {
				GhostAct.getErrorText(activity).setText(
						activity.getString(R.string.app_manager_no_data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
