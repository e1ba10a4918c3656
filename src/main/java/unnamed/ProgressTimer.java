/*
 * Schedules progress reporting for one task by posting messages to a handler on the main looper.
 * startPolling replaces any pending progress message with an immediate one, stopPolling removes
 * it, and moveFile sends MSG_STOP directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

final class ProgressTimer {
    public final int MSG_PROGRESS = 1;
    public final int MSG_STOP = 2;
    final ApkDownloadTask downloadTask;
    @SuppressLint({"HandlerLeak"})
    Handler handler = new ProgressTimerHandler(this, Looper.getMainLooper());

    ProgressTimer(ApkDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public final void startPolling() {
        this.handler.removeMessages(this.MSG_PROGRESS);
        this.handler.sendEmptyMessage(this.MSG_PROGRESS);
    }

    public final void stopPolling() {
        this.handler.removeMessages(this.MSG_PROGRESS);
    }
}
