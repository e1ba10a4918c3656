package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Fetches the store's app list in the background and hands the answer to the callback on the main thread.
 */
public final class AppListRequester {
	static final String LIST_URL = "http://app.store.example/ghost/list";

	public static void fetchAppList(final ResponseCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		ExecutorHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpRequesterResponse response = (HttpRequesterResponse) new HttpRequester().request(LIST_URL, null);
					final String body = response.responseCode == 200 ? response.body.toString() : null;
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onListLoaded(body);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(new BaseException(e));
						}
					});
				}
			}
		});
	}
}
