package unnamed;

import android.view.ViewGroup;

import com.tv.ghost.ui.view.ButtonPreference;

/**
 * Adds the button view of a {@link ButtonPreference} to the preference layout,
 * filling the parent in both directions.
 */
public final class ButtonAddRunnable implements Runnable {
    final ButtonPreference preference;

    public ButtonAddRunnable(ButtonPreference preference) {
        this.preference = preference;
    }

    /**
     * The button view fills the layout in both directions.
     */
    public final void run() {
        android.widget.LinearLayout.LayoutParams layoutparams =
                new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preference.addView(ButtonPreference.getButtonView(preference), layoutparams);
    }
}
