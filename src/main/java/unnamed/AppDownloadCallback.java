package unnamed;

import android.view.View;

/**
 * Updates a grid row and its entry as download events arrive. Events for a url that no longer
 * matches the row leave the view alone.
 */
final class AppDownloadCallback implements ProgressCallback {
	final AppListAdapter adapter;

	AppDownloadCallback(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onFailure(View view, Object tag,
			String url) {
		try {
			// A failure resets the entry to install state 1 and hides the bar.
			adapter.tracker.tryClaim(url);
			if (tag != null) {
				((ServerAppInfo) tag).installState = 1;
			}
			Object listAdapterObj = view.getTag();
			if (listAdapterObj != null && url != null) {
				AppItemHolder holder = (AppItemHolder) listAdapterObj;
				if (url.equals(holder.url)) {
					holder.progressBar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onProgress(View view, Object tag,
			String url, int current, int total) {
		try {
			Object listAdapterObj = view.getTag();
			if (listAdapterObj != null && url != null) {
				AppItemHolder holder = (AppItemHolder) listAdapterObj;
				if (url.equals(holder.url)) {
					int pro = 100;
					// Progress is capped at 90 until current equals total, which shows as 100. For
					// example, 95 of 100 gives 95, which is capped to 90.
					if (current != total) {
						pro = (int) (((double) current / total) * 100.0D);
						if (pro == 100) {
							pro = 100;
						} else if (pro > 90) {
							pro = 90;
						}
					}
					final ServerAppInfo info = (ServerAppInfo) tag;
					// After the cap, pro can only be above 90 when it is 100. That case moves the
					// entry to install state 13 and shows 96.
					if (pro > 90 && info != null) {
						info.installState = 13;
						pro = 96;
					}
					// info is dereferenced here without a null check; the surrounding catch
					// handles a null.
					if (info.installState == 14) {
						pro = 96;
					}
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(pro);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(View view, Object tag,
			String url) {
		try {
			// Success marks the entry as install state 4, which getView shows as a full bar.
			adapter.tracker.tryClaim(url);
			if (tag != null) {
				((ServerAppInfo) tag).installState = 4;
			}
			Object listAdapterObj = view.getTag();
			if (listAdapterObj != null && url != null) {
				AppItemHolder holder = (AppItemHolder) listAdapterObj;
				if (url.equals(holder.url)) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(100);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
