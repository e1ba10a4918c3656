/*
 * Listener that DownloadSession calls with each target's view and tag plus the download id, for
 * progress counts, success and failure.
 */
package unnamed;

import android.view.View;

public interface ProgressCallback {
	public void onSuccess(View view, Object tag,final String dlId);

    public void onProgress(View view, Object tag,final String dlId, int current, int total);

    public void onFailure(View view, Object tag,final String dlId);
}
