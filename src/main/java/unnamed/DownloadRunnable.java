/*
 * Downloads one URL into a target file on a worker thread. It opens an HTTP connection, continues
 * only on status 200, recreates the target file sized to the content length and copies the body in
 * chunks, reporting cumulative bytes after each chunk. The shared task's cancelled flag is checked
 * after each read; once it is set, copying stops and onFinished is skipped. Errors are printed
 * rather than thrown, and a failure while copying returns without notifying the listener.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable implements Runnable {
	final DownloadTask task;
	private final String url;
	private final File target;
	private final DownloadListener listener;

	DownloadRunnable(final DownloadTask downloadTask, final String url,
			final File target, final DownloadListener listener) {
		task = downloadTask;
		this.url = url;
		this.target = target;
		this.listener = listener;
	}
	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (connection!=null) {
			InputStream httpInputStream = null;
			RandomAccessFile outFile = null;
			// The buffer holds 100 KB per read; a read may return fewer bytes, so only getLen
			// bytes are written each time.
			byte[] buffer = new byte[102400];
			// Stays 0 if getResponseCode throws, which sends control into the non-200 branch that
			// only disconnects.
			int httpResponseCode = 0;
			try {
				httpResponseCode = connection.getResponseCode();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (httpResponseCode != 200) {
				connection.disconnect();
			} else {
				int len = connection.getContentLength();
				// Deleting and recreating the file makes the download start from a new, empty
				// file.
				if (target.exists()) {
					target.delete();
				}
				DownloadTask.createFile(target);
				try {
					outFile = new RandomAccessFile(target,"rw");
					outFile.setLength(len);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					httpInputStream = connection.getInputStream();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (httpInputStream != null) {
					try {
						int seekValue = 0;
						int getLen = 0;
						while ((getLen = httpInputStream.read(buffer))!=-1) {
							if (task.cancelled) {
								break;
							}
							// seekValue counts the bytes written so far, so each chunk lands right
							// after the previous one; chunks of 102400 and 50000 bytes leave
							// seekValue at 152400, the value reported as progress.
							outFile.seek(seekValue);
							outFile.write(buffer, 0, getLen);
							
							seekValue += getLen;
							
							if (listener!=null) {
								listener.onProgress(seekValue, len);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Returning here still runs the finally block, which closes the file and
						// disconnects, but skips onFinished.
						return;
					} finally {
						if (outFile!=null) {
							try {
								outFile.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						connection.disconnect();
					}
					if (listener!=null) {
						// Checked again because cancellation breaks out of the loop the same way
						// end of stream does.
						if (!task.cancelled) {
							listener.onFinished(target);
						}
					}
				}
			}
		}
	}
}
