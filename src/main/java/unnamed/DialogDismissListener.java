/*
 * Click handler for the dialog's back button. It dismisses the activity's pending dialog only if
 * one exists and is showing.
 */
package unnamed;

import android.view.View;

import com.tv.ghost.GhostAct;

final class DialogDismissListener implements View.OnClickListener {

	final DownloadDialog dialog;

	DialogDismissListener(DownloadDialog parent) {
		this.dialog = parent;
	}

	@Override
	public final void onClick(View view) {
		if (GhostAct.getPendingDialog(this.dialog.activity) != null
				&& GhostAct.getPendingDialog(this.dialog.activity).isShowing()) {
			GhostAct.getPendingDialog(this.dialog.activity).dismiss();
		}
	}
}
