/*
 * Sends one GET to a report URL on a worker thread, ignores the response and prints any failure;
 * UpdateHandler queues it after a checksum failure.
 */
package unnamed;

/**
 * 上报文件校验失败的任务
 *
 */
final class ReportTask implements Runnable {
	final UpdateManager updater;
	private final String reportUrl;

	ReportTask(final UpdateManager manager, final String reportUrl) {
		updater = manager;
		this.reportUrl = reportUrl;
	}
	@Override
	public void run() {
		try {
			UpdateHttpClient client = new UpdateHttpClient();
			client.get(reportUrl, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
