package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 代理类
 *
 */
public final class UpdateAgent {
	private static UpdateOptions config = null;
	private static UpdateController listener = null;
	

	/**
	 * set update server url
	 * @param url
	 */
	public static void setUrl(String url) {
		UpdateConfig.url = url;
	}
	/**
	 * show the UpdateDialog when a new version is found.
	 */
	public static void enableDialog() {
		UpdateConfig.showDialog = true;
	}
	/**
	 * check there is the new version on the server 
	 * @param context
	 */
	public static void checkUpdate(Context context) {
		UpdateManager update = new UpdateManager(context,config);
		if (listener!=null) {
			update.controller = listener;
		}
		// setUrl must be called first, or checkUpdate throws.
		if (UpdateConfig.url == null) {
			throw new NullPointerException("update url is null");
		}
		VersionRequest request = new VersionRequest();
		String channel = update.getChannel();
		// The channel parameter is sent only when it is non-empty.
		if (!TextUtils.isEmpty(channel)) {
			request.params.put("channel", channel);
		}
		VersionCheckCallback callback = new VersionCheckCallback(update);
		try {
			// The request runs on the shared executor. A task the executor refuses is only
			// printed.
			ExecutorHolder.getExecutor().execute(new RequestTask(callback, request));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
