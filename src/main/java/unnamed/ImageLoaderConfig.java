/*
 * Configures the shared Universal Image Loader instance for the whole app and provides a default
 * set of display options. init must run before any ImageLoader.getInstance() display call, such as
 * the one in AppListAdapter, because the library will not display images with an uninitialised
 * instance.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.myapp.tv.R;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public final class ImageLoaderConfig {
	/**
	 * Unlike the options passed to init, these cache in memory and round corners with radius 20.
	 * They show default_icon while loading, for an empty uri and on failure.
	 */
	public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	private static final String imageDir = Environment
			.getExternalStorageDirectory() + "/tv_ghost/image/";

	public static void init(Context context) {
		File cacheDir = new File(imageDir);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(true)
				.considerExifParams(true).build();

		// Six loader threads run below normal priority. The disk cache holds at most 20 * 1024 *
		// 1024 = 20,971,520 bytes in MD5-named files, memory keeps one size per image, and LIFO
		// order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)

		.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(6)

		.discCache(
				new TotalSizeLimitedDiscCache(
				// 文件将要缓存的路径
						cacheDir,
						// 文件名产生器
						new Md5FileNameGenerator(),
						// 磁盘缓存总大小 20MB
						20 * 1024 * 1024))

				.denyCacheImageMultipleSizesInMemory()

		// 设置为LIFO策略
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		// 全局的ImageLoader配置意味着覆盖整个应用.
		ImageLoader.getInstance().init(config);
	}
}
