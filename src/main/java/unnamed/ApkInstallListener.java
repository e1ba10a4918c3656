/*
 * Receives a download's progress and completion for an update package. Progress is turned into a
 * percentage for the dialog's view. On completion the dialog is dismissed, the file's MD5 is
 * compared with the server value when the info asks for it, and a package-install activity is
 * started. A checksum mismatch is not handled here: it is posted as message 2, with the update
 * info, to the owner's handler. Both callbacks do nothing while the owner has no context.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.update.view.UpdateView;

import java.io.File;

/**
 * 安装apk的下载监听器
 */
final class ApkInstallListener implements DownloadListener {
	final UpdateDialogClickListener updater;
	private final AlertDialog dialog;
	private final UpdateInfo info;
	private final UpdateView view;

	ApkInstallListener(final UpdateDialogClickListener updater,
			final AlertDialog dialog, final UpdateInfo sub, final UpdateView view) {
		this.updater = updater;
		this.dialog = dialog;
		info = sub;
		this.view = view;
	}
	@Override
	/**
	 * 完成下载
	 */
	public void onFinished(final File f) {
		// Without a context no activity can be started, so the whole completion step is skipped.
		if (updater.owner.context == null) {
			return;
		}
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (info!=null 
				&& info.needMd5 
				&& !TextUtils.isEmpty(info.md5)) {
			// If the hash computation throws, md5 stays null and can never equal the non-empty
			// expected value, so the file counts as a mismatch.
			String md5 = null;
			try {
				md5 = Md5Util.getFileMd5(f.getAbsolutePath());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (!info.md5.equals(md5)) {
				if (UpdateConfig.debug) {
					Log.e("example_udapte CalvatixUpdateImpl", "md5 = " + md5);
				}
				if (UpdateConfig.debug) {
					Log.e("example_udapte CalvatixUpdateImpl", "sub.getMd5() = " + info.md5);
				}
				// UpdateHandler handles message 2 by showing a toast and, when the info carries a
				// report URL, queuing a ReportTask.
				Message msg = updater.owner.handler.obtainMessage();
				msg.what = 2; //文件校验失败
				msg.obj = info;
				updater.owner.handler.sendMessage(msg);
				return;
			}
		}
		if (f.exists()) {
			try {
				Runtime runtime = Runtime.getRuntime();
				// The directory and file permissions are widened so the system installer, which
				// runs as another process, can read a package saved in app-private storage.
				runtime.exec("chmod 755 "
						+ updater.owner.context.getFilesDir() + File.separator);
				runtime.exec("chmod 644 " + f.getAbsolutePath());
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// This MIME type for Android package archives routes the VIEW intent to the system
				// package installer.
				intent.setDataAndType(Uri.fromFile(f),
						"application/vnd.android.package-archive");
				updater.owner.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	/**
	 * 设置进度
	 */
	public void onProgress(int progress, final int total) {
		if (updater.owner.context == null) {
			return;
		}
		if (progress<0) {
			progress = 0;
		}
		if (progress > total) {
			progress = total;
		}
		// Progress is clamped to 0..total and then scaled to a whole percent, e.g. 512000 of
		// 2048000 bytes gives 51200000 / 2048000 = 25; integer division truncates.
		progress = progress * 100 / total;
		if (dialog!=null && dialog.isShowing()) {
			view.setProgressAsync(progress);
		}
	}
}
