package unnamed;

public interface ApkDownloadListener {
    void onError(String str, String str2);

    void onFailed();

    void onProgress(DownloadInfo downloadInfo, int i, int i2);

    void onUpdate(DownloadInfo downloadInfo);
}
