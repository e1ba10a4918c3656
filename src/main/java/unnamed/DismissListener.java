/*
 * Marks the dialog's download task as cancelled whenever the dialog goes away, however it was
 * closed; the download loop checks this flag on each chunk, stops, and skips onFinished.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 显示对话框后，dialog消失的监听
 *
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager updater;
	private final DownloadTask downloadTask;

	DismissListener(final UpdateManager manager,
			final DownloadTask downloadTask) {
		updater = manager;
		this.downloadTask = downloadTask;
	}
	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (downloadTask!=null) {
			downloadTask.cancelled = true;
		}
	}
}
