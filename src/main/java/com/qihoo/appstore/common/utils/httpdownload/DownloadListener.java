/*
 * Callbacks for one download; Downloader ignores their return values.
 */
package com.qihoo.appstore.common.utils.httpdownload;

public interface DownloadListener {
    boolean onStart(DownloadTask task);

    int onFinished(DownloadTask task, boolean success);

    int onError(DownloadTask task);
}
