/*
 * Handles the update dialog's cancel button. It stores the offered version code in the private
 * update preferences as the ignored version, then dismisses the dialog; UpdateHandler reads that
 * value and skips the dialog when the same code is offered again.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

/**
 * 点击取消按钮后的处理类，记录忽略的版本号
 *
 */
final class CancelClickListener implements View.OnClickListener {
	final UpdateManager updater;
	private final UpdateInfo info;
	private final AlertDialog dialog;

	CancelClickListener(final UpdateManager manager, final UpdateInfo sub,
			final AlertDialog dialog) {
		updater = manager;
		info = sub;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// A failure while saving is only printed, so the dialog is still dismissed.
		try {
			int ignorecode = info.versionCode;
			Context ctx = updater.context;
			if (ctx!=null) {
				SharedPreferences sp = ctx.getSharedPreferences("update_normal_sp", Context.MODE_PRIVATE);
				Editor ed = sp.edit();
				ed.putInt("calvatix_ignore_code", ignorecode);
				ed.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
