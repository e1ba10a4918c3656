/*
 * Runs on the main looper and turns timer messages into listener callbacks. Message 1 reports the
 * task's current byte counts and reposts itself every 800 ms. Message 2 reports completion.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressTimerHandler extends Handler {
    final ProgressTimer progressTimer;

    ProgressTimerHandler(ProgressTimer progressTimer, Looper looper) {
        super(looper);
        this.progressTimer = progressTimer;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.progressTimer.downloadTask.listener != null) {
                    this.progressTimer.downloadTask.listener.onProgress(this.progressTimer.downloadTask.info, (int) this.progressTimer.downloadTask.info.downloadedBytes, (int) this.progressTimer.downloadTask.info.totalBytes);
                }
                // Polling continues while the counts differ or nothing has been downloaded; for
                // example, 0 of 0 keeps polling, 400 of 1000 keeps polling, and 1000 of 1000
                // stops.
                if (this.progressTimer.downloadTask.info == null || this.progressTimer.downloadTask.info.downloadedBytes != this.progressTimer.downloadTask.info.totalBytes || this.progressTimer.downloadTask.info.downloadedBytes == 0) {
                    sendEmptyMessageDelayed(this.progressTimer.MSG_PROGRESS, 800);
                    return;
                } else {
                    this.progressTimer.stopPolling();
                    return;
                }
            case 2:
                // Sent by moveFile after a successful copy; it passes the task's current info to
                // onFinished.
                if (this.progressTimer.downloadTask.listener != null) {
                    this.progressTimer.downloadTask.listener.onFinished(this.progressTimer.downloadTask.info);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
