/*
 * Binds a list of ServerAppInfo entries to grid rows, reusing recycled rows through an
 * AppItemHolder stored as the view tag. For each row getView takes one of three paths. A normal
 * entry gets a title, a remote icon, a status badge and a progress bar chosen by its installState.
 * An ignored entry is drawn from the locally installed package, and a null entry gets blank text
 * and the default icon. Entries in install state 2 or 3 are handed to the shared ProgressBinder
 * with an AppDownloadCallback, which later updates that row's bar and the entry's state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myapp.tv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tv.ghost.application.APPGlobal;
import com.tv.ghost.ui.common.UpdateDlProgressBar;

import java.util.List;

/**
 * List adapter for the app grid. Each row shows a title, icon, status badge and download progress,
 * based on the entry's flags and install state.
 */
public final class AppListAdapter extends BaseAdapter {
	private Context context;
	private List<ServerAppInfo> items;
	private LayoutInflater inflater;
	/**
	 * Package-visible so AppDownloadCallback can call tryClaim on it through the adapter when a
	 * download ends; getView binds rows to it.
	 */
	ProgressBinder tracker;
	private final DisplayImageOptions imageOptions;

	public AppListAdapter(Context ctx, ProgressBinder progressBinder,
			List<ServerAppInfo> items) {
		// Icons are cached on disk only, not in memory, and drawn with 4-pixel rounded corners. An
		// empty uri or a failed load falls back to default_icon.
		this.imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(4)).build();
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.tracker = progressBinder;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The id is just the position, so it follows the slot rather than the entry when the list
		// changes.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
									   final ViewGroup parent) {
		View localView = convertView;
		AppItemHolder holder = null;
		// 开始行
		if (localView == null) {
			// A new row is inflated once, its views are looked up into a holder, and the holder is
			// stored as the view's tag. Recycled rows reuse that holder.
			holder = new AppItemHolder(this);
			localView = this.inflater.inflate(
					R.layout.list_item_ghost_install, null);
			holder.mainLayout = (RelativeLayout) localView
					.findViewById(R.id.ghost_item_main);
			holder.iconView = (ImageView) localView
					.findViewById(R.id.ghost_item_icon);
			holder.upSignView = (ImageView) localView
					.findViewById(R.id.ghost_item_up_sign);
			holder.downSignView = (ImageView) localView
					.findViewById(R.id.ghost_item_down_sign);
			holder.infoView = (TextView) localView
					.findViewById(R.id.ghost_item_info);
			holder.progressBar = (UpdateDlProgressBar) localView
					.findViewById(R.id.ghost_item_progressbar);
			// Screen scaling and the progress drawable are applied only when the row is first
			// built, because a recycled row keeps them.
			ScreenScaler.adaptView(holder.mainLayout);
			holder.progressBar.setProgressDrawable(this.context
					.getResources().getDrawable(
							R.drawable.layer_dl_item_progressbar));
			localView.setTag(holder);
		} else {
			holder = (AppItemHolder) localView.getTag();
		}

		// 将localView刷新成各个item
		final ServerAppInfo info = this.items.get(position);
		// holder.url is set before anything else, so callbacks bound earlier to this recycled row
		// ignore events whose url belongs to another entry. Ignored entries take the next branch
		// and null entries the last one.
		if (info != null && !info.ignored) {
			// 刷新行附加信息
			holder.url = info.url;
			// 标题
			if (TextUtils.isEmpty(info.title)) {
				holder.infoView.setText("");
			} else {
				holder.infoView.setText(info.title.trim());
			}
			// 图标
			if (!TextUtils.isEmpty(info.icon)) {
				ImageLoader.getInstance().displayImage(info.icon,
						holder.iconView, this.imageOptions);
			} else {
				holder.iconView.setImageResource(R.drawable.default_icon);
			}
			// 状态
			if (info.installed) {
				// The washed badge shows for installed entries that have an update or autoInstall,
				// and for uninstalled autoInstall entries. Installed entries with neither flag get
				// the installed badge, and all others get no badge.
				if (info.hasUpdate || info.autoInstall) {
					holder.upSignView
							.setImageResource(R.drawable.icon_washed);
				} else {
					holder.upSignView
							.setImageResource(R.drawable.ghost_install_item_sign_installed);
				}
			} else if (info.autoInstall) {
				holder.upSignView.setImageResource(R.drawable.icon_washed);
			} else {
				holder.upSignView.setImageDrawable(null);
			}
			// 进度条
			holder.progressBar.setVisibility(View.GONE);
			try {
				// The bar was just hidden, so a recycled row never keeps a stale bar. States 2 and
				// 3 show the stored download fraction and bind for live updates, states 4 and 10
				// show a full bar, and any other state leaves the bar hidden.
				switch (info.installState) {
				case 2:
				case 3:
					holder.progressBar.setVisibility(View.VISIBLE);
					// 进度
					try {
						final DownloadInfo downInfo = APPGlobal.instance.database
								.getDownloadInfo(info.url);
						if (downInfo != null) {
							int pro = 0;
							// A zero total keeps pro at 0 instead of dividing. For example,
							// 3,000,000 of 12,000,000 bytes gives 25.
							if (downInfo.totalBytes != 0L) {
								pro = (int) ((double) downInfo.downloadedBytes
										/ downInfo.totalBytes * 100.0D);
							}
							holder.progressBar.setProgress(pro);
						}
					} catch (final Exception e) {
					}
					// Binding happens even when the database lookup above threw, so the row still
					// gets later updates. The callback finds the holder again through this view's
					// tag.
					this.tracker.bind(info.url, localView, info,
							new AppDownloadCallback(this),
							new InstallItem(info));
					break;
				case 10:
				case 4:
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(100);
					break;
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else if (info != null && info.ignored) {
			// The row no longer follows the download of the entry it showed before.
			holder.url = info.url;
			// If the package is not installed, the lookup exception is logged, and only holder.url
			// changes for this row.
			PackageInfo pkgInfo = null;
			try {
				pkgInfo = context.getPackageManager().getPackageInfo(
						info.packageName, 0);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (pkgInfo != null) {
				final Drawable icon = pkgInfo.applicationInfo.loadIcon(context
						.getPackageManager());
				holder.iconView.setImageDrawable(icon);
				holder.infoView.setText(pkgInfo.applicationInfo
						.loadLabel(context.getPackageManager()));
				holder.upSignView.setImageDrawable(null);
				holder.progressBar.setVisibility(View.GONE);
			}
		} else {
			holder.infoView.setText("");
			holder.iconView.setImageResource(R.drawable.default_icon);
		}
		return localView;
	}
}
