/*
 * Downloads a URL to a file path on one shared background thread, so requests run one at a time in
 * the order they were queued. download wraps the pair in a DownloadTask and queues it. The worker
 * calls onStart, streams the HTTP body to disk, then calls onFinished with true. On any
 * IOException it deletes the partial file and calls onError instead. Listener callbacks therefore
 * run on the worker thread, not on the caller's.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.httpdownload.DownloadListener;
import com.qihoo.appstore.common.utils.httpdownload.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads over HTTP on its own thread: onStart, then onFinished or onError. */
public class Downloader {
    private static final Downloader instance = new Downloader();
    /**
     * One thread for all callers, so a slow download delays every download queued after it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static Downloader getInstance() {
        return instance;
    }

    public void download(final String url, final String savePath, final DownloadListener listener) {
        final DownloadTask task = new DownloadTask(url, savePath);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The boolean and int values the listener returns are ignored here.
                listener.onStart(task);
                try {
                    fetch(task);
                } catch (IOException e) {
                    LogUtil.log("DiffUpdate", "download failed " + url + " " + e);
                    // Removes whatever part was written, so a failed download does not leave a
                    // truncated file at savePath.
                    new File(savePath).delete();
                    listener.onError(task);
                    return;
                }
                listener.onFinished(task, true);
            }
        });
    }

    private static void fetch(DownloadTask task) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        try {
            // Any final status other than 200 becomes an IOException and is routed to onError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File file = new File(task.savePath);
            // Creates missing parent folders; if that fails, the FileOutputStream below throws and
            // the download fails.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
