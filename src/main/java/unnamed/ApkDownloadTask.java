/*
 * Downloads an APK over HTTP into a temp file named after the URL's last path segment, then copies
 * it to the record's save path and deletes the temp file. download() starts afresh: it writes the
 * record into the download table, expects a 200 response and writes from offset zero. start()
 * resumes: it reloads the record by URL, sends a Range header from downloadedBytes and expects a
 * 206. Both run the transfer on the shared executor and update info.downloadedBytes after each
 * read; ProgressTimer polls that count on the main thread to call onProgress. The cancelled flag,
 * set by delete(), ends the read loop, and a successful move sends the stop message that leads to
 * onFinished.
 */
package unnamed;

import android.text.TextUtils;

import com.tv.ghost.application.APPGlobal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

public final class ApkDownloadTask {
    public boolean allowResume;
    /**
     * Set by delete() and reset to false at the start of each worker run; the read loops check it
     * between chunks and, when it is true, close their streams, stop polling and return.
     */
    boolean cancelled = false;
    DownloadDao dbHelper;
    /**
     * Read by the worker thread and by ProgressTimerHandler on the main thread; start() may
     * replace it with the copy reloaded from the database.
     */
    public DownloadInfo info;
    /**
     * Set by start(), or by the worker launched from download(); the worker uses it for errors and
     * the handler uses it for progress and finish callbacks.
     */
    ApkDownloadListener listener;
    ProgressTimer progressTimer;

    public ApkDownloadTask(DownloadInfo info, DownloadDao dao) {
        this.info = info;
        this.dbHelper = dao;
        this.allowResume = this.info.resumable;
        // The timer keeps a reference to this task so its handler can read info and listener.
        this.progressTimer = new ProgressTimer(this);
    }

