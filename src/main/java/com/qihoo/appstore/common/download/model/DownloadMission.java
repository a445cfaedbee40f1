package com.qihoo.appstore.common.download.model;

/** One app to install: a full APK, or with diffUpdate a patch against the installed version. */
public class DownloadMission {
    public String packageName;
    public String filePath;
    public String key;
    public String title;
    public String versionName;
    public boolean diffUpdate;

    public boolean isDiffUpdate() {
        return diffUpdate;
    }
}
