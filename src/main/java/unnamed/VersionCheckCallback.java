package unnamed;

import android.os.Message;

/**
 * 版本检查的回调，把结果交给UpdateHandler
 */
public final class VersionCheckCallback implements HttpCallback {
	private final UpdateManager manager;

	public VersionCheckCallback(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object object) {
		Message msg = manager.handler.obtainMessage(0, object); //有新版本
		manager.handler.sendMessage(msg);
	}

	@Override
	public void onError(String msg) {
		Logger.error("update", "version check failed: " + msg);
		// Message 1 carries no object, so the handler tells failure from success by what alone.
		manager.handler.sendEmptyMessage(1);
	}
}
