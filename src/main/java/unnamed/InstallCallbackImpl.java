package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Default listener used by AppPackageManager.install(...) when the caller
 * does not provide its own. On failure it posts a short message to the
 * main thread.
 */
final class InstallCallbackImpl implements InstallListener {

    final AppPackageManager manager;

    InstallCallbackImpl(AppPackageManager mgr) {
        manager = mgr;
    }
    @Override
    public final void onStart(InstallItem item) {
        // No toast without a package name.
        if (item == null || item.packageName == null) {
            return;
        }
        InstallToast.showInstalledToast(item.packageName);
        return;
    }
    @Override
    public final void onSuccess(InstallItem item) {
        try {
            // Show a user-visible failure message on the main thread.
            Context context = manager.context;
            String text = item.packageName + " install failed";
            // Posted to the main looper because the listener may be called from a background
            // thread.
            new Handler(Looper.getMainLooper()).post(new ShortToastTask(context, text));
        } catch (Exception e) {
        }
    }
    @Override
    public final void onFailure(InstallItem item) {
        return;
    }
}
