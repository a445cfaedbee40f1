package com.qihoo.appstore.common.utils.httpdownload;

/** One download: its address and where it is saved. */
public class DownloadTask {
    public final String url;
    public final String savePath;

    public DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }
}
