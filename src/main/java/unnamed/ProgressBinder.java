/*
 * Maps download ids to DownloadSession objects, creating a session on first bind. Each bind
 * registers one progress target under slot 101 and stores the apk item on the session. tryClaim
 * hands off to the session's claimSlot. clearAll empties every session's targets and then drops
 * all sessions. Only each session's targets map is locked; the sessions map itself is not
 * synchronized.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class ProgressBinder {
	
	private HashMap<String, DownloadSession> sessions;
	private Handler handler;

	public ProgressBinder() {
		this.sessions = new HashMap<String, DownloadSession>();
		this.handler=new Handler(Looper.getMainLooper());
	}	
	
	public final boolean clearAll() {
		boolean ret = false;
		try {
			clearTargets();
			sessions.clear();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private boolean clearTargets() {
		boolean ret = false;
		try {
			for (Map.Entry<String, DownloadSession> kv : sessions.entrySet()) {
				DownloadSession session = kv.getValue();
				if (session.targets != null) {
					// Taking the same lock as bind and claimSlot keeps clearing from overlapping
					// them on this map.
					synchronized (session.targets) {
						if (session.targets != null) {
							session.targets.clear();
						}
					}
				}
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public final boolean bind(String dlId, View view, Object tag,
			ProgressCallback callback, InstallItem apkFileInfo) {
		boolean ret = false;
		try {

			DownloadSession session = sessions.get(dlId);
			if (session == null) {
				session = new DownloadSession(this.handler);
				sessions.put(dlId, session);
			}
			if (session != null) {
				synchronized (session.targets) {
					try {
						ProgressTarget target = new ProgressTarget();
						target.tag = tag;
						target.view = view;
						target.callback = callback;
						// Every bind uses key 101, so a new bind replaces the previous view and
						// callback, and 101 is the key claimSlot looks for.
						session.targets.put(101, target);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				session.downloader = null;
				// A known version code carries over: if the stored item has a nonzero code and the
				// new one has 0, the new item takes it, for example stored 42 and new 0 gives 42.
				if (session != null && session.apkInfo != null
						&& session.apkInfo.versionCode != 0
						&& apkFileInfo.versionCode == 0) {
					apkFileInfo.versionCode = session.apkInfo.versionCode;
				}
				session.apkInfo = apkFileInfo;
			}

			// A null apkFileInfo throws here or just above, and the catch turns that into false.
			Logger.log("size", "apkFileInfo.packageName = "
					+ apkFileInfo.packageName + "  code is "+apkFileInfo.versionCode);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * False when no session exists for the id; otherwise the result of claimSlot.
	 */
	public final boolean tryClaim(String dlId) {
		DownloadSession session = sessions.get(dlId);
		if (session != null) {
			return	session.claimSlot();
		}
		return false;
	}

	public final DownloadSession getSession(String packageName)
	{
	    // The argument is used as the sessions key, the same key bind stores under; null or empty
	    // gives null.
	    return TextUtils.isEmpty(packageName) ? null : sessions.get(packageName);
	}
}
