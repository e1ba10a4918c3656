/*
 * Callbacks a download task uses to report errors, failures, progress and completion.
 */
package unnamed;

public interface ApkDownloadListener {
    void onError(String url, String name);

    void onFailed();

    void onProgress(DownloadInfo downloadInfo, int nowBytes, int totalBytes);

    void onFinished(DownloadInfo downloadInfo);
}
