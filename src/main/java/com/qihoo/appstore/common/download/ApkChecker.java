/*
 * Decides whether a mission's file may be installed. The path must be non-empty and exist, the
 * package manager must parse the file as an archive, and the archive's package name must equal the
 * mission's. The verdict is logged under "DiffUpdate".
 */
package com.qihoo.appstore.common.download;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.model.DownloadMission;
import com.qihoo.appstore.common.utils.ContextHolder;
import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LogUtil;

/** Checks that a mission's file is an APK of the mission's package. */
public class ApkChecker {
    private static final ApkChecker instance = new ApkChecker();

    public static ApkChecker getInstance() {
        return instance;
    }

    public boolean check(DownloadMission mission) {
        if (TextUtils.isEmpty(mission.filePath) || !FileUtil.exists(mission.filePath)) {
            return false;
        }
        PackageInfo info = ContextHolder.getContext().getPackageManager().getPackageArchiveInfo(mission.filePath, 0);
        // A file the package manager cannot parse gives a null info and fails here.
        boolean ok = info != null && TextUtils.equals(info.packageName, mission.packageName);
        LogUtil.log("DiffUpdate", "check " + mission.filePath + " " + ok);
        return ok;
    }
}
