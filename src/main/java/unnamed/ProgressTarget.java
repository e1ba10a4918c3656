/*
 * Holder pairing a view and tag with the callback DownloadSession notifies for them.
 */
package unnamed;

import android.view.View;

final class ProgressTarget {
	
	public ProgressCallback callback;
	public Object tag;
	public View view;

}
