package unnamed;

import android.view.View;

/**
 * Closes the dialog when the confirm button is clicked.
 */
final class DismissClickListener implements android.view.View.OnClickListener {
    /**
     * The dialog that is dismissed on any click.
     */
    final ToastDialog dialog;

    DismissClickListener(ToastDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
