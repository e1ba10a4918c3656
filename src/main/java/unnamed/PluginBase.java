package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.myapp.tv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the promoted app that PluginListFetcher found, downloads it when asked and hands the apk
 * to the installer. The subclass builds the dialog and hands back its views.
 */
public abstract class PluginBase {
	public Context context;
	/** This app's package name. */
	public String packageName;
	/** This app's channel. */
	public String channel;
	public AppPackageManager manager;
	public PackageManager packageManager;
	/** Set by "cancel"; stops a running download. */
	public boolean cancelled;

	/** Message 0 carries the PluginInfo under "extra_info". */
	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == 0) {
				PluginInfo info = msg.getData().getParcelable("extra_info");
				showPlugin(info);
			}
		}
	};

	public abstract View getCancelButton();

	public abstract Dialog createDialog();

	public abstract View getTitleView();

	public abstract View getOperationContainer();

	public abstract View getProgressContainer();

	public abstract View getDownloadButton();

	public abstract void onProgress(long total, long current);

	protected abstract boolean isNewSerial(int serial);

	public abstract void onPluginError(String msg);

	/** Called with the icon url once the dialog shows. */
	protected void onPluginLoaded(String iconUrl) {
		Logger.log("plugin", "loaded, icon " + iconUrl);
	}

	/** Shows the dialog for a promotion whose serial number is new. */
	final void showPlugin(final PluginInfo info) {
		// A serial that isNewSerial rejects builds no dialog and sets no listeners.
		if (!isNewSerial(info.serial)) {
			return;
		}
		// The view getters run only after createDialog, so they may return views of the dialog
		// just built.
		final Dialog dialog = createDialog();
		((TextView) getTitleView()).setText(info.title);
		TextView downloadButton = (TextView) getDownloadButton();
		// A null or empty text keeps the button's own label.
		if (!TextUtils.isEmpty(info.confirmText)) {
			downloadButton.setText(info.confirmText);
		}
		TextView cancelButton = (TextView) getCancelButton();
		if (!TextUtils.isEmpty(info.cancelText)) {
			cancelButton.setText(info.cancelText);
		}
		// Every show starts from the button row, not from the progress of an earlier download.
		getOperationContainer().setVisibility(View.VISIBLE);
		getProgressContainer().setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.plugin_app_name)).setText(info.name + "\n" + info.summary);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOperationContainer().setVisibility(View.GONE);
				getProgressContainer().setVisibility(View.VISIBLE);
				// download does network I/O, so it runs off the main thread. Its results come back
				// through handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						download(info);
					}
				}).start();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing in this class resets cancelled, so later downloads of this instance stop
				// at once.
				cancelled = true;
				dialog.dismiss();
			}
		});
		dialog.show();
		// Focus is requested after show, once the dialog's views are attached.
		downloadButton.requestFocus();
		onPluginLoaded(info.iconUrl);
	}

	/**
	 * Runs on a background thread: tries the main url, then each fallback url, until one gives a
	 * file whose md5 (when known) matches; then hands it to the installer.
	 */
	final void download(PluginInfo info) {
		ArrayList<String> urls = new ArrayList<String>();
		// The main url is tried first, then the fallbacks in their order.
		urls.add(info.downloadUrl);
		if (info.urls != null) {
			for (String url : info.urls) {
				urls.add(url);
			}
		}
		new File(CurrentPaths.downloadDir).mkdirs();
		// Every url writes this same file. FileOutputStream truncates it, so an earlier try leaves
		// no bytes behind.
		final File file = new File(CurrentPaths.downloadDir + info.packageName + ".apk");
		// The last error set wins. An md5 mismatch on any url keeps the check-failure message,
		// even when later urls fail to fetch.
		String error = "下载失败，请稍后重试";
		for (String url : urls) {
			if (cancelled) {
				// A cancel ends silently: no error is posted and the file is left as it is.
				return;
			}
			if (!fetch(url, file)) {
				continue;
			}
			// This catches a cancel that comes after the last read succeeded.
			if (cancelled) {
				return;
			}
			if (!TextUtils.isEmpty(info.md5)) {
				String md5 = null;
				try {
					md5 = Md5Util.getFileMd5(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null md5 (hashing failed) never matches, so that url counts as failed.
				if (!info.md5.equalsIgnoreCase(md5)) {
					Logger.error("plugin", "md5 differs for " + url + ": " + md5);
					error = "文件校验失败，请稍后重试";
					continue;
				}
			}
			final InstallItem item = new InstallItem();
			item.packageName = info.packageName;
			item.path = file.getAbsolutePath();
			// install runs on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					manager.install(null, item);
				}
			});
			// The file stays for the installer. It is deleted only when every url has failed.
			return;
		}
		file.delete();
		final String message = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				onPluginError(message);
			}
		});
	}

	/** Downloads url into file, posting the progress; false when it fails or is cancelled. */
	private boolean fetch(String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any code but 200 fails this url.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error("plugin", "download " + url + ": " + connection.getResponseCode());
				return false;
			}
			// This is -1 when the server sends no length; onProgress gets that value as is.
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			long current = 0;
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					if (cancelled) {
						// The finally blocks still close both streams and disconnect.
						return false;
					}
					out.write(buffer, 0, len);
					current += len;
					final long done = current;
					// One progress message is posted per read, each for up to 8192 bytes.
					handler.post(new Runnable() {
						@Override
						public void run() {
							onProgress(total, done);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			Logger.error("plugin", "download " + url + ": " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
