/*
 * Reports the item held by an InstallCheckTask to that task's callback through onSuccess. The path
 * is checked for being empty and for pointing to an existing file, but each branch makes the same
 * call. The call is skipped only when the callback is null, and exceptions are printed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * UI-thread step reached when the signature/downgrade check failed.
 * The callback is notified in every case.
 */
final class InstallFailureRunnable implements Runnable {

    final InstallCheckTask task;

    InstallFailureRunnable(InstallCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(task.item.path)) {
                if (new File(task.item.path).exists()) {
                    if (task.callback != null) {
                        task.callback.onSuccess(task.item);
                    }
                } else {
                    if (task.callback != null) {
                        task.callback.onSuccess(task.item);
                    }
                }
            } else {
                if (task.callback != null) {
                    task.callback.onSuccess(task.item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
