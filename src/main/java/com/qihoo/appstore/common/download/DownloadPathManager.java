package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.ContextHolder;

import java.io.File;

/** Where downloads are saved: a folder in the app's private files. */
public class DownloadPathManager {
    private static final DownloadPathManager instance = new DownloadPathManager();

    public static DownloadPathManager getInstance() {
        return instance;
    }

    public String getDownloadDir() {
        File dir = new File(ContextHolder.getContext().getFilesDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
