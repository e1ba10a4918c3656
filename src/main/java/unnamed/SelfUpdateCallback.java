/*
 * InstallListener used for self-update. onStart shows a toast naming the package. onSuccess logs
 * the item as a failed install and forwards it to the InstallFailureListener given at
 * construction. Null items are ignored, and exceptions thrown by the listener are caught and
 * printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 *  Self update callback of install failure.
 */
public final class SelfUpdateCallback implements InstallListener {

    private Context context;
    private InstallFailureListener listener;

    /**
     * A null listener only disables the forwarding.
     */
    public SelfUpdateCallback(Context context, InstallFailureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStart(InstallItem appItem) {
        if (appItem != null && appItem.packageName != null) {
            InstallToast.showInstalledToast(appItem.packageName);
        }
    }

    @Override
    public void onSuccess(InstallItem appItem) {
        if (appItem != null) {
            try {
                Logger.log("selfup", appItem.packageName + " install failed! and tag is " + appItem.tag);
                if (listener != null && appItem != null) {
                    listener.onFailed(appItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(InstallItem appItem) {
        if (listener != null && appItem != null) {
            TextUtils.isEmpty(appItem.packageName);
        }
    }

}
