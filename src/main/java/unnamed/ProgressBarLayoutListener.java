/*
 * One-shot layout listener that, after the progress bar's first layout, copies its laid-out width
 * and height into the bar and redraws it.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.tv.ghost.ui.common.UpdateDlProgressBar;

public final class ProgressBarLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    final UpdateDlProgressBar progressBar;
    public ProgressBarLayoutListener(UpdateDlProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    public final void onGlobalLayout() {
        // Removed first, so later layout passes do not run it again.
        progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        UpdateDlProgressBar.setBarWidth(progressBar, progressBar.getWidth());
        UpdateDlProgressBar.setBarHeight(progressBar, progressBar.getHeight());
        progressBar.invalidate();
    }
}
