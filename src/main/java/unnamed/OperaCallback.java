package unnamed;

import android.view.View;

/**
 * Callback invoked when one of the dialog's action buttons is pressed.
 */
public interface OperaCallback {

    /**
     * The view is the pressed button; obj is the dialog's callbackData, which may be null.
     */
    void onAction(View view, Object obj);
}
