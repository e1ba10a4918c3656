package unnamed;

import android.os.Handler;

import java.io.File;

/**
 * Generic installation task
 */
public final class InstallCheckTask implements Runnable {
    final AppPackageManager manager;
    InstallListener callback;
    private Handler handler;
    InstallItem item;

    InstallCheckTask(AppPackageManager mgr, Handler h, InstallListener listener, InstallItem item) {
        manager = mgr;
        handler = h;
        callback = listener;
        this.item = item;
    }
    @Override
    public final void run() {
        // The checks run on the calling thread; only the outcome is posted to the handler.
        File file = new File(item.path);
        if (file.exists()) {
            // The downgrade check runs only when the signatures match.
            boolean isValid = manager.signaturesMatch(item.packageName, item.path)
                && manager.isNotDowngrade(item);

            if (isValid) {
                handler.post(new InstallSuccessRunnable(this));
            }
            else {
                handler.post(new InstallFailureRunnable(this));
            }
        } else {
            handler.post(new MissingFileRunnable(this));
        }
        return;
    }
}
