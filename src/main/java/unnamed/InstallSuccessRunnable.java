package unnamed;

/**
 * UI-thread step: the downloaded file and signatures check out, so the
 * install is requested through the manager.
 */
final class InstallSuccessRunnable implements Runnable {

    final InstallCheckTask task;

    InstallSuccessRunnable(InstallCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // install starts another background thread for this single item.
        task.manager.install(task.callback, task.item);
    }
}
