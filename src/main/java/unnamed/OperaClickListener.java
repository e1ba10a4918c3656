package unnamed;

import android.view.View;

/**
 * Forwards clicks on the dialog's action buttons to the registered callback.
 */
final class OperaClickListener implements android.view.View.OnClickListener {
    final OperaDialog dialog;

    OperaClickListener(OperaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The clicked view tells the callback which button was pressed.
     */
    public final void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onAction(view, dialog.callbackData);
        }
    }
}
