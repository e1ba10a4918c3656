package unnamed;

/**
 * UI-thread step reached when the downloaded apk path does not point to
 * an existing file: the callback is notified without installing anything.
 */
final class MissingFileRunnable implements Runnable {

    final InstallCheckTask task;

    MissingFileRunnable(InstallCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The callback is optional; without one nothing happens.
        if (task.callback != null) {
            task.callback.onSuccess(task.item);
        }
    }
}