    /**
     * Sets status 1002, removes the row whose uri matches, raises the cancelled flag so a running
     * loop stops at its next chunk, stops progress messages, and deletes both the temp file and
     * the saved APK. Returns false only if one of these steps throws; deleteFile catches its own
     * errors, so file problems never make it return false.
     */
    public final boolean delete() {
        boolean deleted;
        try {
            this.info.status = 1002;
            if (this.dbHelper != null) {
                this.dbHelper.openHelper.getWritableDatabase().delete(DownloadTable.getTableName(), "uri = ?", new String[]{this.info.url});
            }
            this.cancelled = true;
            this.progressTimer.stopPolling();
            deleteFile(StoragePaths.tempDir + getFileName(this.info.url));
            deleteFile(this.info.savePath);
            deleted = true;
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /**
     * Deletes a regular file if one is present and logs the path. Empty or null paths and
     * directories are ignored, and errors are printed rather than thrown, so callers cannot tell
     * whether anything was removed.
     */
    private static void deleteFile(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                    Logger.info("update", "删除单个文件 " + path + " 成功！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Resumes a download and returns this as soon as the transfer is queued. It returns null if no
     * record is stored under the URL, if the stored status is not 1002, or if the temp file cannot
     * be created. The listener is stored before the status check, so it is kept even when null is
     * returned.
     */
    public final ApkDownloadTask start(ApkDownloadListener downloadListener) {
        if (this.info != null && this.dbHelper != null) {
            // The stored row replaces the in-memory record, so the resume offset and status come
            // from the database; a null lookup result makes the next check return null.
            this.info = this.dbHelper.getDownloadInfoByUri(this.info.url);
        }
        if (this.info == null) {
            return null;
        }
        this.listener = downloadListener;
        if (this.info.status != 1002) {
            return null;
        }
        try {
            if (this.info != null) {
                File file = new File(StoragePaths.tempDir + getFileName(this.info.url));
                // A missing temp file means no bytes are saved, so the offset is reset to zero
                // after the file is created. An existing temp file keeps the stored
                // downloadedBytes as the offset.
                if (!file.exists()) {
                    if (!createFile(file)) {
                        if (downloadListener != null) {
                            downloadListener.onFailed();
                        }
                        return null;
                    }
                    this.info.downloadedBytes = 0;
                }
                // The status is saved before the worker is queued, so the row shows 1001 while the
                // transfer runs.
                this.info.status = 1001;
                if (this.dbHelper != null) {
                    this.dbHelper.updateProgress(this.info);
                }
                final String url = this.info.url;
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        HttpURLConnection httpURLConnection;
                        int responseCode;
                        InputStream inputStream = null;
                        // Polling starts before the connection opens, so onProgress fires on the
                        // main thread even if the request later fails.
                        ApkDownloadTask.this.cancelled = false;
                        ApkDownloadTask.this.progressTimer.startPolling();
                        try {
                            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ApkDownloadTask.this.listener != null) {
                                ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                            }
                            // With no connection, the rest of the run is skipped.
                            httpURLConnection = null;
                        }
                        if (httpURLConnection != null) {
                            // Resumes from the bytes already saved in the temp file
                            httpURLConnection.addRequestProperty("Range", "bytes=" + ApkDownloadTask.this.info.downloadedBytes + "-");
                            // Requests under this CDN prefix also carry a Referer and the device
                            // model, app version name and code, and channel from DeviceInfo.
                            if (ApkDownloadTask.this.info.url.startsWith("http://apps.cdn.example")) {
                                httpURLConnection.addRequestProperty("Referer", "http://app.store.example");
                                httpURLConnection.addRequestProperty("X-Device", DeviceInfo.deviceModel);
                                httpURLConnection.addRequestProperty("X-VersionName", DeviceInfo.versionName);
                                httpURLConnection.addRequestProperty("X-VersionCode", DeviceInfo.versionCode);
                                httpURLConnection.addRequestProperty("X-Channel", DeviceInfo.channel);
                            }
                            try {
                                responseCode = httpURLConnection.getResponseCode();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                // A failed status read becomes 0, which the 206 check below treats
                                // like any other unexpected code.
                                responseCode = 0;
                            }
                            // Only 206 Partial Content shows the server honoured the Range header
                            // and is sending the bytes after the offset. Any other code is
                            // reported through onError and the run ends.
                            if (responseCode != 206) {
                                httpURLConnection.disconnect();
                                if (ApkDownloadTask.this.listener != null) {
                                    ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                                    return;
                                }
                                return;
                            }
                            File tempFile = new File(StoragePaths.tempDir + ApkDownloadTask.getFileName(ApkDownloadTask.this.info.url));
                            File apkFile = new File(ApkDownloadTask.this.info.savePath);
                            try {
                                // Any earlier APK at the save path is removed before writing, so a
                                // file found there afterwards comes from this transfer.
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            int downloaded = (int) ApkDownloadTask.this.info.downloadedBytes;
                            RandomAccessFile randomAccessFile = null;
                            try {
                                randomAccessFile = new RandomAccessFile(tempFile, "rw");
                                // Seeking to the saved length makes new bytes extend the partial
                                // file instead of overwriting it.
                                randomAccessFile.seek(downloaded);
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                            try {
                                int contentLength = httpURLConnection.getContentLength();
                                // With a Range request the content length covers only the
                                // remaining bytes, so the offset is added; for example, 300000
                                // saved and 700000 remaining gives 1000000. An unknown length is
                                // -1, which gives offset minus one.
                                ApkDownloadTask.this.info.totalBytes = contentLength + downloaded;
                                inputStream = httpURLConnection.getInputStream();
                            } catch (IOException e7) {
                                e7.printStackTrace();
                                ApkDownloadTask.closeAll(randomAccessFile);
                                if (ApkDownloadTask.this.listener != null) {
                                    ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                                }
                            }
                            // A null stream means the failure was already reported above, so the
                            // loop is skipped.
                            if (inputStream != null) {
                                byte[] buffer = new byte[102400];
                                try {
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        // At end of stream the status becomes 1003 before the
                                        // move. A failed move is thrown into the catch below, so
                                        // it is reported through onError and the database is not
                                        // updated.
                                        if (read == -1) {
                                            ApkDownloadTask.this.info.status = 1003;
                                            if (!ApkDownloadTask.this.moveFile(tempFile, apkFile)) {
                                                throw new IOException("could not move " + tempFile + " to " + apkFile);
                                            }
                                            if (ApkDownloadTask.this.dbHelper != null) {
                                                ApkDownloadTask.this.dbHelper.updateProgress(ApkDownloadTask.this.info);
                                            }
                                            break;
                                        }
                                        // The flag is checked after a read but before the write,
                                        // so on cancel the last chunk read is dropped and the temp
                                        // file keeps only bytes already written.
                                        if (ApkDownloadTask.this.cancelled) {
                                            if (inputStream != null) {
                                                inputStream.close();
                                            }
                                            if (randomAccessFile != null) {
                                                randomAccessFile.close();
                                            }
                                            ApkDownloadTask.this.progressTimer.stopPolling();
                                            return;
                                        }
                                        randomAccessFile.write(buffer, 0, read);
                                        downloaded += read;
                                        // Published after each chunk so ProgressTimerHandler can
                                        // read the running count on the main thread.
                                        ApkDownloadTask.this.info.downloadedBytes = downloaded;
                                    }
                                } catch (Exception e9) {
                                    e9.printStackTrace();
                                    if (ApkDownloadTask.this.listener != null) {
                                        ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                                    }
                                }
                                // Reached after normal completion or an error; the cancel path
                                // closes its own streams and returns before this point.
                                if (randomAccessFile != null) {
                                    try {
                                        randomAccessFile.close();
                                    } catch (IOException e10) {
                                        e10.printStackTrace();
                                    }
                                }
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e11) {
                                        e11.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                return this;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a fresh download and returns this without waiting. It returns null if a file already
     * exists at the save path. Otherwise it sets status 1001 and writes the whole record with
     * "insert or replace", strings escaped by DownloadDao.quote, numbers inlined and the current
     * timestamp as begin date, so a row clashing on a unique key is overwritten.
     */
    public final ApkDownloadTask download(ApkDownloadListener downloadListener) {
        if (new File(this.info.savePath).exists()) {
            Logger.debug("test", "file exists");
            return null;
        }
        this.info.status = 1001;
        if (this.dbHelper != null) {
            DownloadInfo saved = this.info;
            this.dbHelper.openHelper.getWritableDatabase()
                    .execSQL(" insert or replace into " + DownloadTable.getTableName()
                    + " ( uri , appid , iconuri , name , package , savePath , totalbytes , nowbytes , begindate , status , versionname , versioncode ) values  ( "
                    + DownloadDao.quote(saved.url) + " , " + DownloadDao.quote(saved.appId) + " , " + DownloadDao.quote(saved.iconUri) + " , " + DownloadDao.quote(saved.name) + " , " + DownloadDao.quote(saved.packageName)
                    + " , " + DownloadDao.quote(saved.savePath) + " , " + saved.totalBytes + " , " + saved.downloadedBytes + " , CURRENT_TIMESTAMP  , " + saved.status + " , "
                    + DownloadDao.quote(saved.versionName) + " , " + saved.versionCode + " ) ");
        }
        // Captured as finals; the worker reassigns info and listener on the task when it actually
        // runs.
        final DownloadInfo downloadInfo = this.info;
        final ApkDownloadListener downloadListener2 = downloadListener;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                int responseCode;
                InputStream inputStream = null;
                ApkDownloadTask.this.cancelled = false;
                ApkDownloadTask.this.info = downloadInfo;
                ApkDownloadTask.this.listener = downloadListener2;
                HttpURLConnection httpURLConnection = null;
                try {
                    // Custom request headers are added only to requests under the CDN prefix, the
                    // same as in start().
                    httpURLConnection = (HttpURLConnection) new URL(ApkDownloadTask.this.info.url).openConnection();
                    if (ApkDownloadTask.this.info.url.startsWith("http://apps.cdn.example")) {
                        httpURLConnection.addRequestProperty("Referer", "http://app.store.example");
                        httpURLConnection.addRequestProperty("X-Device", DeviceInfo.deviceModel);
                        httpURLConnection.addRequestProperty("X-VersionName", DeviceInfo.versionName);
                        httpURLConnection.addRequestProperty("X-VersionCode", DeviceInfo.versionCode);
                        httpURLConnection.addRequestProperty("X-Channel", DeviceInfo.channel);
                    }
                } catch (MalformedURLException e) {
                    if (ApkDownloadTask.this.listener != null) {
                        ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                    }
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    if (ApkDownloadTask.this.listener != null) {
                        ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                    }
                }
                // If opening the connection failed, the error was reported in the catches above
                // and the connection is still null, so the run ends.
                if (httpURLConnection != null) {
                    try {
                        responseCode = httpURLConnection.getResponseCode();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        responseCode = 0;
                    }
                    // A fresh request must get 200 OK. Any other code, including the 0 used for a
                    // failed status read, is reported and ends the run before polling starts.
                    if (responseCode != 200) {
                        httpURLConnection.disconnect();
                        if (ApkDownloadTask.this.listener != null) {
                            ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                            return;
                        }
                        return;
                    }
                    int contentLength = httpURLConnection.getContentLength();
                    // The total is taken straight from the content length and the count is reset
                    // to zero. Both are stored before any bytes arrive.
                    ApkDownloadTask.this.info.totalBytes = contentLength;
                    ApkDownloadTask.this.info.downloadedBytes = 0;
                    if (ApkDownloadTask.this.dbHelper != null) {
                        ApkDownloadTask.this.dbHelper.updateProgress(ApkDownloadTask.this.info);
                    }
                    File tempFile = new File(StoragePaths.tempDir + ApkDownloadTask.getFileName(ApkDownloadTask.this.info.url));
                    File apkFile = new File(ApkDownloadTask.this.info.savePath);
                    try {
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    // Polling starts only after a 200 response here, whereas start() polls before
                    // connecting.
                    ApkDownloadTask.this.progressTimer.startPolling();
                    // For records with reportType 1, a stats event carrying the package name is
                    // dispatched as the transfer begins.
                    if (ApkDownloadTask.this.info != null && ApkDownloadTask.this.info.reportType == 1) {
                        StatsDispatcher.dispatch(false, null, 0, ApkDownloadTask.this.info.packageName);
                    }
                    // The return value is ignored: opening in "rw" mode below creates the file
                    // anyway once createFile has made the parent directories.
                    ApkDownloadTask.createFile(tempFile);
                    RandomAccessFile randomAccessFile = null;
                    try {
                        randomAccessFile = new RandomAccessFile(tempFile, "rw");
                        // Pre-sizing to the content length also truncates any longer temp file
                        // left by an earlier attempt.
                        randomAccessFile.setLength(contentLength);
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    try {
                        inputStream = httpURLConnection.getInputStream();
                    } catch (IOException e9) {
                        e9.printStackTrace();
                        ApkDownloadTask.closeAll(randomAccessFile);
                        if (ApkDownloadTask.this.listener != null) {
                            ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                        }
                    }
                    if (inputStream != null) {
                        byte[] buffer = new byte[102400];
                        Logger.debug("test", "real download...");
                        // The count starts at zero, whatever bytes the temp file held before.
                        int downloaded = 0;
                        try {
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    ApkDownloadTask.this.info.status = 1003;
                                    if (!ApkDownloadTask.this.moveFile(tempFile, apkFile)) {
                                        throw new IOException("could not move " + tempFile + " to " + apkFile);
                                    }
                                    if (ApkDownloadTask.this.dbHelper != null) {
                                        ApkDownloadTask.this.dbHelper.updateProgress(ApkDownloadTask.this.info);
                                    }
                                    break;
                                }
                                if (ApkDownloadTask.this.cancelled) {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (randomAccessFile != null) {
                                        randomAccessFile.close();
                                    }
                                    ApkDownloadTask.this.progressTimer.stopPolling();
                                    return;
                                }
                                if (randomAccessFile != null) {
                                    // Each chunk is written at the running offset; for example,
                                    // after two 102400-byte chunks the third starts at 204800.
                                    randomAccessFile.seek(downloaded);
                                    randomAccessFile.write(buffer, 0, read);
                                }
                                downloaded += read;
                                ApkDownloadTask.this.info.downloadedBytes = downloaded;
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            if (ApkDownloadTask.this.listener != null) {
                                ApkDownloadTask.this.listener.onError(ApkDownloadTask.this.info.url, ApkDownloadTask.this.info.name);
                            }
                        }
                        // Streams are closed after completion or an error; the cancel path closes
                        // them itself and returns before reaching this point.
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close();
                            } catch (IOException e7) {
                                e7.printStackTrace();
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e8) {
                                e8.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        return this;
    }

    /**
     * Creates the parent directories and then the file. Returns false if the file already existed
     * or creation threw; a path with no parent makes getParentFile null, and the call throws.
     */
    private static boolean createFile(File file) {
        file.getParentFile().mkdirs();
        boolean created = false;
        try {
            created = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Copies instead of renaming, so the move also works between different storage volumes. After
     * a good copy it deletes the temp file and sends MSG_STOP, so onFinished runs on the main
     * thread, possibly before the caller updates the database. When the SD card is not usable, it
     * runs chmod 644 so other apps can read the APK.
     */
    private boolean moveFile(File from, File to) {
        try {
            if (!to.getParentFile().exists()) {
                to.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean copied = copyFile(from, to);
        if (copied) {
            from.delete();
            this.progressTimer.handler.sendEmptyMessage(this.progressTimer.MSG_STOP);
            try {
                if (!APPGlobal.isSdCardUsable()) {
                    Runtime.getRuntime().exec("chmod 644 " + to.getAbsolutePath());
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return copied;
    }

    /**
     * Refuses only when the target is an existing directory. Otherwise it copies through file
     * channels and judges success by equal file lengths, so a copy cut short returns false. All
     * streams and channels are closed in finally.
     */
    private static boolean copyFile(File from, File to) {
        if (from != null && to != null && to.exists() && to.isDirectory()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(from);
            fileOutputStream = new FileOutputStream(to);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            long size = inChannel.size();
            long transferred;
            // Copies in chunks of at most 100 KB
            for (long position = 0L; position < size; position += transferred) {
                // Each pass copies at most 102400 bytes; for example, 250000 bytes are copied as
                // 102400, 102400 and 45200.
                long count = size - position;
                if (count > 102400L) {
                    count = 102400L;
                }
                transferred = outChannel.transferFrom(inChannel, position, count);
                // A zero transfer would never advance the position, so the loop stops and the
                // length comparison below decides the result.
                if (transferred == 0L) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeAll(outChannel, fileOutputStream, inChannel, fileInputStream);
        }
        return from.length() == to.length();
    }

    /**
     * Closes each non-null argument and ignores close errors, so one failure does not stop the
     * rest from closing.
     */
    private static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
