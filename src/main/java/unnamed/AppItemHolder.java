/*
 * Holds the views of one inflated grid row and is kept as that row's tag, so getView and the
 * progress callbacks can reach them without searching the view tree again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.ghost.ui.common.UpdateDlProgressBar;

final class AppItemHolder {
	final AppListAdapter adapter;
	/** The entry's url; the callbacks match on it. */
	public String url;
	public ImageView iconView;
	public ImageView upSignView;
	public ImageView downSignView;
	public TextView infoView;
	public UpdateDlProgressBar progressBar;
	public RelativeLayout mainLayout;

	AppItemHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
