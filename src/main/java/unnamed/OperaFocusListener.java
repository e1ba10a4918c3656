/*
 * Moves the dialog's frame to the focus rect of a view that gains focus, provided the view
 * implements FocusItem. A loss of focus, or any other view, leaves the frame untouched.
 */
package unnamed;

import android.view.View;

/**
 * Moves the dialog's focus frame to whichever child gained focus.
 */
final class OperaFocusListener implements android.view.View.OnFocusChangeListener {
    final OperaDialog dialog;

    OperaFocusListener(OperaDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && (view instanceof FocusItem)) {
            FocusItem item = (FocusItem) view;
            dialog.focusView.moveFocusTo(item.getFocusRect());
            return;
        }
    }
}
