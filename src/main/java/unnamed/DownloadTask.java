/*
 * Holds the cancellation flag for one download and starts it. download picks a target directory,
 * creates it if needed, appends the filename and queues a DownloadRunnable that shares this task
 * on the common executor. The dismiss listener and the runnable communicate only through the
 * public cancelled field.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class DownloadTask {
	/**
	 * 是否已取消
	 */
	public boolean cancelled = false;

	/**
	 * 下载文件
	 * @param externalStorage true下载至外存，否则下载至内存
	 * @return 是否已开始下载
	 */
	public boolean download(Context context, String remoteUrl, String filename, DownloadListener listener, boolean externalStorage) {
		String targetUrl = null;
		File targetDir = null;
		// External storage uses the configured download directory, with a separator added if
		// missing, or else DOWNLOAD under the external storage root; otherwise the app's files
		// directory is used. For example, downloadDir /sdcard/upd with filename a.apk gives
		// /sdcard/upd/a.apk.
		if (externalStorage) {
			if (UpdateConfig.downloadDir!=null) {
				targetUrl = UpdateConfig.downloadDir;
				boolean endwithSet = targetUrl.endsWith(File.separator);
				if (!endwithSet) {
					targetUrl = targetUrl + File.separator;
				}
			} else {
				targetUrl = new StringBuilder()
				.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator).append("DOWNLOAD").append(File.separator)
				.toString();
			}
			
		} else {
			targetUrl = context.getFilesDir()+File.separator;
		}
		targetDir = new File(targetUrl);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		targetUrl += filename;
		File target = new File(targetUrl);
		boolean ret = false;
		// A null URL starts nothing and returns false; true only means the runnable was queued,
		// not that the download succeeded.
		if (remoteUrl!=null) {
			DownloadRunnable d = new DownloadRunnable(this, remoteUrl, target, listener);
			ExecutorHolder.getExecutor().execute(d);
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 检查本地文件是否存在，不存在则新建
	 */
	static boolean createFile(File downFile) {
		// Returns true only when a new file was created; it returns false when the file already
		// existed or creation failed.
		downFile.getParentFile().mkdirs();
		boolean rst = false;
		try {
			rst = downFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rst;
	}
}
