package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.calvatix.update.view.UpdateView;

/**
 * 点击确认按钮后开始下载新版本
 */
final class UpdateDialogClickListener implements View.OnClickListener {
	final UpdateManager owner;
	private final AlertDialog dialog;
	private final UpdateView view;
	private final UpdateInfo info;
	private final DownloadTask task;

	UpdateDialogClickListener(final UpdateManager manager, final AlertDialog dialog,
			final UpdateView view, final UpdateInfo sub, final DownloadTask task) {
		owner = manager;
		this.dialog = dialog;
		this.view = view;
		info = sub;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Buttons are hidden and progress is shown before the download starts.
		view.buttonLayout.setVisibility(View.GONE);
		view.progressLayout.setVisibility(View.VISIBLE);
		// Internal storage: ApkInstallListener makes the files dir readable for the installer.
		task.download(owner.context, info.updateUrl, "update_" + info.versionCode + ".apk",
				new ApkInstallListener(this, dialog, info, view), false);
	}
}
