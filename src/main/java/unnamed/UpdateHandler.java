/*
 * Handles the update flow's messages on the handler's thread. Message 2 shows a toast about a
 * failed file check and queues a ReportTask when the attached UpdateInfo has a report URL. Message
 * 0 carries the server's UpdateInfo. It compares the installed versionCode with the offered one
 * and, when the offer is newer, dialogs are enabled and the code is not the ignored one, builds
 * the update dialog. That dialog's confirm, cancel and dismiss listeners are wired around one
 * shared DownloadTask.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.calvatix.update.view.UpdateView;

/**
 * 消息处理类
 *
 */
public final class UpdateHandler extends Handler {
	private UpdateManager updateImpl;
	
	public UpdateHandler(final UpdateManager updateImpl) {
		this.updateImpl = updateImpl;
	}
	@Override
	public void handleMessage(final Message msg) {
		if (updateImpl==null) {
			return;
		}
		switch (msg.what) {
		case 2: //文件校验失败
			if (updateImpl.context!=null) {
				// The toast tells the user that file verification failed and asks them to retry or
				// get support.
				Toast.makeText(updateImpl.context, "文件校验失败，请重试或联系我们获取支持", Toast.LENGTH_LONG).show();
				if (msg.obj!=null 
						&& msg.obj instanceof UpdateInfo) {
					UpdateInfo sub = (UpdateInfo) msg.obj;
					if (sub != null) {
						String reportUrl = sub.reportUrl;
						if (!TextUtils.isEmpty(reportUrl)) {
							ExecutorHolder.getExecutor().execute(new ReportTask(updateImpl, reportUrl));
						}
					}
				}
			}
			break;
		case 0: //有新版本
		{
			UpdateInfo sub = (UpdateInfo) msg.obj;
			UpdateManager manager = updateImpl;
			if (manager.context == null) {
				throw new NullPointerException("context is null");
			}
			if (sub != null) {
				// 0: 普通更新, 1: 无需更新, 2: 强制更新
				int updateType = 1;
				// updateType stays 1 when the installed code is equal or higher or the package
				// lookup fails; a higher server code gives 2 if forced, else 0. For example,
				// installed 10 and offered 12 without force gives 0.
				PackageManager pm = manager.context.getPackageManager();
				try {
					int versionCode = pm.getPackageInfo(manager.context.getPackageName(), 0).versionCode;
					if (versionCode < sub.versionCode) {
						updateType = sub.forceUpdate ? 2 : 0;
					} else if (versionCode < sub.versionCode) {
						updateType = 3;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Forced and normal updates take the same path, including the ignored-version
				// check; -1 is the default when no version has been ignored.
				if (UpdateConfig.showDialog) {
					switch (updateType) {
					case 2:
					case 0:
						if (sub != null) {
							int code = sub.versionCode;
							Context ctx = manager.context;
							int ignoreCode = ctx != null
									? ctx.getSharedPreferences("update_normal_sp", Context.MODE_PRIVATE)
											.getInt("calvatix_ignore_code", -1)
									: -1;
							if (code != ignoreCode) {
								if (manager.context == null) {
									throw new NullPointerException("context is null");
								}
								// The same DownloadTask goes to the confirm listener and the
								// dismiss listener, so closing the dialog sets the cancelled flag
								// of whatever that task downloads.
								DownloadTask task = new DownloadTask();
								AlertDialog dialog = new AlertDialog.Builder(manager.context).create();
								// The dialog is shown before its content view is set, so the
								// custom UpdateView replaces the default alert layout.
								dialog.show();
								UpdateView view = new UpdateView(manager.context);
								WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
								dialog.getWindow().setAttributes(attributes);
								dialog.setContentView(view);
								// The width is the 640-pixel design width scaled to the screen,
								// e.g. 960 on a 1920-wide display, and the height wraps the
								// content.
								dialog.getWindow().setLayout(ScreenAdapter.getInstance(manager.context).scaleWidth(640), WindowManager.LayoutParams.WRAP_CONTENT);
								// The dialog opens in its choice state: buttons visible and the
								// progress area hidden.
								view.buttonLayout.setVisibility(View.VISIBLE);
								view.progressLayout.setVisibility(View.GONE);
								view.setContent(sub.changeLog);
								view.setOnConfirmBtnListener(new UpdateDialogClickListener(manager, dialog, view, sub, task));
								view.setOnCancelBtnListener(new CancelClickListener(manager, sub, dialog));
								view.confirmButton.requestFocus();
								dialog.setOnDismissListener(new DismissListener(manager, task));
							}
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		}
		case 1:
			if (updateImpl.config!=null) {
			}
			break;
		default:
			break;
		}
	}
}
