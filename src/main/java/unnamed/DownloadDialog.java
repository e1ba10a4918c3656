/*
 * Download dialog for a plugin, built on PluginBase. createDialog builds the dialog and its view
 * once and stores both on the activity, so later calls return the same dialog. onPluginLoaded
 * fetches the icon in the background. onProgress updates the megabyte counters and the bar and
 * closes the dialog when the download is complete. isNewSerial records each serial it is given in
 * preferences.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.tv.R;
import com.tv.ghost.GhostAct;
import com.tv.plugin.SFProgessBar;

public final class DownloadDialog extends PluginBase {
	final GhostAct activity;
	private TextView appNameView;
	ImageView icon;
	private View downloadButton;
	private View cancelButton;
	private View operationContainer;
	private View progressContainer;
	private TextView progressCurrent;
	private TextView progressTotal;
	private SFProgessBar progressBar;
	private TextView titleView;

	private DownloadDialog(GhostAct act) {
		this.appNameView = null;
		activity = act;
	}

	@Override
	protected final void onPluginLoaded(String iconUrl) {
		super.onPluginLoaded(iconUrl);
		// A new thread is started on each call; BitmapSetter sets the icon later on the main
		// thread.
		new Thread(new BitmapLoader(this, iconUrl)).start();
	}

	@Override
	public final void onPluginError(final String msg) {
		// Error text that arrives before createDialog has inflated the layout, or an empty
		// message, is dropped.
		if (this.appNameView != null && !TextUtils.isEmpty(msg)) {
			this.appNameView.setText(msg);
		}
	}

	@Override
	public final View getCancelButton() {
		// The view getters return null until createDialog has inflated the layout.
		return this.cancelButton;
	}

	@Override
	public final Dialog createDialog() {
		// A dialog is created only if the activity has none. The view is inflated and the
		// child-view fields are filled only if the activity holds no pending view. Otherwise the
		// stored view is reattached to the new dialog as it is.
		if (GhostAct.getPendingDialog(this.activity) == null) {
			// 创建对话框
			GhostAct.setPendingDialog(this.activity, new Dialog(
					this.activity, R.style.dialog));
			// 创建弹出视图
			View dialogView = GhostAct.getPendingView(this.activity);
			if (dialogView == null) {
				dialogView = this.activity.getLayoutInflater().inflate(
						R.layout.layout_dialog_hint, null);
				GhostAct.setPendingView(this.activity, dialogView);
				this.icon = (ImageView) dialogView.findViewById(R.id.plugin_icon);
				this.appNameView = (TextView) dialogView.findViewById(R.id.plugin_app_name);
				this.downloadButton = (Button) dialogView.findViewById(R.id.plugin_download_now);
				this.cancelButton = (Button) dialogView.findViewById(R.id.plugin_download_cancel);
				this.operationContainer = dialogView.findViewById(R.id.plugin_operation_container);
				this.progressContainer = dialogView.findViewById(R.id.plugin_progress_container);
				this.progressCurrent = (TextView) dialogView.findViewById(R.id.plugin_progress_current);
				this.progressTotal = (TextView) dialogView.findViewById(R.id.plugin_progress_total);
				this.progressBar = (SFProgessBar) dialogView.findViewById(R.id.plugin_progressbar);
				this.progressBar.setColor(0xFF24952F, 0xFF000000, 0x00000000);
				this.titleView = ((TextView) dialogView.findViewById(R.id.plugin_title));
				this.appNameView.setLineSpacing(
						(int) ScreenAdapter.getInstance(
								this.activity.getApplicationContext()).scaleHeight(12.0f), 1.0f);

				GhostAct
						.getPendingView(this.activity)
						.findViewById(R.id.plugin_download_back)
						.setOnClickListener(new DialogDismissListener(this));
			}
			// Content view and screen scaling are applied to each newly created dialog, including
			// when the view was reused.
			GhostAct.getPendingDialog(this.activity).setContentView(dialogView);
			ScreenScaler.adaptView(dialogView);
		}
		return GhostAct.getPendingDialog(this.activity);
	}

	@Override
	public final View getTitleView() {
		return this.titleView;
	}

	@Override
	public final View getOperationContainer() {
		return this.operationContainer;
	}

	@Override
	public final View getProgressContainer() {
		return this.progressContainer;
	}

	@Override
	public final void onProgress(long total, long current) {
		// The texts update even when total is 0, but the bar and the dismissal are then skipped so
		// no division by zero occurs. For example, 5,242,880 of 10,485,760 bytes sets the bar to
		// 50.
		final String totalText = String.format("/%1$.2fMB",
				GhostAct.toMegabytes(total));
		final String currentText = String.format("%1$.2f",
				GhostAct.toMegabytes(current));
		this.progressTotal.setText(totalText);
		this.progressCurrent.setText(currentText);
		if (total == 0L) {
			return;
		}
		this.progressBar.setProgress((int) (((float) current / (float) total) * 100.0f));
		// The dialog closes itself once current equals total, if it is still showing. This relies
		// on createDialog having run, since getPendingDialog is dereferenced here.
		if (current == total && GhostAct.getPendingDialog(this.activity).isShowing()) {
			GhostAct.getPendingDialog(this.activity).dismiss();
		}
	}

	@Override
	public final View getDownloadButton() {
		return this.downloadButton;
	}

	@Override
	protected final boolean isNewSerial(final int serial) {
		// The stored serial is overwritten before the comparison is returned. For example, stored
		// 3 and serial 5 gives true and stores 5; then serial 4 gives false and stores 4.
		final int lastSerial = PrefsHelper.getInt(this.activity, "CalvatixAdvSn", 0);
		PrefsHelper.putInt(this.activity, "CalvatixAdvSn", serial);
		return serial > lastSerial;
	}

	public DownloadDialog(GhostAct act, byte paramByte) {
		this(act);
	}
}
