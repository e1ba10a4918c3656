/*
 * Callbacks a download reports to: cumulative bytes against the total, then the finished file.
 */
package unnamed;

import java.io.File;

/**
 * 下载监听器
 *
 */
public interface DownloadListener {
	void onProgress(int offset, int total);
	void onFinished(File file);
}
